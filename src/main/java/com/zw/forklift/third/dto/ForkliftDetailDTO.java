package com.zw.forklift.third.dto;

import lombok.Data;

/**
 * @Description: 通用叉车智慧服务平台数据交接参数
 */
@Data
public class ForkliftDetailDTO {

    /**
     * 永久性二维码id号
     */
    private String cardNo;

    /**
     * 新车牌
     */
    private String newRegNo;

    /**
     * 旧车牌号
     */
    private String regNo;

    /**
     * 安装单位
     */
    private String transforUnit;

    /**
     * 安装人
     */
    private String transforUser;

    /**
     * 安装日期
     */
    private String transforTime;

    /**
     * 版本号
     */
    private Integer edition;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 品牌
     */
    private String brand;

    /**
     * 车辆类型
     */
    private String vehicleType;
}
