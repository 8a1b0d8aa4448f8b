package com.vellelia.yigo.meta.taskflow;

import com.vellelia.yes.meta.persist.dom.DomMetaConstants;
import com.vellelia.yes.meta.persist.dom.solution.BaseMetaScanLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

/**
 * Walks the TaskFlow folder of a project and adds a profile for each file whose root is TaskFlow.
 * The flows themselves are read when first asked for.
 */
public class MetaTaskFlowScanLoad extends BaseMetaScanLoad {

	private MetaTaskFlowList taskFlowList = null;

	/**
	 * Kept only for getRunType; loadMetaData does not use it.
	 */
	private int runType = 1;

	public MetaTaskFlowScanLoad(MetaTaskFlowList taskFlowList, IMetaResolver resolver, MetaProject metaProject,
			Object context, int runType) {
		super(resolver, metaProject, DomMetaConstants.TASKFLOW_FOLD, context);
		this.taskFlowList = taskFlowList;
		this.runType = runType;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		// Only the profile of the file is read here, not the whole flow.
		JSONObject profileInfo = resolver.readProfile(filePath, 0);
		// Files with no profile, or whose TagName is not exactly TaskFlow (case counts), are
		// skipped without error.
		if (profileInfo != null && MetaTaskFlow.TAG_NAME.equals(profileInfo.optString("TagName"))) {
			MetaTaskFlowProfile profile = new MetaTaskFlowProfile();
			// optString gives an empty string, not null, when Key or Caption is missing.
			profile.setKey(profileInfo.optString("Key"));
			profile.setCaption(profileInfo.optString("Caption"));
			profile.setResource(filePath);
			profile.setProject(metaProject);
			taskFlowList.add(profile);
		}
	}

	public int getRunType() {
		return runType;
	}
}
