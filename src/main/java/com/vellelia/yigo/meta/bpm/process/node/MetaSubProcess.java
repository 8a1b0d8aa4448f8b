package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Sub process node: starts an instance of the process of subProcessKey, waiting for it or not
 * (syncMode, see SyncMode). A non-empty autoStartAction is run to start the sub process.
 */
public class MetaSubProcess extends MetaNode {

	public static final String TAG_NAME = "SubProcess";

	private String subProcessKey = "";

	/**
	 * 0 until set; the values are those of SyncMode.
	 */
	private int syncMode = 0;

	/**
	 * Empty by default, meaning no start action is run.
	 */
	private String autoStartAction = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.SUB_PROCESS;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSubProcess();
	}

	public String getSubProcessKey() {
		return subProcessKey;
	}

	public void setSubProcessKey(String subProcessKey) {
		this.subProcessKey = subProcessKey;
	}

	public int getSyncMode() {
		return syncMode;
	}

	public void setSyncMode(int syncMode) {
		this.syncMode = syncMode;
	}

	public String getAutoStartAction() {
		return autoStartAction;
	}

	public void setAutoStartAction(String autoStartAction) {
		this.autoStartAction = autoStartAction;
	}

	@Override
	public AbstractMetaObject clone() {
		// Only plain values are copied here; the strings are immutable, so the copy can share
		// them.
		MetaSubProcess newObject = (MetaSubProcess) super.clone();
		newObject.subProcessKey = subProcessKey;
		newObject.syncMode = syncMode;
		newObject.autoStartAction = autoStartAction;
		return newObject;
	}
}
