package com.zw.forklift.repository;

import com.zw.forklift.domain.ForkliftDriverDO;
import com.zw.forklift.dto.ForkliftDriverDTO;
import com.zw.forklift.dto.ForkliftMobileDriverDTO;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 叉车驾驶员Dao
 */
public interface ForkliftDriverDao {

    /**
     * 新增驾驶员
     */
    boolean addDriver(ForkliftDriverDO driverDO);

    /**
     * 修改驾驶员信息
     */
    boolean updateDriver(ForkliftDriverDO driverDO);

    /**
     * 删除驾驶员
     */
    boolean deleteDriver(Long driverId);

    /**
     * 根据身份证号唯一确定驾驶员
     */
    ForkliftDriverDO getDriverByIdentityCard(String identityCard);

    /**
     * 根据driverId获取对应驾驶员信息
     */
    ForkliftDriverDO getDriverById(Long driverId);

    /**
     * 查询移动端所有驾驶员
     * @param orgIds 组织机构ID
     * @param fuzzy 模糊搜索条件
     */
    List<ForkliftMobileDriverDTO> listMobileDriverInfo(@Param("userOrgIds") Set<String> orgIds, @Param("fuzzyParam") String fuzzy);

    /**
     * 根据参数查询驾驶员
     * @param orgIds 组织机构ID
     * @param queryName 模糊搜索条件(驾驶员姓名)
     * @param identityCard 唯一条件(驾驶员身份证)
     */
    List<ForkliftDriverDTO> listDriverInfoByParam(@Param("userOrgIds") Set<String> orgIds, @Param("name") String queryName, @Param("identity") String identityCard);

    /**
     * 根据驾驶员ID集合查询驾驶员信息
     */
    List<ForkliftDriverDO> getDriverByIds(@Param("ids") final Set<Long> driverIds);

    /**
     * 根据组织获取驾驶员ID
     */
    Set<Long> getDriverIdByOrg(@Param("userOrgIds") Collection<String> orgIdList,@Param("name") String query);
}
