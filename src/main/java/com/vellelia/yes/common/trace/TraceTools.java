/*
 * Provides trace helpers: random 16-character ids drawn from lowercase letters and digits, and
 * elapsed-time labels that list each bucket the time exceeds.
 */
package com.vellelia.yes.common.trace;

import com.aventrix.jnanoid.jnanoid.NanoIdUtils;

/**
 * 跟踪基础信息的工具类
 *
 */
public class TraceTools {

    /**
     * 生成的ID的长度
     */
    private final static int ID_SIZE = 16;

    /**
     * 生成ID所用的字符集
     */
    private static final char[] ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();

    /**
     * 生成identifier
     * @return
     */
    public static String createNanoId(){
        return NanoIdUtils.randomNanoId(NanoIdUtils.DEFAULT_NUMBER_GENERATOR, ALPHABET, ID_SIZE);
    }

    /**
     * 计算程序运行耗时级别
     * @param consumeTime
     */
    public static String calcConsumeLevel(long consumeTime) {
        StringBuilder sb = new StringBuilder();
        // For 2500 ms the output is "2500ms/TimeCostLevel100ms200ms500ms" plus the seconds part
        // "1s2s". For 12000 ms the seconds part is "1s2s5s10s".
        sb.append(consumeTime).append("ms");
        if (consumeTime > 100L)
            sb.append("/TimeCostLevel100ms");
        if (consumeTime > 200L)
            sb.append("200ms");
        if (consumeTime > 500L)
            sb.append("500ms");
        if (consumeTime > 1000L) {
            consumeTime = consumeTime / 1000;
            int mathpower = 0;
            calcConsumeLevelbyAlgorism(sb,mathpower,consumeTime);
        }
        return sb.toString();
    }

    /***
     * 记录算法
     * @param sb
     * @param mathpower
     * @param consumeTime
     */
    private static void calcConsumeLevelbyAlgorism(StringBuilder sb, int mathpower, long consumeTime) {

        // The value is in whole seconds; each pass checks the 1, 2 and 5 steps at the current
        // power of ten. It then divides by 10 and recurses one power higher until the quotient
        // reaches zero.
        if (consumeTime >= 1L)
            sb.append(Math.round(Math.pow(10,mathpower))).append("s");
        if (consumeTime >= 2L)
            sb.append((2L * Math.round(Math.pow(10,mathpower)))).append("s");
        if (consumeTime >= 5L)
            sb.append((5L * Math.round(Math.pow(10,mathpower)))).append("s");

        consumeTime = consumeTime / 10;
        if (consumeTime >= 1L) {
            mathpower++;
            calcConsumeLevelbyAlgorism(sb,mathpower,consumeTime);
        }
    }
}
