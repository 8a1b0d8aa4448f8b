/*
 * Holds a service-task node's single child, its action script: reading the node creates the script
 * when an Action tag appears, listing adds it after the inherited children, and cloning gives the
 * copy its own script.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

/**
 * Service task: runs its action script without a work item.
 */
public class MetaServiceTask extends MetaNode {

	public static final String TAG_NAME = "ServiceTask";

	/**
	 * Stays null until an Action tag is read or setAction runs; getChildMetaObjects still adds it,
	 * so the list can hold a null entry.
	 */
	private MetaBaseScript action = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.SERVICE_TASK;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaServiceTask();
	}

	public MetaBaseScript getAction() {
		return action;
	}

	public void setAction(MetaBaseScript action) {
		this.action = action;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		list.add(action);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// The match ignores case, so action or ACTION also create the script, and a second Action
		// tag replaces the first with a fresh script.
		if (tagName.equalsIgnoreCase("Action")) {
			action = new MetaBaseScript("Action");
			return action;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaServiceTask newObject = (MetaServiceTask) super.clone();
		newObject.action = action == null ? null : (MetaBaseScript) action.clone();
		return newObject;
	}
}
