/*
 * Decides whether a project key counts as an ERP project by keeping a static set of project keys
 * whose project's solution key matches one fixed value, minus the keys listed in a setting.
 * isErpConfig fills the set on first use through initExtendConfig, and later calls only read it;
 * calling initExtendConfig again rebuilds the set from the current metadata.
 */
package com.vellelia.erp.register;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ErpConfig {
	// ERP项目集合
	static HashSet<String> erpConfig = null;

	public static boolean isErpConfig(String bindingProjectKey) throws Throwable {
		if (erpConfig == null) {
			initExtendConfig();
		}
		if (erpConfig != null && erpConfig.contains(bindingProjectKey)) {
			return true;
		}
		return false;
	}

	public static void initExtendConfig() throws Throwable {
		erpConfig = new HashSet<String>();
		MetaSimpleSetting metaSimpleSetting =
				MetaFactory.getGlobalInstance().getSetting().getSimpleSetting("NotERPConfig");
		String projectKeysStr = metaSimpleSetting == null ? "" : TypeConvertor.toString(metaSimpleSetting.get("ProjectKeys"));
		// The list is split on commas without trimming, so a setting of "A, B" excludes "A" and "
		// B" but not "B".
		List<String> projectKeys = Arrays.asList(projectKeysStr.split(","));
		MetaSolution solution = MetaFactory.getGlobalInstance().getSolution();
		for (Iterator<MetaProjectProfile> iterator = solution.getProjectCollection().iterator(); iterator.hasNext(); ) {
			MetaProjectProfile MetaProjectProfile = iterator.next();
			MetaSolution tempSolution = MetaProjectProfile.getProject().getSolution();
			if (tempSolution.getKey().equalsIgnoreCase("BokeERP")) {
				String Projectkey = MetaProjectProfile.getKey();
				// Matching against the excluded list is exact and case sensitive, unlike the
				// solution key test above.
				if (!projectKeys.contains(Projectkey)) {
					erpConfig.add(Projectkey);
				}
			}
		}
	}
}
