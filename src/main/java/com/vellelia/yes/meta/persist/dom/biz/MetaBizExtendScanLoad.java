/*
 * Builds profile entries for a project's business extensions without loading the full files. For
 * each file path it is given, it reads only the profile (TagName, Key, Caption) through the
 * resolver. It then makes a MetaChargingObjectProfile or a MetaChargingRuleGroupProfile that
 * records the file path and the project, and adds it to the matching list of the shared
 * MetaBizExtend.
 */
package com.vellelia.yes.meta.persist.dom.biz;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.charging.MetaChargingObjectProfile;
import com.vellelia.yes.meta.persist.dom.charging.MetaChargingRuleGroupProfile;
import com.vellelia.yes.meta.persist.dom.solution.BaseMetaScanLoad;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.biz.MetaBizExtend;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

/**
 * Registers the business extensions of a project's BizExtend folder: a ChargingObject file goes to
 * the charging object list, a ChargingRuleGroup file to the rule group list; other files are left
 * out. A key met twice in one list fails the scan.
 */
public class MetaBizExtendScanLoad extends BaseMetaScanLoad {

	/**
	 * The target whose two lists gather profiles across every file of the scan; the caller
	 * supplies it and keeps sharing it.
	 */
	private MetaBizExtend bizExtend = null;

	public MetaBizExtendScanLoad(MetaBizExtend bizExtend, IMetaResolver resolver, MetaProject metaProject,
			Object context) {
		super(resolver, metaProject, "BizExtend", context);
		this.bizExtend = bizExtend;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		JSONObject profileInfo = resolver.readProfile(filePath, 0);
		// A file with no profile is skipped quietly instead of failing the scan.
		if (profileInfo == null) {
			return;
		}
		String tagName = profileInfo.optString("TagName");
		// optString gives an empty string for a missing Key, so two files of the same kind that
		// both lack a Key collide and the second throws.
		String key = profileInfo.optString("Key");
		if ("ChargingObject".equals(tagName)) {
			// The check runs before the profile is built, so on a repeat the list is left
			// unchanged.
			if (bizExtend.getCharginbObjectList().containsKey(key)) {
				throw repeated(key);
			}
			MetaChargingObjectProfile profile = new MetaChargingObjectProfile();
			profile.setKey(key);
			profile.setCaption(profileInfo.optString("Caption"));
			profile.setResource(filePath);
			profile.setProject(metaProject);
			bizExtend.getCharginbObjectList().add(profile);
		} else if ("ChargingRuleGroup".equals(tagName)) {
			if (bizExtend.getChargingRuleGroupList().containsKey(key)) {
				throw repeated(key);
			}
			MetaChargingRuleGroupProfile profile = new MetaChargingRuleGroupProfile();
			profile.setKey(key);
			profile.setCaption(profileInfo.optString("Caption"));
			profile.setResource(filePath);
			profile.setProject(metaProject);
			bizExtend.getChargingRuleGroupList().add(profile);
		}
	}

	/**
	 * Builds the duplicate error from the localized RepeatKeyDefined text, filling in the project
	 * key first and then the repeated key.
	 */
	private MetaException repeated(String key) {
		return new MetaException(MetaException.REPEAT_BIZ_EXTEND_DEFINED, SimpleStringFormat.format(
				StringTable.getString(null, "", StringTable.RepeatKeyDefined), metaProject.getKey(), key));
	}
}
