/*
 * Matches devices' general replies to the callers waiting for them. waitForReply registers a
 * future in a shared static map keyed by SIM number and message serial number, and replyReceived
 * removes that entry and completes it with the result. Each future also drops its own entry when
 * it completes in any way, including cancellation by the waiter, so the map holds only pending
 * requests.
 */
package com.zw.forklift.cache;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通用应答
 */
public class CurrencyAnswerReplyWaiter {

    // (sim卡号, 流水号) -> Future回调
    private static final Map<CommandKey, CompletableFuture<Integer>> waiterFuture = new ConcurrentHashMap<>();

    /**
     * 等待设备的通用应答
     *
     * @param number 设备号(sim卡)
     * @param msgSN 消息流水号
     * @return java.util.concurrent.CompletableFuture 应答结果
     */
    public static CompletableFuture<Integer> waitForReply(String number, int msgSN) {
        CommandKey key = new CommandKey(number, msgSN);

        // 应答到达时由 replyReceived 完成; 等待方放弃(取消)时移除
        return waiterFuture.computeIfAbsent(key, k -> {
            CompletableFuture<Integer> future = new CompletableFuture<>();
            // remove(k, future) drops the entry only while it still maps to this future, so it
            // does nothing after replyReceived has already removed it.
            future.whenComplete((result, e) -> waiterFuture.remove(k, future));
            return future;
        });
    }

    /**
     * 当设备回复通用应答相应时，记录对应的回复内容，结束等待
     *
     * @param number 设备号(sim卡)
     * @param msgSN 应答流水号
     * @param result 结果
     */
    public static void replyReceived(String number, int msgSN, int result) {
        CommandKey key = new CommandKey(number, msgSN);
        CompletableFuture<Integer> future = waiterFuture.remove(key);
        // A reply with no registered waiter, or a repeated reply, is ignored.
        if (future == null) {
            return;
        }
        future.complete(result);
    }

    public static class CommandKey {

        private final String mobile;

        private final int msgSN;

        public CommandKey(String mobile, int msgSN) {
            this.mobile = mobile;
            this.msgSN = msgSN;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CommandKey that = (CommandKey) o;
            if (msgSN != that.msgSN) {
                return false;
            }
            return mobile.equals(that.mobile);
        }

        @Override
        public int hashCode() {
            // mobile must be non-null, since hashCode and equals both call its methods.
            int result = mobile.hashCode();
            result += msgSN;
            return result;
        }
    }

}
