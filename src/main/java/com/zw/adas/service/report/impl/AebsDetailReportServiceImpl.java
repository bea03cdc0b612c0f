/*
 * Builds AEBS detail rows for one monitor over a time range and can also export them to a
 * spreadsheet in the background. listAebsDetail fetches position history from the history URL in
 * PaasCloudUrlEnum and sorts it newest first. It then keeps the records whose AEBS codes match the
 * query's filter lists and maps each one to a DTO using the monitor's bind info. AEBS codes are
 * read from the JSON array in gpsAttachInfo and turned into display remarks through a separate
 * enum for each field. exportAebsDetail queues an AebsExport task that reruns the same listing,
 * writes an Excel file, uploads it to FastDFS and saves an export record.
 */
package com.zw.adas.service.report.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.zw.adas.constant.aebs.AebsStatusEnum;
import com.zw.adas.constant.aebs.CrashWarningLevelEnum;
import com.zw.adas.constant.aebs.LaneDepartureAlarmEnum;
import com.zw.adas.constant.aebs.SafetyThrottleStatusEnum;
import com.zw.adas.constant.aebs.SavingSystemStatusEnum;
import com.zw.adas.constant.aebs.SpaceEnum;
import com.zw.adas.domain.report.aebs.AebsDetailDTO;
import com.zw.adas.domain.report.query.AebsListQuery;
import com.zw.adas.service.report.AebsDetailReportService;
import com.zw.cb.domain.OffLineExportBusinessId;
import com.zw.common.FastDFSClient;
import com.zw.common.SystemHelper;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.domain.oil.Positional;
import com.zw.platform.service.offlineExport.OfflineExportService;
import com.zw.platform.util.common.Date8Utils;
import com.zw.platform.util.common.VehicleUtil;
import com.zw.platform.util.excel.ExportExcelParam;
import com.zw.platform.util.excel.ExportExcelUtil;
import com.zw.platform.util.paas.PaasCloudUrlUtil;
import com.zw.platform.util.report.PaasCloudUrlEnum;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
public class AebsDetailReportServiceImpl implements AebsDetailReportService {

    @Autowired
    private OfflineExportService exportService;
    @Autowired
    private ThreadPoolTaskExecutor taskExecutor;
    @Autowired
    private FastDFSClient fastDFSClient;

    /**
     * Placeholder shown for any AEBS field whose code is absent, has no remark, or maps to a blank
     * remark.
     */
    private final static String AEBS_DEFAULT_VALUE = "-";

    /**
     * Returns an empty list when the history is null or empty. Otherwise rows are sorted by time
     * in descending order before filtering, so both the result and the export file run newest
     * first. Bind info is read once and shared by every row.
     */
    @Override
    public List<AebsDetailDTO> listAebsDetail(AebsListQuery query) {
        List<Positional> positionalList = getMonitorHistoryList(query);
        if (CollectionUtils.isEmpty(positionalList)) {
            return new ArrayList<>();
        }
        // This may be null; getAebsDetailEntity then falls back to the record's own monitor name
        // and leaves the org, device and SIM fields blank.
        BindDTO bindInfo = VehicleUtil.getBindInfoByRedis(query.getMonitorId());
        return positionalList.stream()
                .sorted(Comparator.comparing(Positional::getTime).reversed())
                .filter(data -> filterData(query, data))
                .map(positional -> getAebsDetailEntity(positional, bindInfo))
                .collect(Collectors.toList());
    }

    private List<Positional> getMonitorHistoryList(AebsListQuery query) {
        Map<String, String> queryParam = Maps.newHashMap();
        queryParam.put("monitorId", query.getMonitorId());
        // Query times come in as yyyy-MM-dd HH:mm:ss and are rewritten as yyyyMMddHHmmss for the
        // remote call.
        queryParam.put("startTime", DateUtil.formatDate(query.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"));
        queryParam.put("endTime", DateUtil.formatDate(query.getEndTime(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"));
        String result = HttpClientUtil.send(PaasCloudUrlEnum.SENSOR_BASIC_POSITIONAL_HISTORY_URL, queryParam);
        return PaasCloudUrlUtil.getResultListData(result, Positional.class);
    }

    /**
     * Copies identity fields from the bind info and position fields from the record, then decodes
     * the seven AEBS fields from the attach info.
     */
    private AebsDetailDTO getAebsDetailEntity(Positional positional, BindDTO bindInfo) {
        AebsDetailDTO aebsDetailDTO = new AebsDetailDTO();
        aebsDetailDTO.setMonitorName(bindInfo != null ? bindInfo.getName() : positional.getMonitorName());
        aebsDetailDTO.setGroupName(bindInfo != null ? bindInfo.getOrgName() : "");
        aebsDetailDTO.setDeviceNum(bindInfo != null ? bindInfo.getDeviceNumber() : "");
        aebsDetailDTO.setSimCardNum(bindInfo != null ? bindInfo.getSimCardNumber() : "");
        // The time is multiplied by 1000 before formatting, so the stored value is read as
        // seconds. A value of 0 leaves gpsTime null.
        aebsDetailDTO.setGpsTime(positional.getTime() == 0 ? null : DateUtil.format(positional.getTime() * 1000));
        aebsDetailDTO.setGpsSpeed(positional.getSpeed());
        aebsDetailDTO.setLongitude(positional.getLongitude());
        aebsDetailDTO.setLatitude(positional.getLatitude());

        // Only a reissue flag equal to 1 is shown as 补传; null and every other value show 非补传.
        aebsDetailDTO.setReissue(Objects.isNull(positional.getReissue()) ? "非补传" : positional.getReissue() == 1 ? "补传" : "非补传");

        // The parsed attach info is never null. With no usable AEBS data it is an empty object, so
        // every field below falls back to "-".
        JSONObject aebsInfo = getAebsAttachInfo(positional.getGpsAttachInfo());
        // 自动紧急刹车系统状态
        aebsDetailDTO.setStatus(getAebsRemarkByValue(aebsInfo, "status"));
        // 碰撞预警（级别）
        aebsDetailDTO.setCollision(getAebsRemarkByValue(aebsInfo, "collision"));
        // 车距（标识）
        aebsDetailDTO.setSpace(getAebsRemarkByValue(aebsInfo, "space"));
        // 左车道偏移预警
        aebsDetailDTO.setLeft(getAebsRemarkByValue(aebsInfo, "left"));
        // 右车道偏移预警
        aebsDetailDTO.setRight(getAebsRemarkByValue(aebsInfo, "right"));
        // 安全油门系统状态
        aebsDetailDTO.setThrottle(getAebsRemarkByValue(aebsInfo, "throttle"));
        // 主动节油系统状态
        aebsDetailDTO.setSaving(getAebsRemarkByValue(aebsInfo, "saving"));

        return aebsDetailDTO;
    }

    /**
     * A null object, a missing key, or a code whose remark is blank each give "-". Otherwise the
     * remark comes from getAebsValue.
     */
    private String getAebsRemarkByValue(JSONObject aebsInfo, String key) {
        if (Objects.isNull(aebsInfo)) {
            return AEBS_DEFAULT_VALUE;
        }
        Integer codeValue = aebsInfo.getInteger(key);
        if (Objects.isNull(codeValue)) {
            return AEBS_DEFAULT_VALUE;
        }

        String remark = getAebsValue(key, codeValue);
        if (StringUtils.isBlank(remark)) {
            return AEBS_DEFAULT_VALUE;
        }
        return remark;
    }

    /**
     * Left and right share the lane-departure enum. An unknown key returns an empty string, which
     * getAebsRemarkByValue turns into "-".
     */
    private String getAebsValue(String key, Integer codeValue) {
        String remark;
        switch (key) {
            case "status":
                remark = AebsStatusEnum.getRemarkByCode(codeValue);
                break;
            case "collision":
                remark = CrashWarningLevelEnum.getRemarkByCode(codeValue);
                break;
            case "space":
                remark = SpaceEnum.getRemarkByCode(codeValue);
                break;
            case "left":
            case "right":
                remark = LaneDepartureAlarmEnum.getRemarkByCode(codeValue);
                break;
            case "throttle":
                remark = SafetyThrottleStatusEnum.getRemarkByCode(codeValue);
                break;
            case "saving":
                remark = SavingSystemStatusEnum.getRemarkByCode(codeValue);
                break;
            default:
                remark = "";
                break;
        }
        return remark;
    }

    /**
     * Returns the "aebs" object of the first array element whose gpsAttachInfoID is 238. Blank
     * input, no matching element, or a missing "aebs" key each give an empty JSONObject. Elements
     * are cast to JSONObject, so the array must hold objects.
     */
    private JSONObject getAebsAttachInfo(String gpsAttachInfo) {
        if (StringUtils.isBlank(gpsAttachInfo)) {
            return new JSONObject();
        }
        JSONObject jsonObject;
        Optional<Object> optional = JSONArray.parseArray(gpsAttachInfo).stream()
                .filter(info -> Objects.equals(((JSONObject) info).getInteger("gpsAttachInfoID"), 238))
                .findFirst();
        if (optional.isPresent()) {
            jsonObject = Optional.ofNullable(((JSONObject) optional.get()).getJSONObject("aebs")).orElseGet(JSONObject::new);
        } else {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * For each non-empty filter list in the query, the record's code for that key must be in the
     * list; a null or empty list accepts any value. A record without a key yields null there, so
     * it passes only a list that contains null. All seven checks must pass. Example: a status
     * filter of [1, 2] and a record status of 3 drop the record, whatever its other fields are.
     */
    private boolean filterData(AebsListQuery query, Positional positional) {
        JSONObject jsonObject = getAebsAttachInfo(positional.getGpsAttachInfo());

        boolean statusResult = true;
        if (CollectionUtils.isNotEmpty(query.getStatus())) {
            statusResult = query.getStatus().contains(jsonObject.getInteger("status"));
        }

        boolean collisionResult = true;
        if (CollectionUtils.isNotEmpty(query.getCollision())) {
            collisionResult = query.getCollision().contains(jsonObject.getInteger("collision"));
        }

        boolean spaceResult = true;
        if (CollectionUtils.isNotEmpty(query.getSpace())) {
            spaceResult = query.getSpace().contains(jsonObject.getInteger("space"));
        }

        boolean leftResult = true;
        if (CollectionUtils.isNotEmpty(query.getLeft())) {
            leftResult = query.getLeft().contains(jsonObject.getInteger("left"));
        }

        boolean rightResult = true;
        if (CollectionUtils.isNotEmpty(query.getRight())) {
            rightResult = query.getRight().contains(jsonObject.getInteger("right"));
        }

        boolean throttleResult = true;
        if (CollectionUtils.isNotEmpty(query.getThrottle())) {
            throttleResult = query.getThrottle().contains(jsonObject.getInteger("throttle"));
        }

        boolean savingResult = true;
        if (CollectionUtils.isNotEmpty(query.getSaving())) {
            savingResult = query.getSaving().contains(jsonObject.getInteger("saving"));
        }

        return statusResult && collisionResult && spaceResult && leftResult && rightResult && throttleResult && savingResult;
    }

    /**
     * Returns success as soon as the task is queued; the real outcome is recorded later by
     * AebsExport. The web root path and the current Authentication are read here on the request
     * thread and handed to the task.
     */
    @Override
    public JsonResultBean exportAebsDetail(AebsListQuery query) {
        taskExecutor.execute(new AebsExport(fastDFSClient, exportService, query,
                SystemHelper.getRequest().getSession().getServletContext().getRealPath("/"),
                SecurityContextHolder.getContext().getAuthentication()));

        return new JsonResultBean(true);
    }

    /**
     * Background job for one export. As an inner class it calls the enclosing listAebsDetail
     * directly; its other dependencies come in through the constructor.
     */
    class AebsExport implements Runnable {

        private final FastDFSClient fastDFSClient;
        private final OfflineExportService exportService;
        private final AebsListQuery query;
        private final String realPath;
        private final Authentication auth;

        public AebsExport(FastDFSClient fastDFSClient, OfflineExportService exportService, AebsListQuery query, String realPath, Authentication auth) {
            this.fastDFSClient = fastDFSClient;
            this.exportService = exportService;
            this.query = query;
            this.realPath = realPath;
            this.auth = auth;
        }

        @Override
        public void run() {
            // Puts the requester's authentication on the pool thread for this job. It is cleared
            // at the end of run so the pooled thread does not carry it into later tasks.
            SecurityContextHolder.getContext().setAuthentication(auth);
            // The same name is used for the local file, the upload and the export record.
            String fileName = "AEBS明细报表-" + Date8Utils.getValToTime(LocalDateTime.now()) + ".xlsx";
            OfflineExportInfo instance = OfflineExportInfo.getInstance("AEBS明细报表", fileName);

            // TreeMap iterates its keys in sorted order (endTime, monitorId, startTime) when the
            // condition is assembled.
            TreeMap<String, String> params = new TreeMap<>();
            params.put("startTime", query.getStartTime());
            params.put("endTime", query.getEndTime());
            params.put("monitorId", query.getMonitorId());
            instance.assembleCondition(params, OffLineExportBusinessId.AEBS_DETAIL);
            instance.setFinishTime(new Date());

            // Every failure path sets status 3: a listing error, an empty path from writing, an
            // upload exception, or a blank upload path. Only a non-blank upload path sets status
            // 2, together with the stored path and the file size.
            try {
                List<AebsDetailDTO> exportList = AebsDetailReportServiceImpl.this.listAebsDetail(query);
                String filePath = exportDataToLocal(fileName, exportList);

                if (StringUtils.isNotBlank(filePath)) {
                    File localFile = new File(filePath);
                    String fastDfsPath;
                    try (InputStream inputStream = Files.newInputStream(localFile.toPath())) {
                        fastDfsPath = fastDFSClient.uploadFile(inputStream, localFile.length(), localFile.getName());
                    } catch (Exception e) {
                        fastDfsPath = "";
                    }

                    if (StringUtils.isBlank(fastDfsPath)) {
                        instance.setStatus(3);
                    } else {
                        instance.setRealPath(fastDfsPath);
                        instance.setFileSize((int) localFile.length());
                        instance.setStatus(2);
                    }
                    // The local file is removed after the upload attempt whatever its outcome; a
                    // failed delete is ignored.
                    localFile.delete();
                } else {
                    instance.setStatus(3);
                }

            } catch (Exception e) {
                instance.setStatus(3);
            }

            // The record is saved whatever the status; the result message below is sent only for
            // status 2.
            exportService.addOfflineExport(instance);

            if (instance.getStatus() == 2) {
                Map<String, String> sendMap = new HashMap<>();
                sendMap.put("id", instance.getDigestId());
                sendMap.put("url", StringUtils.isBlank(instance.getRealPath()) ? "" : fastDFSClient.getAccessUrl(instance.getRealPath()));
                exportService.senExportResultMsg(sendMap);
            }
            SecurityContextHolder.clearContext();
        }

        /**
         * Writes the list to realPath + "file/" + fileName and returns that path, or an empty
         * string on any exception, which run treats as failure. Example: realPath "/app/" and
         * fileName "x.xlsx" give "/app/file/x.xlsx". The stream is closed before the path is
         * returned, so the upload reads a finished file.
         */
        private String exportDataToLocal(String fileName, List<AebsDetailDTO> exportList) {
            String filePath = realPath + "file/" + fileName;
            try (OutputStream fileOutputStream = Files.newOutputStream(Paths.get(filePath))) {
                ExportExcelParam exportExcelParam = new ExportExcelParam(null, 1,
                        exportList, AebsDetailDTO.class, null, fileOutputStream);
                ExportExcelUtil.export(exportExcelParam);
                return filePath;
            } catch (Exception e) {
                return "";
            }
        }
    }

}
