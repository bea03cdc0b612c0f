/*
 * Manages monthly alarm statistic request messages and the report files attached to them. Requests
 * are listed with a per-request file count. Attached detail records, linked to a request by msgId,
 * are listed, added, edited and removed, with each file kept in FastDFS. The request list can be
 * exported to Excel through the offline export records, and an 809 acknowledgement listing every
 * attached file can be sent back for a request. Each stored fileUrl is the FastDFS path plus a
 * "?n=" original-filename suffix, which edit and delete strip before removing the stored file.
 */
package com.zw.platform.service.reportManagement.impl;

import com.github.pagehelper.Page;
import com.google.common.collect.Sets;
import com.zw.cb.domain.OffLineExportBusinessId;
import com.zw.common.FastDFSClient;
import com.zw.common.SystemHelper;
import com.zw.common.domain.BaseQueryBean;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.common.utils.DateUtil;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.domain.connectionparamsset_809.PlantParam;
import com.zw.platform.domain.netty.ServerParamList;
import com.zw.platform.domain.reportManagement.zxd.AlarmStatisticDetailDO;
import com.zw.platform.domain.reportManagement.zxd.AlarmStatisticMsgDO;
import com.zw.platform.domain.reportManagement.zxd.AlarmStatisticUpdateForm;
import com.zw.platform.domain.reportManagement.zxd.AlarmStatisticUploadForm;
import com.zw.platform.dto.reportManagement.zxd.AlarmStatisticDetailDTO;
import com.zw.platform.dto.reportManagement.zxd.AlarmStatisticMsgDTO;
import com.zw.platform.dto.reportManagement.zxd.AlarmStatisticMsgQuery;
import com.zw.platform.repository.modules.ConnectionParamsSetDao;
import com.zw.platform.repository.modules.zxd.AlarmMonthStatisticDao;
import com.zw.platform.repository.modules.zxd.AlarmMonthStatisticDetailDao;
import com.zw.platform.service.offlineExport.OfflineExportService;
import com.zw.platform.service.reportManagement.ZxdAlarmStatisticService;
import com.zw.platform.util.MsgUtil;
import com.zw.platform.util.PageHelperUtil;
import com.zw.platform.util.common.Date8Utils;
import com.zw.platform.util.excel.ExportExcelParam;
import com.zw.platform.util.excel.ExportExcelUtil;
import com.zw.protocol.msg.Message;
import com.zw.protocol.msg.t809.T809Message;
import com.zw.protocol.msg.t809.body.MainVehicleInfo;
import com.zw.protocol.msg.t809.body.module.AlarmMonthStatisticAck;
import com.zw.protocol.msg.t809.body.module.AlarmMonthStatisticFileInfo;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;
import com.zw.talkback.common.ControllerTemplate;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 深圳车险报警统计表接口
 */

@Service
public class ZxdAlarmStatisticServiceImpl implements ZxdAlarmStatisticService {

    @Autowired
    private AlarmMonthStatisticDao alarmMonthStatisticDao;

    /**
     * Detail rows are keyed by the msgId of their request; listDetailByIds is called with request
     * ids, not detail ids.
     */
    @Autowired
    private AlarmMonthStatisticDetailDao alarmStatisticDetailDao;

    @Autowired
    private FastDFSClient fastDFSClient;

    @Autowired
    private ConnectionParamsSetDao connectionParamsSetDao;

    /**
     * Supplies the 809 server id whose channel carries the acknowledgement in
     * sendAlarmStatisticMsgAck.
     */
    @Autowired
    private ServerParamList serverParamList;

    @Autowired
    private OfflineExportService exportService;

    @Override
    public PageGridBean listAlarmStatisticReqMsg(AlarmStatisticMsgQuery queryParam) {
        Page<AlarmStatisticMsgDO> result = PageHelperUtil.doSelect(queryParam, () -> alarmMonthStatisticDao
                .listAlarmStatisticMessage(queryParam.getQueryStartTime(), queryParam.getQueryEndTime(), queryParam.getAckStatus()));

        // An empty query result returns a blank grid rather than an empty copied page.
        if (CollectionUtils.isEmpty(result)) {
            return new PageGridBean();
        }

        Page<AlarmStatisticMsgDTO> dtoEntityPage = PageHelperUtil.copyPage(result);
        dtoEntityPage.addAll(conventDtoList(result.getResult()));

        return new PageGridBean(dtoEntityPage, true);
    }

    /**
     * Converts request rows to DTOs and fills each one's file count. All detail rows for every
     * request on the page are fetched in one query and grouped by msgId. Example: requests 1 and 2
     * with details whose msgIds are 1 and 1 give fileNum 2 for request 1 and 0 for request 2.
     */
    private List<AlarmStatisticMsgDTO> conventDtoList(List<AlarmStatisticMsgDO> doList) {
        Set<Long> reqIds = doList.stream().map(AlarmStatisticMsgDO::getId).filter(Objects::nonNull).collect(Collectors.toSet());
        List<AlarmStatisticDetailDO> detailList =
                Optional.ofNullable(alarmStatisticDetailDao.listDetailByIds(reqIds)).orElse(new ArrayList<>());
        Map<Long, Long> detailNumMap = detailList.stream().collect(Collectors.groupingBy(AlarmStatisticDetailDO::getMsgId, Collectors.counting()));
        return doList.stream().map(doEntity -> {
            AlarmStatisticMsgDTO msgDTO = new AlarmStatisticMsgDTO();
            msgDTO.setId(doEntity.getId().toString());
            msgDTO.setReqTime(DateUtil.format(doEntity.getReqTime()));
            // A request whose platform name came back null is shown as "已删除".
            msgDTO.setPlatformName(Optional.ofNullable(doEntity.getPlatformName()).orElse("已删除"));
            // Start and end times are stored in seconds and multiplied by 1000 for millisecond
            // formatting. For example, 1600000000 becomes 1600000000000 ms before formatting.
            String cycle = DateUtil.format(doEntity.getStartTime().longValue() * 1000L) + "-"
                    + DateUtil.format(doEntity.getEndTime().longValue() * 1000L);
            msgDTO.setStatisticCycle(cycle);
            // A missing last ack time or a blank last ack user is shown as "-".
            msgDTO.setAckTime(doEntity.getAckTimeLast() == null ? "-" : DateUtil.format(doEntity.getAckTimeLast()));
            msgDTO.setAckUsername(StringUtils.isBlank(doEntity.getAckUsernameLast()) ? "-" : doEntity.getAckUsernameLast());
            msgDTO.setFileNum(detailNumMap.getOrDefault(doEntity.getId(), 0L).intValue());
            return msgDTO;
        }).collect(Collectors.toList());
    }

    @Override
    public PageGridBean listDetail(Long id, BaseQueryBean baseQueryBean) {
        Page<AlarmStatisticDetailDO> result = PageHelperUtil.doSelect(baseQueryBean,
                () -> alarmStatisticDetailDao.listDetailByIds(Sets.newHashSet(id)));

        if (CollectionUtils.isEmpty(result)) {
            return new PageGridBean();
        }

        Page<AlarmStatisticDetailDTO> dtoEntityPage = PageHelperUtil.copyPage(result);
        dtoEntityPage.addAll(result.stream().map(this::detailEntityConvert).collect(Collectors.toList()));
        return new PageGridBean(dtoEntityPage, true);
    }

    /**
     * Maps a detail row to its DTO. A non-blank stored path is turned into a web access URL, and a
     * blank path becomes an empty string.
     */
    private AlarmStatisticDetailDTO detailEntityConvert(AlarmStatisticDetailDO detailDO) {
        AlarmStatisticDetailDTO dtoEntity = new AlarmStatisticDetailDTO();
        dtoEntity.setId(detailDO.getId().toString());
        dtoEntity.setReportType(detailDO.getReportType());
        dtoEntity.setCompanyName(detailDO.getCompanyName());
        dtoEntity.setCompanyCode(detailDO.getCompanyCode());
        dtoEntity.setFileType(detailDO.getFileType());
        dtoEntity.setFileUrl(StringUtils.isBlank(detailDO.getFileUrl()) ? "" : fastDFSClient.getWebAccessUrl(detailDO.getFileUrl()));
        dtoEntity.setUploadTime(DateUtil.format(detailDO.getUploadTime()));
        dtoEntity.setUploadUsername(detailDO.getUploadUsername());
        return dtoEntity;
    }

    @Override
    public AlarmStatisticDetailDTO getDetailById(Long id) {
        AlarmStatisticDetailDO alarmStatisticDetailDO = alarmStatisticDetailDao.getDetailByDetailId(id);
        if (alarmStatisticDetailDO == null) {
            return null;
        }
        return detailEntityConvert(alarmStatisticDetailDO);
    }

    @Override
    public void addStatisticDetail(AlarmStatisticUploadForm uploadFrom) throws IOException {
        String filename = uploadFrom.getFile().getOriginalFilename();
        String url = fastDFSClient.uploadFile(uploadFrom.getFile(), false);
        AlarmStatisticDetailDO detailDO = new AlarmStatisticDetailDO();
        detailDO.setMsgId(uploadFrom.getMsgId());
        detailDO.setReportType(uploadFrom.getReportType());
        detailDO.setCompanyName(uploadFrom.getCompanyName());
        detailDO.setCompanyCode(uploadFrom.getCompanyCode());
        detailDO.setFileType(uploadFrom.getFileType());
        detailDO.setUploadUsername(SystemHelper.getCurrentUsername());
        detailDO.setFileUrl(url + "?n=" + filename);
        try {
            alarmStatisticDetailDao.saveAlarmStatisticDetail(detailDO);
        } catch (Exception exception) {
            fastDFSClient.deleteFile(url);
            throw exception;
        }
    }

    @Override
    public void updateStatisticDetail(AlarmStatisticUpdateForm updateForm) throws Exception {
        String newFilePatch = null;
        String oldFilePatch = "";
        if (updateForm.getFile() != null) {
            newFilePatch = fastDFSClient.uploadFile(updateForm.getFile(), false);
            // Read before the update so that the previous path can still be deleted afterwards.
            oldFilePatch = alarmStatisticDetailDao.getDetailByDetailId(updateForm.getId()).getFileUrl();
        }

        AlarmStatisticDetailDO detailDO = new AlarmStatisticDetailDO();
        detailDO.setId(updateForm.getId());
        detailDO.setReportType(updateForm.getReportType());
        detailDO.setCompanyName(updateForm.getCompanyName());
        detailDO.setCompanyCode(updateForm.getCompanyCode());
        detailDO.setFileType(updateForm.getFileType());
        detailDO.setUploadTime(new Date());
        detailDO.setUploadUsername(SystemHelper.getCurrentUsername());
        // Without a new file, fileUrl stays null on the update object, and oldFilePatch stays ""
        // so nothing is deleted.
        if (newFilePatch != null) {
            detailDO.setFileUrl(newFilePatch + "?n=" + updateForm.getFile().getOriginalFilename());
        }
        boolean updateResult;
        try {
            updateResult = alarmStatisticDetailDao.updateAlarmStatisticDetail(detailDO);
        } catch (Exception e) {
            // On a failed update, the freshly uploaded file is removed and the error is rethrown
            // wrapped in a RuntimeException.
            if (StringUtils.isNotBlank(newFilePatch)) {
                fastDFSClient.deleteFile(newFilePatch);
            }
            throw new RuntimeException(e);
        }

        if (updateResult && StringUtils.isNotBlank(oldFilePatch)) {
            // Drops the "?n=" filename suffix so that only the FastDFS path is passed to
            // deleteFile.
            oldFilePatch = oldFilePatch.substring(0, oldFilePatch.indexOf("?"));
            fastDFSClient.deleteFile(oldFilePatch);
        }
    }

    @Override
    public void deleteStatisticDetail(Long id) throws Exception {
        String fileUrl = alarmStatisticDetailDao.getDetailByDetailId(id).getFileUrl();
        if (StringUtils.isNotBlank(fileUrl)) {
            // 去掉路径后附带的文件名参数
            if (fileUrl.contains("?")) {
                // For example, "path?n=report.pdf" becomes "path".
                fileUrl = fileUrl.substring(0, fileUrl.indexOf("?"));
            }
            fastDFSClient.deleteFile(fileUrl);
        }
        alarmStatisticDetailDao.deleteDetailById(id);
    }

    @Override
    public JsonResultBean export(AlarmStatisticMsgQuery queryParam) {
        List<AlarmStatisticMsgDTO> exportList = conventDtoList(alarmMonthStatisticDao
                .listAlarmStatisticMessage(queryParam.getQueryStartTime(), queryParam.getQueryEndTime(), queryParam.getAckStatus()));

        if (CollectionUtils.isEmpty(exportList)) {
            return new JsonResultBean(false, "无数据可以导出");
        }

        String fileName = "深圳车险报警统计报表-" + Date8Utils.getValToTime(LocalDateTime.now()) + ".xlsx";
        String filePatch = exportDataToLocal(fileName, exportList);
        // exportDataToLocal signals a write failure with an empty string, which is caught here.
        if (StringUtils.isBlank(filePatch)) {
            return new JsonResultBean(false, "导出失败");
        }
        File localFile = new File(filePatch);
        String fastDfsPath;
        try (InputStream inputStream = Files.newInputStream(localFile.toPath())) {
            fastDfsPath = fastDFSClient.uploadFile(inputStream, localFile.length(), localFile.getName());
        } catch (Exception e) {
            // On upload failure the local file is removed and an error result is returned instead
            // of an exception.
            localFile.delete();
            return new JsonResultBean(false, "导出失败");
        }
        OfflineExportInfo instance = OfflineExportInfo.getInstance("深圳车险报警统计报表", fileName);
        // The query conditions are stored with the export record. ackStatus is added only when it
        // was given.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("queryStartTime", queryParam.getQueryStartTime().toString());
        params.put("queryEndTime", queryParam.getQueryEndTime().toString());
        if (queryParam.getAckStatus() != null) {
            params.put("ackStatus", queryParam.getAckStatus().toString());
        }
        instance.assembleCondition(params, OffLineExportBusinessId.SZ_CAR_INSURANCE_ALARM_STATISTIC);
        instance.setRealPath(fastDfsPath);
        instance.setFinishTime(new Date());
        // The file length is cast to int for the size field.
        instance.setFileSize((int) localFile.length());
        // Status 2 is set together with the finish time and FastDFS path, because the file is
        // already complete when the record is saved.
        instance.setStatus(2);

        //把导出的文件删除
        localFile.delete();
        return ControllerTemplate.addExportOffline(exportService, instance, "导出深圳车险报警统计报表异常");
    }

    /**
     * Writes the Excel file into the "file/" directory under the web application's real root path,
     * taken from the current request's session. It returns that path, or "" if the write throws.
     */
    private String exportDataToLocal(String fileName, List<AlarmStatisticMsgDTO> exportList) {
        String filePath = SystemHelper.getRequest().getSession().getServletContext().getRealPath("/") + "file/" + fileName;
        try (OutputStream fileOutputStream = Files.newOutputStream(Paths.get(filePath))) {
            ExportExcelUtil.export(new ExportExcelParam(null, 1, exportList,
                    AlarmStatisticMsgDTO.class, null, fileOutputStream));
            return filePath;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void sendAlarmStatisticMsgAck(Long id) {
        AlarmStatisticMsgDO alarmStatisticMsgDO = alarmMonthStatisticDao.getStatisticMsgById(id);
        if (alarmStatisticMsgDO == null) {
            throw new RuntimeException("未找到上级平台消息");
        }

        List<AlarmStatisticDetailDO> detailList = alarmStatisticDetailDao.listDetailByIds(Sets.newHashSet(id));
        if (CollectionUtils.isEmpty(detailList)) {
            throw new RuntimeException("未找到有效文件");
        }

        String plateFormId = alarmStatisticMsgDO.getPlatformId();
        PlantParam plantParam = connectionParamsSetDao.getConnectionInfoById(plateFormId);
        if (plantParam == null) {
            throw new RuntimeException("809转发平台不存在");
        }

        // Both server status and branch status must be exactly 1; any other value blocks sending.
        if (plantParam.getServerStatus() != 1 || plantParam.getBranchStatus() != 1) {
            throw new RuntimeException("809服务未开启/从链路关闭");
        }

        AlarmMonthStatisticAck statisticAck = new AlarmMonthStatisticAck();
        statisticAck.setStartTime(alarmStatisticMsgDO.getStartTime());
        statisticAck.setEndTime(alarmStatisticMsgDO.getEndTime());
        // The file count is the number of detail rows, matching the size of fileList built below.
        statisticAck.setFileCount(detailList.size());

        List<AlarmMonthStatisticFileInfo> fileInfoList = detailList.stream().map(detailDO -> {
            AlarmMonthStatisticFileInfo fileInfo = new AlarmMonthStatisticFileInfo();
            fileInfo.setReportType(detailDO.getReportType());
            fileInfo.setCompanyName(detailDO.getCompanyName());
            // Each length field is the String length (a char count) of the value set just before
            // it.
            fileInfo.setNameLength(detailDO.getCompanyName().length());
            fileInfo.setCompanyCode(detailDO.getCompanyCode());
            fileInfo.setCodeLength(detailDO.getCompanyCode().length());
            fileInfo.setFileType(detailDO.getFileType());
            // The stored fileUrl, including its "?n=" suffix, is turned into a web access URL as
            // is.
            fileInfo.setUrl(fastDFSClient.getWebAccessUrl(detailDO.getFileUrl()));
            fileInfo.setUrlLength(fileInfo.getUrl().length());
            return fileInfo;
        }).collect(Collectors.toList());

        statisticAck.setFileList(fileInfoList);
        MainVehicleInfo info = new MainVehicleInfo();
        info.setDataType(5136);
        info.setData(statisticAck);

        T809Message message = MsgUtil.getT809Message(5120, plantParam.getIp(),
                plantParam.getCenterId(), info);
        Message t809Message = MsgUtil.getMsg(5120, message).assembleDesc809(plateFormId);
        // The message is written on the channel registered for the 809 server id, and the ack user
        // and time are recorded right after. writeAndFlush returns without waiting for delivery.
        WebSubscribeManager.getInstance().getChannel(serverParamList.getServerId809()).writeAndFlush(t809Message);

        alarmMonthStatisticDao.updateAckInfo(id, SystemHelper.getCurrentUsername(), LocalDateTime.now());
    }
}
