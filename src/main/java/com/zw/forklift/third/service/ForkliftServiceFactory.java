/*
 * Picks the forklift sync service whose getId equals a terminal type, out of every
 * ForkliftThirdService bean that Spring injects into serviceList, and also lists all of those ids.
 */
package com.zw.forklift.third.service;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * description: 叉车服务工厂, 根据终端类型获取指定服务
 */
@Component
public class ForkliftServiceFactory {

    /**
     * 其实是ForkliftJsServiceImpl
     * ForkliftNtServiceImpl
     */
    @Autowired
    private List<ForkliftThirdService> serviceList;

    /**
     * 获取对应的设备服务接口
     *
     * @param vehicleType 终端类型
     * @return com.zw.forklift.third.service.ForkliftThirdService
     **/
    public ForkliftThirdService getService(String vehicleType) {
        // The map is rebuilt from serviceList on each call. When two services report the same id,
        // the merge function keeps the one that comes first in list order. A type that matches no
        // id returns null.
        Map<String, ForkliftThirdService> serviceMap = serviceList.stream().collect(Collectors.toMap(ForkliftThirdService::getId, Function.identity(), (key1, key2) -> key1));
        return serviceMap.get(vehicleType);
    }

    /**
    * description: 获取终端id列表
    */
    public List<String> getPlatformId() {
        // Ids come back in serviceList order, and duplicates are kept.
        return serviceList.stream().map(ForkliftThirdService::getId).collect(Collectors.toList());
    }
}
