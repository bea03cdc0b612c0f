/*
 * Records and reports user sign-ins and sign-outs. The page and export paths read monthly per-user
 * summary rows, and the detail path reads individual events; both fill in user names, and
 * summaries also get organization names, through batched lookups. signInOut writes one detail row
 * and then inserts or updates the monthly summary row. Two Redis keys steer it: a 10-second
 * per-user throttle and a per-org, per-user, per-month flag that chooses insert or update. Face
 * sign-in downloads two images from FastDFS, compares them on the thread pool with a bounded wait,
 * and calls signInOut only when the score is at least 60.
 */
package com.zw.platform.service.sign.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.zw.common.FastDFSClient;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.basic.dto.UserDTO;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.domain.sign.UserSignInDo;
import com.zw.platform.domain.sign.UserSignInDto;
import com.zw.platform.domain.sign.query.FaceMatchQuery;
import com.zw.platform.domain.sign.query.UserSignInDetailQuery;
import com.zw.platform.domain.sign.query.UserSignInQuery;
import com.zw.platform.dto.sign.UserSignInDetailDo;
import com.zw.platform.dto.sign.UserSignInDetailDto;
import com.zw.platform.repository.modules.sign.UserSignInDao;
import com.zw.platform.repository.modules.sign.UserSignInDetailDao;
import com.zw.platform.service.sign.UserSignInService;
import com.zw.platform.util.PageHelperUtil;
import com.zw.platform.util.common.FaceMatchUtil;
import com.zw.platform.util.excel.ExportExcel;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;

/**
 * @描述 人员签到
 */
@Service
public class UserSignInServiceImpl implements UserSignInService {

    private static final Logger logger = LogManager.getLogger(UserSignInServiceImpl.class);

    @Autowired
    private UserSignInDao userSignInDao;
    @Autowired
    private UserService userService;
    @Autowired
    private OrganizationService organizationService;
    @Autowired
    private UserSignInDetailDao userSignInDetailDao;
    @Autowired
    private FastDFSClient fastDFSClient;

    /**
     * Base URL of the FastDFS web server; when SSL is off it is stripped from image URLs to leave
     * the storage path that downloadFile receives.
     */
    @Value("${fdfs.webServerUrl}")
    private String fastDFSMediaServer;

    /**
     * When true, image URLs keep any server prefix and only a leading slash is removed before
     * download.
     */
    @Value("${system.ssl.enable}")
    private boolean sslEnabled;

    /**
     * Runs the face comparison so the caller can wait for it with a timeout and cancel it.
     */
    @Autowired
    private ThreadPoolTaskExecutor taskExecutor;

    @Override
    public PageGridBean page(UserSignInQuery query) {

        // fuzzyRealName replaces userDns as a side effect; a search term that matches no user
        // gives an empty grid without touching the database.
        if (fuzzyRealName(query) && CollectionUtils.isEmpty(query.getUserDns())) {
            return new PageGridBean(true);
        }
        // The single orgId is turned into the list returned for its child organizations, which
        // queryList then receives as orgIds.
        query.setOrgIds(organizationService.getChildOrgIdByUuid(query.getOrgId()));
        Page<UserSignInDto> userSignInDtoList = PageHelperUtil.doSelect(query, () ->
                userSignInDao.queryList(query));
        List<UserSignInDto> result = userSignInDtoList.getResult();
        if (CollectionUtils.isEmpty(result)) {
            return new PageGridBean(query, userSignInDtoList, true);
        }
        // Only the rows of the current page are enriched, so lookups stay bounded by the page
        // size.
        generateUerSignInData(result);
        return new PageGridBean(query, userSignInDtoList, true);
    }

    /**
     * Returns true whenever a search term is present, even if no user matched, so callers must
     * also check whether userDns is empty.
     */
    private boolean fuzzyRealName(UserSignInQuery query) {
        if (StringUtils.isBlank(query.getSimpleQueryParam())) {
            return false;
        }
        List<UserDTO> userDTOS = userService.fuzzSearchUserByRealName(query.getSimpleQueryParam());
        Set<String> set = userDTOS.stream().map(UserDTO::getUuid).collect(Collectors.toSet());
        query.setUserDns(set);
        return true;
    }

    /**
     * Collects distinct org and user ids first so each service is called once per batch rather
     * than once per row; rows whose user or org is not found keep those fields unset.
     */
    private void generateUerSignInData(List<UserSignInDto> result) {
        Set<String> orgIds = new HashSet<>();
        Set<String> userDns = new HashSet<>();
        result.forEach(o -> {
            orgIds.add(o.getOrgId());
            userDns.add(o.getUserDn());
        });
        Map<String, OrganizationLdap> orgMap = organizationService.getOrgByUuids(orgIds);
        Map<String, UserDTO> userMap = userService.getUserMapByUuids(userDns);
        result.forEach(o -> {
            Optional.ofNullable(userMap.get(o.getUserDn())).ifPresent(v -> {
                o.setRealName(v.getFullName());
                o.setUsername(v.getUsername());
            });
            Optional.ofNullable(orgMap.get(o.getOrgId())).ifPresent(v -> o.setOrgName(v.getName()));
        });
    }

    /**
     * Same batched user lookup as for summaries, but detail rows get no organization name.
     */
    private void generateUerSignInDetailData(List<UserSignInDetailDto> result) {

        Set<String> userDns = result.stream().map(UserSignInDetailDto::getUserDn).collect(Collectors.toSet());
        Map<String, UserDTO> userMap = userService.getUserMapByUuids(userDns);
        result.forEach(o -> {
            Optional.ofNullable(userMap.get(o.getUserDn())).ifPresent(v -> {
                o.setRealName(v.getFullName());
                o.setUsername(v.getUsername());
            });
        });
    }

    @Override
    public void exportUserSign(UserSignInQuery query, HttpServletResponse response) throws IOException {

        ExportExcel export = new ExportExcel(null, UserSignInDto.class, 1);

        List<UserSignInDto> data = new LinkedList<>();

        // Queries only when there is no search term or the search matched users; otherwise an
        // empty sheet is written. queryList is called directly here, not through
        // PageHelperUtil.doSelect.
        if (!fuzzyRealName(query) || CollectionUtils.isNotEmpty(query.getUserDns())) {
            query.setOrgIds(organizationService.getChildOrgIdByUuid(query.getOrgId()));
            Page<UserSignInDto> userSignIns = userSignInDao.queryList(query);
            List<UserSignInDto> result = userSignIns.getResult();
            generateUerSignInData(result);
            data.addAll(result);
        }

        export.setDataList(data);
        // The response stream is closed right after the workbook is written.
        OutputStream out = response.getOutputStream();
        export.write(out);
        out.close();
    }

    @Override
    public PageGridBean detail(UserSignInDetailQuery query) {

        Page<UserSignInDetailDto> userSignInDetailDtoList = PageHelperUtil.doSelect(query, () ->
                userSignInDao.detail(query));
        List<UserSignInDetailDto> result = userSignInDetailDtoList.getResult();
        if (CollectionUtils.isEmpty(result)) {
            return new PageGridBean(query, userSignInDetailDtoList, true);
        }
        generateUerSignInDetailData(result);
        return new PageGridBean(query, userSignInDetailDtoList, true);
    }

    @Override
    public JsonResultBean signInOutOrdinary(Integer type) {

        // category 0: ordinary sign-in
        return signInOut(0, type, null);
    }

    /**
     * category is 0 for ordinary and 1 for face sign-in; type 1 means sign-in and any other value
     * means sign-out. The throttle is checked and set first, then the detail row is inserted, then
     * the monthly summary is inserted or updated.
     */
    public JsonResultBean signInOut(Integer category, Integer type, Float faceCompareResult) {

        String currentUId = userService.getCurrentUserUuid();

        // While the throttle key exists the call is refused; it is then set for 10 so a second
        // request inside that window is rejected.
        if (checkSignInFlag(currentUId)) {
            return new JsonResultBean(false, "10秒内只能签到/签退一次");
        }
        RedisHelper.setString(RedisKeyEnum.USER_SIGN_TIME_CONTROL.of(currentUId), "1", 10);
        String orgId = userService.getCurrentUserOrg().getUuid();
        // The ISO date yyyy-MM-dd loses its dashes to give yyyyMMdd, and the first six digits are
        // parsed, so month is the integer yyyyMM.
        int month = Integer.parseInt(LocalDate.now().toString().replace("-", "").substring(0, 6));
        String dateTime = LocalDateTime.now().toString();

        UserSignInDetailDo detailDo = UserSignInDetailDo.builder()
                .userDn(currentUId)
                .signTime(dateTime)
                .id(UUID.randomUUID().toString())
                .category(category.byteValue())
                .faceCompareResult(faceCompareResult)
                .month(month)
                .orgId(orgId)
                .type(type.byteValue())
                .build();

        // The detail row is written on every accepted call, before the summary decision.
        userSignInDetailDao.insert(detailDo);
        // A non-blank month flag means a summary row for this org, user and month was already
        // inserted, so the summary is updated instead.
        String flag = RedisHelper.getString(RedisKeyEnum.USER_SIGN_MONTH_FLAG.of(orgId, currentUId, month));

        UserSignInDo.UserSignInDoBuilder userSignInDoBuilder = UserSignInDo.builder()
                .userDn(currentUId)
                .month(month)
                .orgId(orgId);
        // Exactly one of the two counts is 1 and the other is 0, matching whether this event is a
        // sign-in or a sign-out.
        if (type == 1) {
            userSignInDoBuilder.signOutCount(0L);
            userSignInDoBuilder.signInCount(1L);
        } else {
            userSignInDoBuilder.signOutCount(1L);
            userSignInDoBuilder.signInCount(0L);
        }
        if (StringUtils.isNotBlank(flag)) {
            userSignInDao.update(userSignInDoBuilder.build());
        } else {
            // The flag lives for the rest of the month counted in whole days including today. In a
            // 30-day month on day 28, dayLen is 2 and the TTL is (2+1)*86400 = 259200 seconds.
            int dayLen = LocalDate.now().lengthOfMonth() - LocalDate.now().getDayOfMonth();
            RedisHelper.setString(RedisKeyEnum.USER_SIGN_MONTH_FLAG.of(orgId, currentUId, month), "1",
                    (dayLen + 1) * 24 * 60 * 60);
            userSignInDao.insert(userSignInDoBuilder.build());
        }

        String typeStr = type == 1 ? "签到" : "签退";
        // Returns the event time with T replaced by a space and fractional seconds cut at the dot,
        // so a time part 08:05:03.123 becomes 08:05:03.
        return new JsonResultBean(dateTime.replace("T", " ").split("\\.")[0], typeStr + "成功，5秒后返回!");
    }

    /**
     * True while the 10-second throttle key from signInOut is still present.
     */
    private boolean checkSignInFlag(String userUuid) {

        String flag = RedisHelper.getString(RedisKeyEnum.USER_SIGN_TIME_CONTROL.of(userUuid));
        return StringUtils.isNotBlank(flag);
    }

    /**
     * Only reads the throttle key and never sets it, so polling this does not block a later
     * sign-in.
     */
    @Override
    public JsonResultBean canSigIn() {
        String currentUId = userService.getCurrentUserUuid();
        if (checkSignInFlag(currentUId)) {
            return new JsonResultBean(false);
        }
        return new JsonResultBean(true);
    }

    @Override
    public JsonResultBean signInOutByFace(FaceMatchQuery query) {

        String headShotUrl = query.getHeadShotUrl();
        String photoUrl = query.getPhotoUrl();
        String url1 = headShotUrl;
        String url2 = photoUrl;
        // With SSL off, the configured server prefix is removed; in either mode a leading slash is
        // then dropped so the path has no leading slash.
        if (!sslEnabled) {
            if (headShotUrl.startsWith(fastDFSMediaServer)) {
                url1 = headShotUrl.split(fastDFSMediaServer)[1];
            }
            if (photoUrl.startsWith(fastDFSMediaServer)) {
                url2 = photoUrl.split(fastDFSMediaServer)[1];
            }
        }
        if (url1.startsWith("/")) {
            url1 = url1.substring(1);
        }
        if (url2.startsWith("/")) {
            url2 = url2.substring(1);
        }
        // Both images are downloaded before either result is checked, and the user photo failure
        // is reported first.
        byte[] media1 = fastDFSClient.downloadFile(url1);
        byte[] media2 = fastDFSClient.downloadFile(url2);

        if (media1 == null) {
            return new JsonResultBean(false, "获取用户照片失败！");
        }
        if (media2 == null) {
            return new JsonResultBean(false, "获取拍照照片失败！");
        }

        Future<String> future = null;
        String result;
        try {
            // The wait is 119 * 1000 ms, i.e. 119 seconds; on timeout the task is cancelled with
            // interruption. Any other failure, including rejection by the pool, returns the
            // generic comparison error.
            future = taskExecutor.submit(() -> FaceMatchUtil.match(media1, media2));
            result = future.get(119 * 1000, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            logger.info("百度人脸识别超时！", e);
            future.cancel(true);
            return new JsonResultBean(false, "人脸对比超时");
        } catch (Exception e) {
            logger.error("百度人脸识别异常！", e);
            return new JsonResultBean(false, "百度人脸识别异常");
        }
        if (StringUtils.isBlank(result)) {
            return new JsonResultBean(false, "百度人脸识别异常");
        }
        // The reply is JSON: error_code 0 means success, and the similarity sits at result.score;
        // a missing error_code is treated as failure.
        JSONObject jsonObject = JSON.parseObject(result);
        Integer error = jsonObject.getInteger("error_code");
        if (error != null && error == 0) {
            double doubleValue = jsonObject.getJSONObject("result").getDoubleValue("score");
            BigDecimal score = new BigDecimal(doubleValue);
            // intValue truncates, so 59.9 fails and 60.0 passes. The stored score is rounded to
            // two places HALF_UP, so 87.4567 is saved as 87.46.
            if (score.intValue() < 60) {
                return new JsonResultBean(false, "签到失败，人脸比对相似度过低！");
            }
            // category 1: face recognition sign-in
            return signInOut(1, query.getType(), score.setScale(2, RoundingMode.HALF_UP).floatValue());
        } else {
            logger.error("人脸失败失败状态码:{}", error);
            return new JsonResultBean(false, "人脸对比失败");
        }
    }

    @Override
    public JsonResultBean remind() {
        String currentUId = userService.getCurrentUserUuid();
        // The key holds the user and today's date as yyyyMMdd, so the first call on a given date
        // returns true and later calls that date return false.
        RedisKey key = RedisKeyEnum.USER_SIGN_REMIND.of(currentUId, LocalDate.now().toString().replace("-", ""));
        if (StringUtils.isNotBlank(RedisHelper.getString(key))) {
            return new JsonResultBean(false);
        }
        // Expires 86400 seconds after the first call; the date in the key already separates days.
        RedisHelper.setString(key, "1", 86400);
        return new JsonResultBean(true);
    }
}
