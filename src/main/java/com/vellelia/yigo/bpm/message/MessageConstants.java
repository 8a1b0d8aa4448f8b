/*
 * Holds fixed string names for process-engine messaging; the default tag and the default reply
 * destination share one value.
 */
package com.vellelia.yigo.bpm.message;

/**
 * 消息传递相关的常量 
 *
 */
public class MessageConstants {
	public static final String DEFAULT_BPM_TAG = "yigo-bpm";
	public static final String	DEFAULT_REPLY_DESTINATION	= "yigo-bpm";
	
	public static final String BPM_BASIC = "bpm-basic";
	public static final String USER_MSG = "bpm-user-msg";
}
