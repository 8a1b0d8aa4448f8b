/*
 * Enumerates parameter scopes, each tied at construction to one project key from ProjectKeys and
 * read back through getProjectKey; since ProjectKeys is package-private, code outside this package
 * reaches those keys only through this enum.
 */
package com.vellelia.erp.para;

public enum ParaScope {
	/**
	 * global maps to the shared key that ProjectKeys places in front of every other key; each
	 * single_ constant maps to exactly one module key.
	 */
	global(ProjectKeys.GLOBAL_PROJECT_KEY), 
	single_Basis(ProjectKeys.BASIS_PROJECT_KEY), 
	single_FI(ProjectKeys.FI_PROJECT_KEY),
	single_CO(ProjectKeys.CO_PROJECT_KEY),
	single_MM(ProjectKeys.MM_PROJECT_KEY), 
	single_SD(ProjectKeys.SD_PROJECT_KEY), 
	single_TM(ProjectKeys.TM_PROJECT_KEY), 
	single_PP(ProjectKeys.PP_PROJECT_KEY),
	single_PS(ProjectKeys.PS_PROJECT_KEY),
	single_QM(ProjectKeys.QM_PROJECT_KEY),
	single_COPA(ProjectKeys.COPA_PROJECT_KEY), 
	single_DM(ProjectKeys.DM_PROJECT_KEY),
	single_BC(ProjectKeys.BC_PROJECT_KEY),
	single_CM(ProjectKeys.CM_PROJECT_KEY),
	single_EPM(ProjectKeys.EPM_PROJECT_KEY),
	single_HR(ProjectKeys.HR_PROJECT_KEY),
	single_PM(ProjectKeys.PM_PROJECT_KEY),
	single_WMS(ProjectKeys.WMS_PROJECT_KEY),
	single_SRM(ProjectKeys.SRM_PROJECT_KEY),
	single_FM(ProjectKeys.FM_PROJECT_KEY),
	single_TCM(ProjectKeys.TCM_PROJECT_KEY),
	single_ARCHIVE(ProjectKeys.ARCHIVE_PROJECT_KEY), 
	single_INTERNALTEST(ProjectKeys.INTERNAL_TEST_PROJECT_KEY),
	single_BPMN(ProjectKeys.BPMN_PROJECT_KEY),
	single_Design(ProjectKeys.WEB_PROJECT_KEY);

	/**
	 * Set once by the constructor and never reassigned in this enum.
	 */
	private String projectKey;

	private ParaScope(String projectKey) {
		this.projectKey = projectKey;
	}

	public String getProjectKey() {
		return projectKey;
	}
}
