/*
 * Saves, edits, deletes, lists and exports platform notices through the DAO, and mirrors each
 * unexpired notice into Redis keys whose TTL ends when the notice expires. A type 0 notice gets a
 * string key per notice holding its own id. A type 1 notice gets a list key per notice holding the
 * org ids allowed to see it. getOrgCustomizedNotice reads both key families to collect notice ids,
 * then loads those rows from the DAO. initCache rebuilds both families from the non-expired rows,
 * and add, update and delete keep the keys in step with the table.
 */
package com.zw.platform.service.notice.impl;

import com.github.pagehelper.Page;
import com.zw.common.SystemHelper;
import com.zw.common.domain.BaseQueryBean;
import com.zw.common.exception.BusinessException;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.StringUtil;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.ExpireRedisKey;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.basic.service.CacheService;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.domain.notice.PlatformNoticeDO;
import com.zw.platform.dto.notice.PlatformNoticeAddDTO;
import com.zw.platform.dto.notice.PlatformNoticeDTO;
import com.zw.platform.dto.notice.PlatformNoticeEditDTO;
import com.zw.platform.dto.notice.PlatformNoticeExportDTO;
import com.zw.platform.dto.notice.PlatformNoticeListDTO;
import com.zw.platform.repository.modules.notice.PlatformNoticeDao;
import com.zw.platform.service.notice.PlatformNoticeService;
import com.zw.platform.util.LocalOfflineExportUtil;
import com.zw.platform.util.PageHelperUtil;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Also implements CacheService, whose initCache rebuilds the Redis mirror from the database.
 */
@Service
public class PlatformNoticeServiceImpl implements PlatformNoticeService, CacheService {
    private final Logger log = LoggerFactory.getLogger(PlatformNoticeServiceImpl.class);

    @Autowired
    private UserService userService;
    @Autowired
    private OrganizationService organizationService;
    @Autowired
    private PlatformNoticeDao platformNoticeDao;
    @Autowired
    private LocalOfflineExportUtil localOfflineExportUtil;

    @Override
    public void addPlatformNotice(PlatformNoticeAddDTO platformNoticeDTO) {
        // A type 1 notice must name its target orgs before anything is written; other types skip
        // this check.
        if (Objects.equals(platformNoticeDTO.getType(), 1)) {
            if (StringUtils.isBlank(platformNoticeDTO.getInformOrgId())) {
                throw new BusinessException("企业不能为空");
            }
        }
        PlatformNoticeDO noticeDO = convertAddDO(platformNoticeDTO);
        // Redis is only touched when the DAO reports a successful insert; a false result leaves
        // the cache as it was.
        boolean addResult = platformNoticeDao.addPlatformNotice(noticeDO);
        if (!addResult) {
            return;
        }
        maintainNoticeCache(noticeDO);
    }

    private PlatformNoticeDO convertAddDO(PlatformNoticeAddDTO platformNoticeDTO) {
        // The creating user's own org becomes the owner; updates keep it, and org-list caching
        // always includes it.
        String userOrgId = userService.getCurrentUserOrg().getUuid();
        PlatformNoticeDO noticeDO = new PlatformNoticeDO();
        noticeDO.setOrgId(userOrgId);
        noticeDO.setTitle(platformNoticeDTO.getTitle());
        noticeDO.setContent(platformNoticeDTO.getContent());
        noticeDO.setExpiredTime(platformNoticeDTO.getExpiredTime());
        noticeDO.setCreateDataUsername(SystemHelper.getCurrentUsername());
        noticeDO.setType(platformNoticeDTO.getType());
        // Target orgs are copied only for type 1, so a type 0 row carries no informOrgId.
        if (Objects.equals(platformNoticeDTO.getType(), 1)) {
            noticeDO.setInformOrgId(platformNoticeDTO.getInformOrgId());
        }
        return noticeDO;
    }

    /**
     * @param noticeDO 公告信息
     *
     * 功能描述: 维护公告的redis缓存
     */
    private void maintainNoticeCache(PlatformNoticeDO noticeDO) {
        // The remaining lifetime becomes the Redis TTL, e.g. an expiry 90 s from now gives a TTL
        // of 90; an expiry now or in the past gives 0 or less and nothing is cached.
        LocalDateTime localDateTime = noticeDO.getExpiredTime();
        Duration duration = Duration.between(LocalDateTime.now(), localDateTime);
        long seconds = duration.getSeconds();
        if (seconds <= 0) {
            return;
        }
        // For type 0 the key's existence alone marks the notice as visible to every org; its value
        // is just the notice id.
        if (noticeDO.getType() == 0) {
            RedisKey redisKey = RedisKeyEnum.PLATFORM_NOTICE_ALL.of(noticeDO.getId());
            RedisHelper.setStringEx(redisKey, noticeDO.getId(), (int)seconds);
        } else {
            // Example: current user orgs [A,B,C], informOrgId split to [B,D]; retainAll leaves
            // [B], then owner org A is appended, giving [B,A]. So the list holds the targets the
            // user can see plus the owner.
            List<String> currentUserOrgIds = userService.getCurrentUserOrgIds();
            List<String> localityOrgIds = StringUtil.dotSplit(noticeDO.getInformOrgId());
            currentUserOrgIds.retainAll(localityOrgIds);
            if (!currentUserOrgIds.contains(noticeDO.getOrgId())) {
                currentUserOrgIds.add(noticeDO.getOrgId());
            }
            RedisKey redisKey = RedisKeyEnum.PLATFORM_NOTICE_ORGANIZATION.of(noticeDO.getId());
            // The list is written before the expiry is set, because a Redis expire on a key that
            // does not exist yet has no effect.
            RedisHelper.addToList(redisKey, currentUserOrgIds);
            RedisHelper.expireKey(redisKey, (int)seconds);
        }
    }

    @Override
    public void updatePlatformNotice(PlatformNoticeEditDTO editDTO) {
        if (Objects.equals(editDTO.getType(), 1)) {
            if (StringUtils.isBlank(editDTO.getInformOrgId())) {
                throw new BusinessException("企业不能为空");
            }
        }
        // The stored row supplies the old expiry, type, targets and owner org; an unknown id
        // returns silently.
        PlatformNoticeDO noticeDO = platformNoticeDao.getById(editDTO.getId());
        if (Objects.isNull(noticeDO)) {
            return;
        }
        PlatformNoticeDO updateNoticeDO = convertEditDO(editDTO);
        // convertEditDO sets no owner org, and maintainNoticeCache needs it for the org list, so
        // it is copied from the stored row.
        updateNoticeDO.setOrgId(noticeDO.getOrgId());
        boolean updateResult = platformNoticeDao.updatePlatformNotice(updateNoticeDO);
        if (!updateResult) {
            return;
        }
        // Keys hold only ids and org ids, so title or content edits leave Redis alone; only a
        // change of expiry, type or targets rebuilds the key.
        if (!Objects.equals(noticeDO.getExpiredTime(), editDTO.getExpiredTime()) ||
                !Objects.equals(noticeDO.getType(), editDTO.getType()) ||
                !Objects.equals(noticeDO.getInformOrgId(), editDTO.getInformOrgId())) {
            // The key family is chosen by the old type, e.g. a 0→1 edit deletes the ALL key and
            // then creates an organization list.
            if (noticeDO.getType() == 0) {
                RedisHelper.delete(RedisKeyEnum.PLATFORM_NOTICE_ALL.of(updateNoticeDO.getId()));
            } else {
                RedisHelper.delete(RedisKeyEnum.PLATFORM_NOTICE_ORGANIZATION.of(updateNoticeDO.getId()));
            }
            // For type 1 the rebuilt org list comes from the editing user's orgs, not from the
            // original creator's.
            maintainNoticeCache(updateNoticeDO);
        }
    }


    private PlatformNoticeDO convertEditDO(PlatformNoticeEditDTO editDTO) {
        PlatformNoticeDO platformNoticeDO = new PlatformNoticeDO();
        platformNoticeDO.setId(editDTO.getId());
        platformNoticeDO.setTitle(editDTO.getTitle());
        platformNoticeDO.setContent(editDTO.getContent());
        platformNoticeDO.setExpiredTime(editDTO.getExpiredTime());
        platformNoticeDO.setUpdateDataUsername(SystemHelper.getCurrentUsername());
        platformNoticeDO.setType(editDTO.getType());
        // Type 0 explicitly sets informOrgId to null; any other type takes the submitted targets.
        if (Objects.equals(editDTO.getType(), 0)) {
            platformNoticeDO.setInformOrgId(null);
        } else {
            platformNoticeDO.setInformOrgId(editDTO.getInformOrgId());
        }
        return platformNoticeDO;
    }

    @Override
    public void deletePlatformNotice(String id) {
        // Only the id is known here, not the type, so both key kinds are deleted; one of them
        // normally does not exist.
        platformNoticeDao.deletePlatformNotice(id);
        RedisHelper.delete(RedisKeyEnum.PLATFORM_NOTICE_ORGANIZATION.of(id));
        RedisHelper.delete(RedisKeyEnum.PLATFORM_NOTICE_ALL.of(id));
    }

    @Override
    public void deleteByBatch(Set<String> noticeIds) {
        // Same as the single delete: the batch removes rows, then both key families for every id.
        platformNoticeDao.deletePlatformNoticeByBatch(noticeIds);
        RedisHelper.batchDelete(RedisKeyEnum.PLATFORM_NOTICE_ORGANIZATION.ofs(noticeIds));
        RedisHelper.delete(RedisKeyEnum.PLATFORM_NOTICE_ALL.ofs(noticeIds));
    }

    @Override
    public Page<PlatformNoticeListDTO> listPlatformNotice(BaseQueryBean baseQueryBean) {
        String userOrgId = userService.getCurrentUserOrg().getUuid();
        // PageHelperUtil applies the paging from baseQueryBean to this query; only notices owned
        // by the user's org are listed.
        return PageHelperUtil.doSelect(baseQueryBean, () -> platformNoticeDao.getListByOrgId(userOrgId, baseQueryBean.getSimpleQueryParam()));
    }

    @Override
    public OfflineExportInfo exportPlatformNotice(BaseQueryBean baseQueryBean) {
        String userOrgId = userService.getCurrentUserOrg().getUuid();
        // The same owner-org query runs without paging, so the export covers every matching row.
        List<PlatformNoticeListDTO> orgNoticeDos = platformNoticeDao.getListByOrgId(userOrgId, baseQueryBean.getSimpleQueryParam());
        // Each export row carries only title, content, creation time and expiry.
        return localOfflineExportUtil.addLocalOfflineExport(orgNoticeDos.stream().
                map(this::convertExportDTO).collect(Collectors.toList()), "公告管理列表.xlsx");
    }

    /**
     * Copies the four exported columns from a list row into an export row.
     */
    private PlatformNoticeExportDTO convertExportDTO(PlatformNoticeListDTO listDTO) {
        PlatformNoticeExportDTO exportDTO = new PlatformNoticeExportDTO();
        exportDTO.setTitle(listDTO.getTitle());
        exportDTO.setContent(listDTO.getContent());
        exportDTO.setCreateDataTime(listDTO.getCreateDataTime());
        exportDTO.setExpiredTime(listDTO.getExpiredTime());
        return exportDTO;
    }

    @Override
    public List<PlatformNoticeDTO> getOrgCustomizedNotice() {
        String userOrgId = userService.getCurrentUserOrg().getUuid();
        Set<String> platformNoticeIds = new HashSet<>();
        // A set merges ids from both key families, so a notice matched twice is loaded only once.
        // Values under the ALL keys are the notice ids themselves.
        platformNoticeIds.addAll(getPlatformNoticeId(RedisHelper.listScanElementKey(RedisKeyEnum.PLATFORM_NOTICE_ORGANIZATION.of("*"), userOrgId)));
        platformNoticeIds.addAll(RedisHelper.getStringByPattern(RedisKeyEnum.PLATFORM_NOTICE_ALL.of("*")));
        // With no cached ids, an empty list is returned and the DAO is not queried.
        if (CollectionUtils.isEmpty(platformNoticeIds)) {
            return new ArrayList<>();
        }
        // Notices drop out of this result once their keys expire, even though their rows remain.
        return platformNoticeDao.getByIds(platformNoticeIds).stream().
                map(this::convertNoticeDTO).collect(Collectors.toList());
    }

    /**
     * 功能描述:  截取Redis中的公告id
     * @param platformNoticeKeys 公告的redis key
     */
    private Set<String> getPlatformNoticeId(List<String> platformNoticeKeys) {
        // The prefix is obtained by building an organization key with an empty id and is stripped
        // from each key, e.g. prefix+"42" gives "42".
        return platformNoticeKeys.stream().map(key -> key.replace(RedisKeyEnum.PLATFORM_NOTICE_ORGANIZATION.of("").get(), "")).collect(Collectors.toSet());
    }

    private PlatformNoticeDTO convertNoticeDTO(PlatformNoticeDO doEntity) {
        PlatformNoticeDTO platformNoticeDTO = new PlatformNoticeDTO();
        platformNoticeDTO.setTitle(doEntity.getTitle());
        platformNoticeDTO.setContent(doEntity.getContent());
        // The creation time is returned as a string formatted by DateUtil.
        platformNoticeDTO.setCreateDataTime(DateUtil.format(doEntity.getCreateDataTime()));
        return platformNoticeDTO;
    }

    /**
     * 功能描述: 初始化缓存
     */
    @Override
    public void initCache() {
        try {
            log.info("开始进行平台公告的redis初始化~");
            // The scan-deletes below run only when at least one unexpired notice exists.
            List<PlatformNoticeDO> platformNoticeList = platformNoticeDao.getNotExpiredNotice();
            if (CollectionUtils.isEmpty(platformNoticeList)) {
                return;
            }
            // Both key families are cleared before the rebuild, so the rebuilt keys match the
            // table.
            RedisHelper.deleteScanKeys(RedisKeyEnum.PLATFORM_NOTICE_ORGANIZATION.of("*"));
            RedisHelper.deleteScanKeys(RedisKeyEnum.PLATFORM_NOTICE_ALL.of("*"));
            initAllPlatformNotice(platformNoticeList);
            initOrgPlatformNotice(platformNoticeList);
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so the caller continues; the finally block
            // logs the end in every case.
            log.info("平台公告redis初始化异常", e);
        } finally {
            log.info("结束平台公告的redis初始化~");

        }
    }

    /**
     * 功能描述: 初始化type为所有的公告
     * @param allPlatformNotice
     */
    private void initAllPlatformNotice(List<PlatformNoticeDO> allPlatformNotice) {
        Map<RedisKey, String> allNotice = new HashMap<>();
        List<ExpireRedisKey> expireRedisKey = new ArrayList<>();
        allPlatformNotice.forEach(obj -> {
            if (obj.getType() == 0) {
                LocalDateTime localDateTime = obj.getExpiredTime();
                Duration duration = Duration.between(LocalDateTime.now(), localDateTime);
                // The same TTL rule as maintainNoticeCache, with the seconds cast to int for
                // ExpireRedisKey.
                int seconds = (int)duration.getSeconds();
                if (seconds <= 0) {
                    return;
                }
                RedisKey redisKey = RedisKeyEnum.PLATFORM_NOTICE_ALL.of(obj.getId());
                allNotice.put(redisKey, obj.getId());
                expireRedisKey.add(new ExpireRedisKey(redisKey, seconds));
            }
        });
        if (!allNotice.isEmpty()) {
            // Values are written in one batch and expiries in a second, so each key briefly exists
            // without a TTL.
            RedisHelper.batchAddToString(allNotice);
            RedisHelper.expireKeys(expireRedisKey);
        }
    }

    /**
     * 功能描述: 初始化公告中type为部分的公告
     * @param allPlatformNotice
     */
    private void initOrgPlatformNotice(List<PlatformNoticeDO> allPlatformNotice) {
        Map<RedisKey, Collection<String>> orgNotice = new HashMap<>();
        List<ExpireRedisKey> expireRedisKey = new ArrayList<>();
        // Only type 1 notices with non-blank targets are kept, grouped by owner org so each
        // owner's org list is fetched once.
        Map<String, List<PlatformNoticeDO>> orgNoticeMap = allPlatformNotice.stream()
                .filter(obj -> obj.getType() == 1 && StringUtil.isNotBlank(obj.getInformOrgId()))
                .collect(Collectors.groupingBy(PlatformNoticeDO::getOrgId));
        orgNoticeMap.forEach((orgId, notices) -> {
            // Unlike maintainNoticeCache, the candidate orgs here are the ones returned for the
            // owner org, not the current user's.
            List<String> currentOrgChildIds = organizationService.getOrgListByUuid(orgId).stream().map(OrganizationLdap::getUuid).collect(Collectors.toList());
            notices.forEach(noticeDO -> {
                LocalDateTime localDateTime = noticeDO.getExpiredTime();
                Duration duration = Duration.between(LocalDateTime.now(), localDateTime);
                int seconds = (int)duration.getSeconds();
                if (seconds <= 0) {
                    return;
                }
                List<String> localityOrgIds = StringUtil.dotSplit(noticeDO.getInformOrgId());
                // A fresh copy is made for each notice, because retainAll mutates the list and the
                // owner's list is shared by all of its notices.
                List<String> noticeOrgIds = new ArrayList<>(currentOrgChildIds);
                noticeOrgIds.retainAll(localityOrgIds);
                if (!noticeOrgIds.contains(noticeDO.getOrgId())) {
                    noticeOrgIds.add(noticeDO.getOrgId());
                }
                RedisKey redisKey = RedisKeyEnum.PLATFORM_NOTICE_ORGANIZATION.of(noticeDO.getId());
                orgNotice.put(redisKey, noticeOrgIds);
                expireRedisKey.add(new ExpireRedisKey(redisKey, seconds));
            });
        });
        if (!orgNotice.isEmpty()) {
            // The lists are written before their expiries, for the same reason as in
            // maintainNoticeCache.
            RedisHelper.batchAddToList(orgNotice);
            RedisHelper.expireKeys(expireRedisKey);
        }
    }

}
