package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.diff.MetaDiffList;
import com.vellelia.yigo.meta.diff.MetaDiffProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

/**
 * Registers a profile for each diff file (root tag Diff) of a project's Diff folder, under the
 * file's Key (the changed object as tag@key, e.g. Form@SO); the diff itself is read on first use.
 * A key met twice fails the scan.
 */
public class MetaDiffScanLoad extends BaseMetaScanLoad {

	private MetaDiffList diffList = null;

	public MetaDiffScanLoad(MetaDiffList diffList, IMetaResolver resolver, MetaProject metaProject, Object context) {
		super(resolver, metaProject, "Diff", context);
		this.diffList = diffList;
	}

	/**
	 * Hook run between the key check and the add; it is empty here.
	 */
	protected void doFind(Object parent, String parentPath, String filePath, String fileName, MetaDiffProfile profile) {
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		JSONObject profileInfo = resolver.readProfile(filePath, 0);
		// Files without a profile, or with a root tag other than Diff, are skipped.
		if (profileInfo == null || !"Diff".equals(profileInfo.optString("TagName"))) {
			return;
		}
		MetaDiffProfile profile = new MetaDiffProfile();
		// optString gives an empty Key when the attribute is missing.
		profile.setKey(profileInfo.optString("Key"));
		profile.setCaption(profileInfo.optString("Caption"));
		profile.setResource(filePath);
		profile.setProject(metaProject);
		// The key is checked against the whole diff list. A clash throws before doFind runs and
		// before the add.
		if (diffList.containsKey(profile.getKey())) {
			throw new MetaException(MetaException.REPEAT_KEY_DEFINED, SimpleStringFormat.format(
					StringTable.getString(null, "", StringTable.RepeatKeyDefined), metaProject.getKey(), profile.getKey()));
		}
		doFind(parent, parentPath, filePath, fileName, profile);
		diffList.add(profile);
	}
}
