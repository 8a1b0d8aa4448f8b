/*
 * Shared string keys for the form ID, operation details and skip lists in message handling;
 * readers and writers must use these exact spellings.
 */
package com.vellelia.yes.erp.message.base;

public class Constant4Message {
	
	public static final String SysFormID = "Sys_Form_ID";
	
	public static final String SysOpt = "Sys_Opt";
	
	public static final String SysOptType = "Sys_Opt_Type";//操作编号
	
	public static final String SysOptCaption = "Sys_Opt_Caption";//操作标题
	
	public static final String SysOptSkipMessages = "Sys_Opt_Skip_Messages";//已处理的消息项
	
	public static final String SkipAllMessageItems = "Skip_All_Message_Items";
	
}
