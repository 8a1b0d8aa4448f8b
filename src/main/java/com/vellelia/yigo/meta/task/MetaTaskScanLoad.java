/*
 * Handles one file at a time from a project's task folder and feeds a shared MetaTask. Task files
 * are read in full and their deploy infos are appended to that MetaTask's deploy collection.
 * Process files only get a profile, which reads the process later through the resolver it keeps.
 * Files with any other root tag are skipped.
 */
package com.vellelia.yigo.meta.task;

import com.vellelia.yes.meta.persist.dom.DomMetaConstants;
import com.vellelia.yes.meta.persist.dom.solution.BaseMetaScanLoad;
import com.vellelia.yes.meta.persist.dom.task.MetaTaskLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.task.deploy.MetaTask;
import com.vellelia.yigo.meta.task.deploy.MetaTaskProcessDeployInfo;

import org.json.JSONObject;

/**
 * Walks the Task folder of a project: a file whose root is Task adds its deploy infos to the
 * solution's MetaTask, a file whose root is Process adds a profile (keyed "Key_V" plus version).
 */
public class MetaTaskScanLoad extends BaseMetaScanLoad {

	private MetaTask metaTask = null;

	private int runType = 1;

	public MetaTaskScanLoad(MetaTask metaTask, IMetaResolver resolver, MetaProject metaProject, Object context,
			int runType) {
		super(resolver, metaProject, DomMetaConstants.TASK_FOLD, context);
		this.metaTask = metaTask;
		this.runType = runType;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		// Only the file's profile header is read here, so the root tag can choose a branch before
		// any full load; a null header skips the file.
		JSONObject profileInfo = resolver.readProfile(filePath, 0);
		if (profileInfo == null) {
			return;
		}
		String tagName = profileInfo.optString("TagName");
		if (MetaTask.TAG_NAME.equals(tagName)) {
			MetaTaskLoad load = new MetaTaskLoad(runType);
			load.load(resolver, filePath);
			MetaTask task = (MetaTask) load.getRootMetaObject();
			if (task != null) {
				// Infos from every task file go into the same shared collection, so several task
				// files add up in one MetaTask.
				for (MetaTaskProcessDeployInfo info : task.getDeployInfoCollection()) {
					metaTask.getDeployInfoCollection().add(info);
				}
			}
		} else if (MetaTaskProcess.TAG_NAME.equals(tagName)) {
			String key = profileInfo.optString("Key");
			String versionStr = profileInfo.optString("Version");
			// An empty Version means 1. Text that is not a number makes parseInt throw
			// NumberFormatException out of loadMetaData.
			int version = versionStr.length() > 0 ? Integer.parseInt(versionStr) : 1;
			MetaTaskProcessProfile profile = new MetaTaskProcessProfile();
			profile.setKey(key);
			profile.setCaption(profileInfo.optString("Caption"));
			profile.setVersion(version);
			profile.setResource(filePath);
			profile.setProject(metaProject);
			profile.setResolver(resolver);
			// For example, key Pay with version 2 is stored under Pay_V2. A later file with the
			// same key and version replaces the earlier profile in the HashMap.
			metaTask.getProfileMap().put(key + "_V" + version, profile);
		}
	}
}
