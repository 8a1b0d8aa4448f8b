/*
 * Lists section names for string resources as constants whose values are passed where a section
 * name is expected. S_Excel is the one whose value is lowercase, "excel", unlike the capitalised
 * values around it, so callers should pass the constant rather than retyping the field's name.
 */
package com.vellelia.yes.design.template.base.i18n;

/**
 * 
 * @Description: 资源字符串Section定义，每个Section可以编制若干个字符串资源
 * 
 */
public class StringSectionDef {
	public static final String S_DataType = "DataType";

	public static final String S_Common = "Common";

	// 设计时
	public static final String S_General = "General";
	public static final String S_Form = "Form";
	public static final String S_DataObject = "DataObject";
	public static final String S_Report = "Report";
	public static final String S_DataMap = "DataMap";
	public static final String S_DataMigration = "DataMigration";
	public static final String S_BPM = "BPM";
	public static final String S_Entry = "Entry";
	public static final String S_Solution = "Solution";

	public static final String S_PropertyGroup = "PropertyGroup";
	public static final String S_Exception = "Exception";
	public static final String S_Setting = "Setting";
	public static final String S_PromptMessage = "PromptMessage";
	public static final String S_Relation = "Relation";

	public static final String S_Mobile = "Mobile";
	public static final String S_Excel = "excel";
}
