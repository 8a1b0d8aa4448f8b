/*
 * Declares String constants that are inlined at compile time, and the eleven Ext values equal
 * their field names minus D_.
 */
package com.vellelia.yes.dev.i18n;

public class EnhanceStrDef {
	public final static String D_ExtService = "ExtService";
	public final static String D_ExtSysService = "ExtSysService";
	public final static String D_ExtMidFunction = "ExtMidFunction";
	public final static String D_ExtUIFunction = "ExtUIFunction";
	public final static String D_ExtStartListener = "ExtStartListener";
	public final static String D_ExtImportService = "ExtImportService";
	public final static String D_ExtExportService = "ExtExportService";
	public final static String D_ExtPostExportService = "ExtPostExportService";
	public final static String D_ExtReportFunction = "ExtReportFunction";
	public final static String D_ExtUpdateListener = "ExtUpdateListener";
	public final static String D_ExtDataProcess = "ExtDataProcess";

	/**
	 * These upper-case fields hold mixed-case text, and "Name" equals DataObjectStrDef.D_Name, so
	 * the value cannot tell the two apart.
	 */
	public final static String D_NAME = "Name";
	public final static String D_DESCRIPTION = "Description";
	public final static String D_IMPL = "Impl";
}
