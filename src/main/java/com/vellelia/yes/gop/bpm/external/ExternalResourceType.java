/*
 * Holds integer codes 0 through 9 for kinds of external resource. The tag name has the same text
 * as the JSON key under which GlobalExternalUtil stores the code.
 */
package com.vellelia.yes.gop.bpm.external;

public class ExternalResourceType {
	/**
	 * Matches the literal key "ExternalResourceType" that GlobalExternalUtil writes.
	 */
	public final static String TAG_NAME = "ExternalResourceType";
	// 条件
	public final static int CONDITION = 0;
	// 事件集合
	public final static int EVENT_COLLECTION = 1;
	// 自动赋值相关
	public final static int AUTO_IGNORE_NO_PARTICIPATOR = 2;
	// bpm工作流操作
	public final static int BPMOPERATION = 3;

	public final static int PERM = 4;

	public final static int PRE_CONDITION = 5;

	public final static int TIMER = 6;
	
	public final static int CREATE_TRIGGER = 7;
	
	public final static int FINISH_TRIGGER = 8;
	
	public final static int PARTICIPATOR = 9;
}
