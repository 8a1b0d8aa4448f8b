package com.vellelia.yigo.bpm.message;

/**
 * 消息常数
 *
 */
public class MessageConstants {
	/** BPM消息 */
	public static final String DEFAULT_BPM_TAG = "yigo-bpm";
	/** 默认回复目标 */
	public final static String DEFAULT_REPLY_DESTINATION = DEFAULT_BPM_TAG;
	/** BPM消息头 */
	public static final String BPM_HEAD = "bpm-head";
	/** BPM消息基础数据 */
	public static final String BPM_BASIC = "bpm-basic";
	/** 消息内容 */
	public final static String USER_MSG = "bpm-user-msg";
}
