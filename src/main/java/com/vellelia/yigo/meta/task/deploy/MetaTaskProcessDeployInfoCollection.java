/*
 * Keyed collection of deploy records. Only DeployInfo children (case ignored) are made into
 * MetaTaskProcessDeployInfo objects.
 */
package com.vellelia.yigo.meta.task.deploy;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;

/**
 * The deployed task processes, keyed by process key.
 */
public class MetaTaskProcessDeployInfoCollection extends AbstractBPMCollection<MetaTaskProcessDeployInfo> {

	public static final String TAG_NAME = "DeployInfoCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTaskProcessDeployInfoCollection();
	}

	@Override
	protected MetaTaskProcessDeployInfo createChildMetaElement(String tagName) {
		// Any other tag gives null, so no record is made for that child.
		return tagName.equalsIgnoreCase(MetaTaskProcessDeployInfo.TAG_NAME) ? new MetaTaskProcessDeployInfo() : null;
	}
}
