package com.vellelia.yigo.mq.message;

/**
 * 消息队列消息状态
 *
 */
public class MessageState {

    /**
     * 新:未发送至缓存队列
     */
    public static final int NEW = 0x1;

    /**
     * 已发送至缓存队列
     */
    public static final int SENT = 0x2;

    /**
     * 已确认
     */
    public static final int ACK = 0x3;

    /**
     * 发送失败
     */
    public static final int FAILED = 0x4;

}
