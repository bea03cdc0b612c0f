/*
 * Manages forklift drivers: adding, editing and deleting them, paged lists, an Excel export and an
 * organization/driver tree. A driver row is linked to an input record naming the monitor it was
 * entered on and to vehicle bindings kept through ForkliftDriverVehService; adding writes all
 * three, and batch deletion removes bindings, fingerprint data and input records before the driver
 * row. Terminal-side fingerprint work is not done here but published as application events
 * carrying name, identity card and monitor ids. List methods scope organizations by the current
 * user, then fill organization names from OrganizationService and monitor names from Redis, one
 * batch lookup each.
 */
package com.zw.forklift.service.impl;

import com.github.pagehelper.Page;
import com.zw.common.exception.BusinessException;
import com.zw.forklift.domain.ForkliftDriverDO;
import com.zw.forklift.domain.ForkliftFingerprintDO;
import com.zw.forklift.dto.ForkliftDriverDTO;
import com.zw.forklift.dto.ForkliftDriverExportDTO;
import com.zw.forklift.dto.ForkliftMobileDriverDTO;
import com.zw.forklift.dto.event.ForkliftAddDriverEvent;
import com.zw.forklift.dto.event.ForkliftDelFPEvent;
import com.zw.forklift.dto.event.ForkliftReqDriverFpEvent;
import com.zw.forklift.dto.req.ForkliftAddDriverDTO;
import com.zw.forklift.dto.req.ForkliftDriverListQuery;
import com.zw.forklift.dto.req.ForkliftDriverTreeReq;
import com.zw.forklift.dto.req.ForkliftEditDriverDTO;
import com.zw.forklift.repository.ForkliftDriverDao;
import com.zw.forklift.repository.ForkliftDriverInputDao;
import com.zw.forklift.repository.ForkliftDriverMonitorDao;
import com.zw.forklift.service.ForkliftDriverFpService;
import com.zw.forklift.service.ForkliftDriverService;
import com.zw.forklift.service.ForkliftDriverVehService;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.basic.util.OrganizationUtil;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.dto.tree.TreeNodeEntity;
import com.zw.platform.util.PageHelperUtil;
import com.zw.platform.util.excel.ExportExcelParam;
import com.zw.platform.util.excel.ExportExcelUtil;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 叉车驾驶员信息服务实现类
 */
@Service
public class ForkliftDriverServiceImpl implements ForkliftDriverService {

    /** 平台录入(指纹)来源 */
    private static final Integer SOURCE_SYN = 1;
    /** 人脸设备来源 */
    private static final Integer SOURCE_FACE = 2;
    /** 驾驶员树按企业名称搜索 */
    private static final int SEARCH_BY_ORG = 1;

    @Autowired
    private ForkliftDriverDao driverDao;
    @Autowired
    private ForkliftDriverInputDao inputDao;
    @Autowired
    private ForkliftDriverMonitorDao driverMonitorDao;
    @Autowired
    private ForkliftDriverFpService driverFpService;
    @Autowired
    private ForkliftDriverVehService vehService;
    @Autowired
    private UserService userService;
    @Autowired
    private OrganizationService organizationService;
    @Autowired
    private ApplicationEventPublisher publisher;

    /**
     * Platform entry stores the driver with source 1, then publishes ForkliftAddDriverEvent for
     * the entered monitor; a duplicate identity card throws before anything is written or
     * published.
     */
    @Override
    public void addDriverInfo(ForkliftAddDriverDTO addDriverDTO) {
        ForkliftDriverDO driver = addDriver(addDriverDTO, SOURCE_SYN);
        publisher.publishEvent(new ForkliftAddDriverEvent(this, driver.getName(), driver.getIdentityCard(),
            addDriverDTO.getMonitorId()));
    }

    /**
     * Face-device entry uses source 2 and publishes no event, otherwise following the same insert
     * steps.
     */
    @Override
    public void addDriverByFaceDevice(ForkliftAddDriverDTO addDriverDTO) {
        addDriver(addDriverDTO, SOURCE_FACE);
    }

    /**
     * Checks the identity card first, then inserts the driver, the input record and the binding in
     * that order; the insert must fill the generated id into driver, because the next two calls
     * read driver.getId().
     */
    private ForkliftDriverDO addDriver(ForkliftAddDriverDTO addDriverDTO, Integer source) {
        if (Objects.nonNull(driverDao.getDriverByIdentityCard(addDriverDTO.getIdentityCard()))) {
            throw new BusinessException("驾驶员身份证号已存在");
        }
        ForkliftDriverDO driver = new ForkliftDriverDO();
        driver.setName(addDriverDTO.getName());
        driver.setIdentityCard(addDriverDTO.getIdentityCard());
        driver.setOrgId(addDriverDTO.getOrgId());
        driverDao.addDriver(driver);
        inputDao.addDriverMonitorInput(driver.getId(), addDriverDTO.getMonitorId());
        vehService.addDriverBoundMonitor(driver.getId(), addDriverDTO.getMonitorId(), source);
        return driver;
    }

    /**
     * Partial update: a blank name, card or organization keeps the stored value. The card check
     * ignores the driver itself, e.g. driver 5 resubmitting its own card passes, while a card held
     * by driver 7 throws.
     */
    @Override
    public void updateDriverInfo(ForkliftEditDriverDTO editDriverDTO) {
        ForkliftDriverDO driver = getExistDriver(editDriverDTO.getDriverId());
        if (StringUtils.isNotBlank(editDriverDTO.getName())) {
            driver.setName(editDriverDTO.getName());
        }
        if (StringUtils.isNotBlank(editDriverDTO.getIdentityCard())) {
            ForkliftDriverDO sameCard = driverDao.getDriverByIdentityCard(editDriverDTO.getIdentityCard());
            if (Objects.nonNull(sameCard) && !Objects.equals(sameCard.getId(), driver.getId())) {
                throw new BusinessException("驾驶员身份证号已存在");
            }
            driver.setIdentityCard(editDriverDTO.getIdentityCard());
        }
        if (StringUtils.isNotBlank(editDriverDTO.getOrgId())) {
            driver.setOrgId(editDriverDTO.getOrgId());
        }
        driverDao.updateDriver(driver);
    }

    /**
     * Sets the name as given, with no blank check, unlike updateDriverInfo.
     */
    @Override
    public void updateDriverName(Long driverId, String newName) {
        ForkliftDriverDO driver = getExistDriver(driverId);
        driver.setName(newName);
        driverDao.updateDriver(driver);
    }

    private ForkliftDriverDO getExistDriver(Long driverId) {
        // A null id counts as not found without querying the DAO.
        ForkliftDriverDO driver = Objects.isNull(driverId) ? null : driverDao.getDriverById(driverId);
        if (Objects.isNull(driver)) {
            throw new BusinessException("驾驶员不存在");
        }
        return driver;
    }

    @Override
    public void deleteDriverByViolence(Long driverId) {
        // Runs exactly the same deletion as deleteDriver.
        deleteDriver(driverId);
    }

    @Override
    public void deleteDriver(Long driverId) {
        deleteDriverByBatch(Collections.singleton(driverId));
    }

    @Override
    public void deleteDriverByBatch(Set<Long> driverIds) {
        // Ids with no driver row are skipped without error, so a set of mixed ids removes only the
        // existing drivers.
        for (Long driverId : driverIds) {
            ForkliftDriverDO driver = driverDao.getDriverById(driverId);
            if (Objects.isNull(driver)) {
                continue;
            }
            // Fingerprint and bound monitor ids are read before any deletion, because the event
            // needs them and the steps below erase the bindings.
            ForkliftFingerprintDO fingerprint = driverFpService.getDriverFingerprint(driverId);
            Set<String> boundMonitorIds = vehService.getDriverBoundMonitorIds(driverId, null);
            // The delete event goes out only when a fingerprint id exists; a driver without one is
            // removed from the database alone.
            if (Objects.nonNull(fingerprint) && Objects.nonNull(fingerprint.getFingerprintId())) {
                // 删除终端上该驾驶员的指纹
                publisher.publishEvent(new ForkliftDelFPEvent(this, driver.getName(), driver.getIdentityCard(),
                    fingerprint.getFingerprintId(), boundMonitorIds));
            }
            // Each binding row is deleted by its own id.
            driverMonitorDao.listMonitorByDriverId(driverId)
                .forEach(bound -> driverMonitorDao.deleteDriverVehById(bound.getId()));
            driverFpService.deleteFingerprintData(driverId);
            inputDao.deleteDriverMonitorInput(Collections.singletonList(driverId));
            // The driver row goes last, after the rows above that refer to it.
            driverDao.deleteDriver(driverId);
        }
    }

    @Override
    public void deleteFaceDriver(Long driverId, String monitorId) {
        // 人脸设备删除驾驶员: 删除录入信息, 驾驶员已无任何车辆关联时删除驾驶员
        inputDao.deleteDriverMonitorInput(Collections.singletonList(driverId));
        // The input records for the driver are removed whatever the monitor; bindings are not
        // changed here, so the driver row and fingerprint data stay while any bound monitor
        // remains.
        if (vehService.getDriverBoundMonitorIds(driverId, null).isEmpty()) {
            driverFpService.deleteFingerprintData(driverId);
            driverDao.deleteDriver(driverId);
        }
    }

    @Override
    public Page<ForkliftMobileDriverDTO> listMobileDriver(ForkliftDriverListQuery query) {
        // Scope is always every organization of the current user; copying into a set drops
        // duplicate ids.
        Set<String> orgIds = new HashSet<>(userService.getCurrentUserOrgIds());
        Page<ForkliftMobileDriverDTO> page = PageHelperUtil.doSelect(query,
            () -> driverDao.listMobileDriverInfo(orgIds, query.getSimpleQueryParam()));
        Map<String, OrganizationLdap> orgMap = getOrgMap(page, ForkliftMobileDriverDTO::getOrgId);
        Map<String, String> monitorNames = getMonitorNames(page, ForkliftMobileDriverDTO::getInputMonitorId);
        page.forEach(driver -> {
            // key mirrors driverId; the organization name is null when the org is not found, and
            // the monitor name is null when Redis has no entry.
            driver.setKey(driver.getDriverId());
            OrganizationLdap org = orgMap.get(driver.getOrgId());
            driver.setOrgName(Objects.isNull(org) ? null : org.getName());
            driver.setInputMonitorName(monitorNames.get(driver.getInputMonitorId()));
        });
        return page;
    }

    @Override
    public Page<ForkliftDriverDTO> listDriver(ForkliftDriverListQuery query) {
        Set<String> orgIds = getQueryOrgIds(query);
        // PageHelperUtil.doSelect pages the DAO query using query; the DAO filters by fuzzy name
        // and identity card within orgIds.
        Page<ForkliftDriverDTO> page = PageHelperUtil.doSelect(query,
            () -> driverDao.listDriverInfoByParam(orgIds, query.getFuzzyName(), query.getFuzzyIdentity()));
        fillDriverInfo(page);
        return page;
    }

    private Set<String> getQueryOrgIds(ForkliftDriverListQuery query) {
        List<String> userOrgIds = userService.getCurrentUserOrgIds();
        // With no organization name filter, all of the user's organizations are searched;
        // otherwise OrganizationService resolves matching ids, given the user's organization list.
        if (StringUtils.isBlank(query.getFuzzyOrgName())) {
            return new HashSet<>(userOrgIds);
        }
        return new HashSet<>(organizationService.getOrgIdsByOrgName(query.getFuzzyOrgName(), userOrgIds));
    }

    /**
     * Shared by listDriver and exportDriverList; it fills key, orgName and inputMonitorName on the
     * DTOs in place.
     */
    private void fillDriverInfo(List<ForkliftDriverDTO> drivers) {
        Map<String, OrganizationLdap> orgMap = getOrgMap(drivers, ForkliftDriverDTO::getOrgId);
        Map<String, String> monitorNames = getMonitorNames(drivers, ForkliftDriverDTO::getInputMonitorId);
        drivers.forEach(driver -> {
            driver.setKey(driver.getDriverId());
            OrganizationLdap org = orgMap.get(driver.getOrgId());
            driver.setOrgName(Objects.isNull(org) ? null : org.getName());
            driver.setInputMonitorName(monitorNames.get(driver.getInputMonitorId()));
        });
    }

    private <T> Map<String, OrganizationLdap> getOrgMap(Collection<T> list, Function<T, String> f) {
        // Null ids are dropped, and an empty set returns an empty map without calling the service.
        Set<String> orgIds = list.stream().map(f).filter(Objects::nonNull).collect(Collectors.toSet());
        return orgIds.isEmpty() ? Collections.emptyMap() : organizationService.getOrgByUuids(orgIds);
    }

    private <T> Map<String, String> getMonitorNames(Collection<T> list, Function<T, String> f) {
        // Blank ids are dropped; the info hash of each monitor is read in one batch for its id and
        // name fields, giving a map looked up by monitor id to get the name.
        Set<String> monitorIds = list.stream().map(f).filter(StringUtils::isNotBlank).collect(Collectors.toSet());
        return monitorIds.isEmpty() ? Collections.emptyMap()
            : RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", "name");
    }

    @Override
    public ForkliftDriverDO getDriverByIdentityCard(String identityCard) {
        return driverDao.getDriverByIdentityCard(identityCard);
    }

    @Override
    public void reportDriverFp(Long driverId) {
        ForkliftDriverDO driver = driverDao.getDriverById(driverId);
        ForkliftFingerprintDO fingerprint = driverFpService.getDriverFingerprint(driverId);
        String inputMonitorId = inputDao.getInputMonitorId(driverId);
        // Returns silently when the driver, its fingerprint id or its input monitor is missing;
        // otherwise the request event targets only the input monitor.
        if (Objects.isNull(driver) || Objects.isNull(fingerprint) || Objects.isNull(fingerprint.getFingerprintId())
            || StringUtils.isBlank(inputMonitorId)) {
            return;
        }
        publisher.publishEvent(new ForkliftReqDriverFpEvent(this, driver.getName(), driver.getIdentityCard(),
            inputMonitorId, fingerprint.getFingerprintId()));
    }

    @Override
    public void exportDriverList(ForkliftDriverListQuery query, HttpServletResponse response) throws IOException {
        // Not paged: every driver matching the filters is exported.
        List<ForkliftDriverDTO> drivers =
            driverDao.listDriverInfoByParam(getQueryOrgIds(query), query.getFuzzyName(), query.getFuzzyIdentity());
        fillDriverInfo(drivers);
        List<ForkliftDriverExportDTO> exportList = drivers.stream().map(driver -> {
            ForkliftDriverExportDTO export = new ForkliftDriverExportDTO();
            export.setName(driver.getName());
            export.setIdentityCard(driver.getIdentityCard());
            export.setOrgName(driver.getOrgName());
            // A null fingerprint id exports as an empty cell; fpData 1 exports as uploaded and
            // anything else, null included, as not uploaded.
            export.setFpId(Objects.isNull(driver.getFpId()) ? "" : driver.getFpId().toString());
            export.setFpData(Objects.equals(driver.getFpData(), 1) ? "已上传" : "未上传");
            export.setBoundMonitorNum(driver.getBoundMonitorNum());
            return export;
        }).collect(Collectors.toList());
        // The workbook is written straight to the response stream.
        ExportExcelUtil.export(new ExportExcelParam<>("", 1, exportList, ForkliftDriverExportDTO.class, null,
            response.getOutputStream()));
    }

    @Override
    public List<TreeNodeEntity> listDriverTreeNode(ForkliftDriverTreeReq driverTreeReq) {
        // Organizations whose ou is organization are left out of the tree.
        List<OrganizationLdap> orgList = userService.getCurrentUseOrgList().stream()
            .filter(org -> !"organization".equals(org.getOu())).collect(Collectors.toList());
        String searchValue = driverTreeReq.getSearchValue();
        // Search mode 1 with a non-blank value searches organizations by name; any other mode with
        // a value searches drivers.
        boolean searchOrg = StringUtils.isNotBlank(searchValue)
            && Objects.equals(driverTreeReq.getSearchModel(), SEARCH_BY_ORG);
        if (searchOrg) {
            // Organizations whose name contains the value are handed to
            // OrganizationUtil.filterOrgListByUuid, which decides the kept list.
            orgList = OrganizationUtil.filterOrgListByUuid(orgList, orgList.stream()
                .filter(org -> org.getName().contains(searchValue)).map(OrganizationLdap::getUuid)
                .collect(Collectors.toList()));
        }
        Set<String> orgIds = orgList.stream().map(OrganizationLdap::getUuid).collect(Collectors.toSet());
        // No organizations means no DAO call and no driver nodes; in organization search the
        // driver name filter passed is null.
        List<ForkliftDriverDTO> drivers = orgIds.isEmpty() ? new ArrayList<>()
            : driverDao.listDriverInfoByParam(orgIds, searchOrg ? null : searchValue, null);
        if (StringUtils.isNotBlank(searchValue) && !searchOrg) {
            // 按驾驶员搜索时只保留驾驶员所在企业及其上级
            orgList = OrganizationUtil.filterOrgListByUuid(orgList,
                drivers.stream().map(ForkliftDriverDTO::getOrgId).collect(Collectors.toSet()));
        }
        // Maps each organization's entry DN to its uuid so a child's pid, which holds the parent
        // DN, becomes the parent uuid; on duplicate DNs the first uuid wins.
        Map<String, String> entryDnMapping = orgList.stream()
            .collect(Collectors.toMap(OrganizationLdap::getEntryDN, OrganizationLdap::getUuid, (k1, k2) -> k1));
        List<TreeNodeEntity> result = new ArrayList<>();
        for (OrganizationLdap org : orgList) {
            // A parent absent from the list gives an empty parent id, e.g. a top organization
            // whose parent was filtered out becomes a root node.
            result.add(treeNode(org.getUuid(), org.getName(), entryDnMapping.getOrDefault(org.getPid(), ""), "org"));
        }
        for (ForkliftDriverDTO driver : drivers) {
            // Driver nodes hang under their organization uuid and use the driver id as text.
            result.add(treeNode(driver.getDriverId().toString(), driver.getName(), driver.getOrgId(), "driver"));
        }
        return result;
    }

    /**
     * type is org or driver, as set by the two loops above.
     */
    private TreeNodeEntity treeNode(String id, String title, String parentId, String type) {
        TreeNodeEntity node = new TreeNodeEntity();
        node.setId(id);
        node.setTitle(title);
        node.setParentId(parentId);
        node.setType(type);
        return node;
    }
}
