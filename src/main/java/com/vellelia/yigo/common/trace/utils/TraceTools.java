/*
 * Helpers for WebTraceSupport: random 16-character span ids drawn from digits and lowercase
 * letters, and a label that lists every elapsed-time threshold a duration passes.
 */
package com.vellelia.yigo.common.trace.utils;

import com.aventrix.jnanoid.jnanoid.NanoIdUtils;

/**
 * Trace工具
 */
public class TraceTools {

    // 定义生成 ID 的大小为 16
    private static final int ID_SIZE = 16;
    // 定义仅包含数字和小写字母的字符集
    private static final char[] ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();

    /**
     * 生成通用的Nano id，长度为16。
     */
    public static String createNanoId() {
        return NanoIdUtils.randomNanoId(NanoIdUtils.DEFAULT_NUMBER_GENERATOR, ALPHABET, ID_SIZE);
    }

    /**
     * 计算耗时等级
     */
    public static String calcConsumeLevel(long consumeTime) {
        StringBuilder sb = new StringBuilder();
        sb.append(consumeTime).append("ms");
        // Thresholds are strict: 100 gives just "100ms", while 350 gives
        // "350ms/TimeCostLevel100ms200ms".
        if (consumeTime > 100) {
            sb.append("/TimeCostLevel100ms");
        }
        if (consumeTime > 200) {
            sb.append("200ms");
        }
        if (consumeTime > 500) {
            sb.append("500ms");
        }
        if (consumeTime > 1000) {
            // Above one second the value switches to whole seconds.
            consumeTime = consumeTime / 1000;
            int mathpower = 0;
            calcConsumeLevelbyAlgorism(sb, mathpower, consumeTime);
        }

        return sb.toString();
    }

    /**
     * Appends 1, 2 and 5 steps for each power of ten. For example, 25000 ms becomes 25 s, which
     * yields "1s2s5s" and then "10s20s".
     */
    private static void calcConsumeLevelbyAlgorism(StringBuilder sb, int mathpower, long consumeTime) {
        if (consumeTime >= 1) {
            sb.append(Math.round(Math.pow(10, mathpower))).append("s");
        }
        if (consumeTime >= 2) {
            sb.append(2 * Math.round(Math.pow(10, mathpower))).append("s");
        }
        if (consumeTime >= 5) {
            sb.append(5 * Math.round(Math.pow(10, mathpower))).append("s");
        }
        consumeTime = consumeTime / 10;
        if (consumeTime > 1) {
            mathpower = mathpower + 1;
            calcConsumeLevelbyAlgorism(sb, mathpower, consumeTime);
        }
    }
}
