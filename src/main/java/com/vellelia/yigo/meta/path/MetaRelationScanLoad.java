/*
 * Reads each file found in a project's relation folder and sorts it by the tag name in its
 * profile. Path files become profiles in the shared relation list. Relation check files are parsed
 * in full and their targets are merged into the shared relation check. Both collections come from
 * the constructor and are filled across calls, one file per loadMetaData call. Files with any
 * other tag name are skipped.
 */
package com.vellelia.yigo.meta.path;

import com.vellelia.yes.meta.persist.dom.relation.path.check.MetaRelationCheckload;
import com.vellelia.yes.meta.persist.dom.solution.BaseMetaScanLoad;
import com.vellelia.yigo.common.def.PathTargetType;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.path.check.MetaCheckTarget;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

/**
 * Scans the Relation folder of a project: each relation path file (root Path) is registered as a
 * profile in the relation list, each relation check file (root RelationCheck) is read and its
 * targets are added to the solution's relation check.
 */
public class MetaRelationScanLoad extends BaseMetaScanLoad {
	/**
	 * Shared with the caller; targets from every check file scanned are added here.
	 */
	private MetaRelationCheck relationCheck = null;

	private MetaRelationList relationList = null;

	private int runType = 1;

	public MetaRelationScanLoad(MetaRelationCheck relationCheck, MetaRelationList relationList, IMetaResolver resolver,
			MetaProject metaProject, Object context, int runType) {
		// "Relation" is passed to the base scanner as the folder this loader walks.
		super(resolver, metaProject, "Relation", context);
		this.relationCheck = relationCheck;
		this.relationList = relationList;
		this.runType = runType;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		JSONObject profileInfo = resolver.readProfile(filePath, 0);
		// A file whose profile can't be read is skipped without an error.
		if (profileInfo == null) {
			return;
		}
		// optString gives "" for a missing tag, which matches neither branch, so such a file is
		// ignored.
		String tagName = profileInfo.optString("TagName");
		if (MetaRelationPath.TAG_NAME.equals(tagName)) {
			MetaRelationProfile profile = new MetaRelationProfile();
			profile.setKey(profileInfo.optString("Key"));
			profile.setCaption(profileInfo.optString("Caption"));
			profile.setType(PathTargetType.parse(profileInfo.optString("Type")));
			profile.setFormkey(profileInfo.optString("FormKey"));
			profile.setTargetkey(profileInfo.optString("TargetKey"));
			// Only a profile is built here: the file path and project are kept on it, not the
			// parsed path.
			profile.setResource(filePath);
			profile.setProject(metaProject);
			this.relationList.add(profile);
		} else if (MetaRelationCheck.TAG_NAME.equals(tagName)) {
			// Unlike path files, check files are loaded completely now, with the run type given to
			// the constructor.
			MetaRelationCheckload load = new MetaRelationCheckload(this.runType);
			load.load(resolver, filePath);
			MetaRelationCheck check = (MetaRelationCheck) load.getRootMetaObject();
			// A file with no root object adds nothing to the shared check.
			if (check != null) {
				for (MetaCheckTarget target : check) {
					this.relationCheck.add(target);
				}
			}
		}
	}
}
