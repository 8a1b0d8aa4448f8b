/*
 * Turns each scanned file under the project's Report folder into a MetaReportProfile and files it
 * in a shared MetaReportList. The base scanner drives the walk and calls loadMetaData once per
 * file. That method reads only the profile summary through the resolver, fills the profile, then
 * finds or creates the sub-list for its form key. It then rejects a duplicate key, runs the doFind
 * hook and adds the profile.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.report.MetaReportList;
import com.vellelia.yigo.meta.report.MetaReportProfile;
import com.vellelia.yigo.meta.report.MetaReportSubList;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

/**
 * Registers a profile for each report file (root tag Report) of a project's Report folder, in the
 * sub-list of its form (FormKey; reports without one share the sub-list of the empty key). A
 * report key met twice in one sub-list fails the scan.
 */
public class MetaReportScanLoad extends BaseMetaScanLoad {

	/**
	 * Shared with the caller and filled across every loadMetaData call of a scan.
	 */
	private MetaReportList reportList = null;

	public MetaReportScanLoad(MetaReportList reportList, IMetaResolver resolver, MetaProject metaProject, Object context) {
		super(resolver, metaProject, "Report", context);
		this.reportList = reportList;
	}

	/**
	 * Hook that runs after the duplicate check and before the profile is added, so an override
	 * sees a filled profile that is not yet in its sub-list. It does nothing here.
	 */
	protected void doFind(Object parent, String parentPath, String filePath, String fileName, MetaReportProfile profile) {
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		// Files whose profile cannot be read, or whose root tag is not Report, are skipped without
		// an error.
		JSONObject profileInfo = resolver.readProfile(filePath, 0);
		if (profileInfo == null || !"Report".equals(profileInfo.optString("TagName"))) {
			return;
		}
		MetaReportProfile profile = new MetaReportProfile();
		profile.setKey(profileInfo.optString("Key"));
		profile.setCaption(profileInfo.optString("Caption"));
		String formKey = profileInfo.optString("FormKey");
		profile.setFormKey(formKey);
		profile.setGroup(profileInfo.optString("Group"));
		// Default is set only when the attribute is present, so a missing value leaves the
		// profile's own default in place. Boolean.parseBoolean gives true only for "true" in any
		// case, so Default="yes" sets false.
		String defaultType = profileInfo.optString("Default");
		if (!defaultType.isEmpty()) {
			profile.setDefault(Boolean.parseBoolean(defaultType));
		}
		profile.setProject(metaProject);
		profile.setResource(filePath);

		MetaReportSubList subList = reportList.get(formKey);
		if (subList == null) {
			subList = new MetaReportSubList();
			subList.setKey(formKey);
			reportList.add(subList);
		}
		// The check is per sub-list: key "R1" can load under both forms "A" and "B", but a second
		// "R1" under "A" throws, naming the project key and the report key.
		if (subList.containsKey(profile.getKey())) {
			throw new MetaException(MetaException.REPEAT_REPORE_DEFINED, SimpleStringFormat.format(
					StringTable.getString(null, "", StringTable.RepeatReportDefined), metaProject.getKey(), profile.getKey()));
		}
		doFind(parent, parentPath, filePath, fileName, profile);
		subList.add(profile);
	}
}
