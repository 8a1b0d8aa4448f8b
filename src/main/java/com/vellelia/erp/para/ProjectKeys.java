/*
 * Holds the project key strings as compile-time constants, each built by appending a module suffix
 * to GLOBAL_PROJECT_KEY, so the whole set shares one prefix. ParaScope reads them when its
 * constants are built, and package-private access keeps them inside this package.
 */
package com.vellelia.erp.para;

class ProjectKeys {
	/**
	 * Every other key in this class begins with this value, so changing it changes all of them,
	 * and ParaScope.global returns it unchanged.
	 */
	public static final String GLOBAL_PROJECT_KEY = ""; 
	/**
	 * Both operands are constants, so each concatenation is folded at compile time and these
	 * fields can be inlined into classes that use them; after editing a value, those classes need
	 * recompiling to see it.
	 */
	public static final String BASIS_PROJECT_KEY = GLOBAL_PROJECT_KEY + "basisconfig";
	public static final String BK_BASIC_PROJECT_KEY = GLOBAL_PROJECT_KEY + "BK_Basic";
	public static final String COMMON_PROJECT_KEY = GLOBAL_PROJECT_KEY + "Common";
	public static final String MM_PROJECT_KEY = GLOBAL_PROJECT_KEY + "mmconfig";
	public static final String SD_PROJECT_KEY = GLOBAL_PROJECT_KEY + "sdconfig";
	public static final String TM_PROJECT_KEY = GLOBAL_PROJECT_KEY + "tmconfig";
	public static final String QM_PROJECT_KEY = GLOBAL_PROJECT_KEY + "qmconfig";
	public static final String PP_PROJECT_KEY = GLOBAL_PROJECT_KEY + "ppconfig";
	public static final String FI_PROJECT_KEY = GLOBAL_PROJECT_KEY + "ficonfig";
	public static final String CO_PROJECT_KEY = GLOBAL_PROJECT_KEY + "coconfig";
	public static final String PS_PROJECT_KEY = GLOBAL_PROJECT_KEY + "psconfig";
	public static final String PM_PROJECT_KEY = GLOBAL_PROJECT_KEY + "pmconfig";
	public static final String HR_PROJECT_KEY = GLOBAL_PROJECT_KEY + "hrconfig";
	public static final String FM_PROJECT_KEY = GLOBAL_PROJECT_KEY + "fmconfig";
	public static final String WMS_PROJECT_KEY = GLOBAL_PROJECT_KEY + "wmsconfig";
	public static final String SRM_PROJECT_KEY = GLOBAL_PROJECT_KEY + "srmconfig";
	public static final String DM_PROJECT_KEY = GLOBAL_PROJECT_KEY + "dmconfig";
	public static final String COPA_PROJECT_KEY = GLOBAL_PROJECT_KEY + "copaconfig";
	public static final String BC_PROJECT_KEY = GLOBAL_PROJECT_KEY + "bcconfig";
	public static final String EPM_PROJECT_KEY = GLOBAL_PROJECT_KEY + "epmconfig";
	public static final String CM_PROJECT_KEY = GLOBAL_PROJECT_KEY + "cmconfig";
	public static final String TCM_PROJECT_KEY = GLOBAL_PROJECT_KEY + "tcmconfig";
	public static final String ARCHIVE_PROJECT_KEY = GLOBAL_PROJECT_KEY + "archiveconfig";
	public static final String INTERNAL_TEST_PROJECT_KEY = GLOBAL_PROJECT_KEY + "internaltest";
	public static final String WEB_PROJECT_KEY = GLOBAL_PROJECT_KEY + "webconfig";
	public static final String BPMN_PROJECT_KEY = GLOBAL_PROJECT_KEY + "bpmnconfig";
}
