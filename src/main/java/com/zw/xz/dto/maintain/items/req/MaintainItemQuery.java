package com.zw.xz.dto.maintain.items.req;

import com.zw.common.domain.NewBaseQueryBean;

/**
 * Description: 保养项目查询类
 */
public class MaintainItemQuery extends NewBaseQueryBean {
}
