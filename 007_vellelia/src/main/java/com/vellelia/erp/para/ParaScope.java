/*
 * Scopes a parameter can belong to, each tied to one project key from ProjectKeys and read back
 * through getProjectKey.
 */
package com.vellelia.erp.para;

// 参数的作用域枚举
public enum ParaScope {
	/**
	 * global and single_Design take equal keys, so getProjectKey alone cannot tell those two
	 * scopes apart.
	 */
	global(ProjectKeys.globalKey), 
	single_Basis(ProjectKeys.basisKey),
	single_FI(ProjectKeys.fiKey),
	single_CO(ProjectKeys.coKey),
	single_MM(ProjectKeys.mmKey), 
	single_SD(ProjectKeys.sdKey), 
	single_PP(ProjectKeys.ppKey), 
	single_PS(ProjectKeys.psKey), 
	single_QM(ProjectKeys.qmKey), 
	single_COPA(ProjectKeys.copaKey),
	single_DM(ProjectKeys.dmKey),
	single_BC(ProjectKeys.bcKey),
	single_CM(ProjectKeys.cmKey),
	single_EPM(ProjectKeys.epmKey),
	single_HR(ProjectKeys.hrKey),
	single_PM(ProjectKeys.pmKey),
	single_WMS(ProjectKeys.wmsKey),
	single_FM(ProjectKeys.fmKey),
	single_Design(ProjectKeys.designKey);

	private String projectKey;
	ParaScope(String projectKey) {
		this.projectKey = projectKey;
	}

	public String getProjectKey() {
		return projectKey;
	}
}
