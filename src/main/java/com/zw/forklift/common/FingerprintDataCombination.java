/*
 * Rebuilds a fingerprint library that a vehicle terminal uploads in numbered packets into one byte
 * array. analysisFingerprintData checks each packet's additive checksum and returns single-packet
 * uploads directly. Otherwise it collects packets in FingerprintDataCache under SIM number plus
 * fingerprint id until numbers 1 to the total count are all present, then joins them and checks
 * the length. The first stored packet schedules a 30-second timer-wheel task that discards the
 * partial data and logs a timeout; completion or changed totals remove the cache entry and cancel
 * that task.
 */
package com.zw.forklift.common;

import com.alibaba.fastjson.JSONObject;
import com.zw.forklift.cache.FingerprintDataCache;
import com.zw.forklift.dto.device.FingerprintPackData;

import io.netty.util.HashedWheelTimer;
import io.netty.util.Timeout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 *     车机指纹库获取指令工具类 0x80 ID-1 L-2 指纹库总长(BCD[4])-4 协议保留字(WORD)-2 指纹库总包数(WORD)-2
 *     包号(WORD)-2 DATA-n ChkSum-1 字段说明: ID-用户ID L-指纹库包数据长度 指纹库总长-指纹库长度
 *     指纹库总包数-沟通指纹需要的总包数 包号-指纹库的当前包号 DATA-指纹库数据包数据 ChkSum-当前包校验码 计算方法为
 *     当前包所有字节的累加和
 * </p>
 *
 */
public class FingerprintDataCombination {

    /**
     * 定时轮具体执行任务
     */
    private static final HashedWheelTimer timingWheel = new HashedWheelTimer();

    /**
     * Pending timeout tasks use the same SIM-number-plus-id key as the cache, so cancelTimeOut can
     * find the task when assembly ends early.
     */
    private static final Map<String, Timeout> timeoutMap = new ConcurrentHashMap<>(16);

    private static final Logger logger = LoggerFactory.getLogger(FingerprintDataCombination.class);

    /**
     * Matches each word character with at least three word characters before it and four after, so
     * ABCDEFGHIJ is logged as ABC***GHIJ.
     */
    private static final String IDENTITY_REGEX = "(?<=\\w{3})\\w(?=\\w{4})";

    /**
     * The four placeholders take monitor name, masked identity, packet number and total count;
     * recordLog appends the result text after the final colon.
     */
    private static final String LOG_FORMAT = "[{}]驾驶员指纹特征数据上传,身份证号: {}, 当前包序号: {}, 总包数： {}。处理结果: ";

    /**
     * 计算所有字节的累加和
     *
     * @param data data
     * @return java.lang.Integer
     */
    public static Integer sumCheck(byte[] data) {
        int sum = 0;
        for (byte value : data) {
            sum += (value & 0xFF);
        }
        // Adds bytes as unsigned values and keeps the low 8 bits: 0xFF plus 0x02 is 257, giving 1;
        // an empty array gives 0.
        return sum & 0xFF;
    }

    /**
     * 对车机过来的指纹库数据进行组包
     *
     * @param fpInfo      车机指纹库数据
     * @param monitorName 监控员名称
     * @param mobile      sim卡号
     * @return byte[] 完整的指纹数据
     */
    public static synchronized byte[] analysisFingerprintData(JSONObject fpInfo, String monitorName, String mobile) {
        // 身份证号
        String number = fpInfo.getString("number");
        // 指纹数据
        byte[] data = fpInfo.getBytes("data");
        // 指纹id
        Integer id = fpInfo.getInteger("id");
        // 指纹库总长
        Integer totalLen = fpInfo.getInteger("totalLen");
        // 指纹库总包数
        Integer totalCount = fpInfo.getInteger("totalCount");
        // 包号
        Integer packageNo = fpInfo.getInteger("packageNo");
        // 当前包校验码
        Integer packChecksum = fpInfo.getInteger("packChecksum");
        // 总校验码
        Integer totalChecksum = fpInfo.getInteger("totalChecksum");

        // 包校验码不正确
        if(!Objects.equals(sumCheck(data), packChecksum)) {
            // A packet failing its own checksum is dropped without touching packets already cached
            // for this key.
            recordLog("组包失败,当前包校验码不正确", monitorName, number, packageNo, totalCount);
            return new byte[0];
        }

        // 总包数==1, 不需要组包
        if(Objects.equals(totalCount, 1)) {
            // 总校验码不正确
            if(!Objects.equals(sumCheck(data), totalChecksum)) {
                // For one packet the whole library is that packet, so its sum must also equal the
                // total checksum; the packet-number range check below is not applied here.
                recordLog("组包失败,总校验码不正确", monitorName, number, packageNo, totalCount);
                return new byte[0];
            }
            return data;
        }

        // 包号须在 1 ~ 总包数 范围内
        if(Objects.isNull(totalCount) || Objects.isNull(packageNo) || totalCount < 1
                || packageNo < 1 || packageNo > totalCount) {
            // A null total or a packet number outside 1 to totalCount is rejected before any cache
            // access.
            recordLog("组包失败,包序号或总包数不正确", monitorName, number, packageNo, totalCount);
            return new byte[0];
        }

        FingerprintPackData monitorDriverPackData = FingerprintDataCache.getPackData(mobile, id);
        // 首包：缓存并等待其余数据包
        if(Objects.isNull(monitorDriverPackData)) {
            // Whichever packet arrives first, not necessarily number 1, seeds the entry, and its
            // totalLen and totalCount become the reference for later packets.
            FingerprintDataCache.addPackData(mobile, id, initFpPackEntity(fpInfo));
            recordLog("等待组包", monitorName, number, packageNo, totalCount);
            // The timeout message is built now, with the identity masked, because the timer task
            // only receives this string.
            String outMsg = String.format("[%s]驾驶员指纹特征数据上传,身份证号: %s, 当前包序号: %d, 总包数：%d。处理结果: 组包失败,30s内未收到所有数据包",
                    monitorName, number.replaceAll(IDENTITY_REGEX, "*"), packageNo, totalCount);
            // 30 s 后自删
            addTimeOut(mobile, id, outMsg);
            return new byte[0];
        }

        // 指纹总长度或指纹数据总包数不一致
        if(!Objects.equals(monitorDriverPackData.getTotalCount(), totalCount)
                || !Objects.equals(monitorDriverPackData.getTotalLen(), totalLen)) {
            recordLog("指纹数据总长度或指纹数据总包数改变,取消组包", monitorName, number, packageNo, totalCount);
            // Changed totals discard the collected packets and the pending timer rather than
            // mixing two uploads.
            cancelGroupFingerprintData(mobile, id);
            return new byte[0];
        }

        // A packet number already present is overwritten, so a resent packet replaces its earlier
        // data.
        Map<Integer, byte[]> packageMap = Optional.ofNullable(monitorDriverPackData.getPackDataMap())
                .orElse(new ConcurrentHashMap<>());
        packageMap.put(packageNo, data);
        // The map is set on the object taken from the cache with no new put, so the 30-second
        // expiry still counts from the first packet.
        monitorDriverPackData.setPackDataMap(packageMap);

        if(!packageNumValidation(packageMap, monitorDriverPackData.getTotalCount())) {
            recordLog("等待组包", monitorName, number, packageNo, totalCount);
            return new byte[0];
        }
        // 包数量满足，组装数据
        cancelGroupFingerprintData(mobile, id);

        byte[] wholeData = groupFingerprintData(packageMap, monitorDriverPackData.getTotalCount());
        // The cache entry and timer were cleared just before this check, so a length mismatch also
        // ends the upload and the next packet for this key starts a new one.
        if(!Objects.equals(wholeData.length, monitorDriverPackData.getTotalLen())) {
            recordLog("组包失败,组包指纹数据长度与totalLen不一致", monitorName, number, packageNo, totalCount);
            return new byte[0];
        }

        recordLog("指纹数据组包完成", monitorName, number, packageNo, totalCount);
        return wholeData;
    }

    private static void cancelGroupFingerprintData(String mobile, Integer id) {
        FingerprintDataCache.removePackData(mobile, id);
        // Both are dropped so the timer cannot later log a timeout for an upload that has already
        // ended.
        cancelTimeOut(mobile, id);
    }

    /**
     * 包数量验证
     *
     * @param packageMap 包序列映射
     * @param totalNum   包总数量
     * @return boolean 包数量是否满足
     */
    private static boolean packageNumValidation(Map<Integer, byte[]> packageMap, Integer totalNum) {
        // Only numbers 1 to totalNum are checked, stopping at the first gap: with totalNum 3 and
        // keys 1 and 3, index 2 fails.
        for (int index = 1; index <= totalNum; index++) {
            if(!packageMap.containsKey(index)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 组包
     *
     * @param packageMap 分批次上报且已经校验过的组包
     * @param totalNum   包总数量
     * @return byte[] 整个包的数据
     */
    private static byte[] groupFingerprintData(Map<Integer, byte[]> packageMap, Integer totalNum) {
        List<byte[]> wholeData = new ArrayList<>();
        int lengthByte = 0;

        // The first pass sums lengths so the result is allocated once; it relies on
        // packageNumValidation having confirmed every index exists.
        for (int index = 1; index <= totalNum; index++) {
            byte[] packData = packageMap.get(index);
            lengthByte += packData.length;
            wholeData.add(packageMap.get(index));
        }
        final byte[] allBytes = new byte[lengthByte];
        int countLength = 0;
        // Copies in packet-number order: packets of 200, 200 and 56 bytes land at offsets 0, 200
        // and 400 of a 456-byte array.
        for (byte[] byteData : wholeData) {
            System.arraycopy(byteData, 0, allBytes, countLength, byteData.length);
            countLength += byteData.length;
        }

        return allBytes;
    }

    private static FingerprintPackData initFpPackEntity(JSONObject fpInfo) {
        // 指纹id
        Integer id = fpInfo.getInteger("id");
        // 指纹库总长
        Integer totalLen = fpInfo.getInteger("totalLen");
        // 指纹库总包数
        Integer totalCount = fpInfo.getInteger("totalCount");
        // 包号
        Integer packageNo = fpInfo.getInteger("packageNo");
        // 总校验码
        Integer totalChecksum = fpInfo.getInteger("totalChecksum");
        // 身份证号
        String number = fpInfo.getString("number");
        // 指纹数据
        byte[] data = fpInfo.getBytes("data");

        FingerprintPackData totalPackData = new FingerprintPackData();
        totalPackData.setId(id);
        totalPackData.setNumber(number);
        totalPackData.setTotalLen(totalLen);
        totalPackData.setTotalCount(totalCount);
        totalPackData.setTotalChecksum(totalChecksum);
        Map<Integer, byte[]> packInfo = new ConcurrentHashMap<>();
        packInfo.put(packageNo, data);
        totalPackData.setPackDataMap(packInfo);

        return totalPackData;
    }

    private static void recordLog(String result, String monitorName, String identity, Integer packageNo, Integer totalCount) {
        String logIdentity = identity.replaceAll(IDENTITY_REGEX, "*");
        logger.info(LOG_FORMAT + result, monitorName, logIdentity, packageNo, totalCount);
    }

    /**
     * 30秒后若仍未组包完成，清除缓存的分包数据并打印日志
     *
     * @param mobile    设备号(sim卡)
     * @param id        指纹id
     * @param msg       超时日志
     **/
    private static void addTimeOut(String mobile, Integer id, String msg) {
        String key = mobile
                + id;
        Timeout timeout = timingWheel.newTimeout(timeOut -> {
            if(timeOut.isCancelled()) {
                return;
            }
            // On expiry the partial packets and this task's own map entry are removed before the
            // timeout is logged.
            FingerprintDataCache.removePackData(mobile, id);
            cancelTimeOut(mobile, id);
            logger.info(msg);
        }, 30, TimeUnit.SECONDS);
        timeoutMap.put(key, timeout);
    }

    private static void cancelTimeOut(String mobile, Integer id) {
        String key = mobile
                + id;
        // Removing before cancelling makes a missing key, such as after the task has already run,
        // a no-op.
        Timeout timeout = timeoutMap.remove(key);
        if(timeout != null) {
            timeout.cancel();
        }
    }
}
