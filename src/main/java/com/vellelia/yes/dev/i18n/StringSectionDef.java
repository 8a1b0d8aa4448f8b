/*
 * Names 26 string-table sections as public String constants. Each value equals the constant name
 * after the S_ prefix, for example S_PromptMessage holds "PromptMessage".
 */
package com.vellelia.yes.dev.i18n;

public class StringSectionDef {
	
	public static final  String S_DataType = "DataType";
	public static final  String S_Common = "Common";
	/**
	 * ResourcePane passes the literal "General" to StringTable.getString instead of this constant,
	 * so changing the value here would not reach that call.
	 */
	public static final  String S_General = "General";
	public static final  String S_Form = "Form";
	public static final  String S_DataObject = "DataObject";
	public static final  String S_Report = "Report";
	public static final  String S_DataMap = "DataMap";
	public static final  String S_DataMigration = "DataMigration";
	public static final  String S_BPM = "BPM";
	public static final  String S_Entry = "Entry";
	public static final  String S_Solution = "Solution";
	public static final  String S_PropertyGroup = "PropertyGroup";
	public static final  String S_Exception = "Exception";
	public static final  String S_Setting = "Setting";
	public static final  String S_PromptMessage = "PromptMessage";
	public static final  String S_Relation = "Relation";
	public static final  String S_Mobile = "Mobile";
	public static final  String S_FlatCanvas = "FlatCanvas";
	public static final  String S_ExcelTemplate = "ExcelTemplate";
	public static final  String S_I18N = "I18N";
	public static final  String S_Vest = "Vest";
	public static final  String S_Build = "Build";
	public static final  String S_Custom = "Custom";
	public static final  String S_RightsDefinition = "RightsDefinition";
	public static final  String S_BusinessDiagram = "BusinessDiagram";
	public static final  String S_Enhance = "Enhance";
	
}
