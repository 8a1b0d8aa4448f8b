/*
 * Describes one keyed monitor: its key, the name of its class (impl), and optional workflow and
 * node scopes. The scopes are its only children. createChildMetaObject builds one when its tag
 * matches MetaWorkflowScope.TAG_NAME or MetaNodeScope.TAG_NAME, ignoring case, and
 * getChildMetaObjects returns both, workflow first. clone copies key and impl onto a newInstance
 * result and clones each scope that is present. Apart from its tag name and class, it is built
 * like MetaLogger.
 */
package com.vellelia.yigo.meta.bpm.process.monitor;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A monitor (class impl) told of the work in the processes and nodes of its scope.
 */
public class MetaMonitor extends KeyPairMetaObject {

	public static final String TAG_NAME = "Monitor";

	private String key = "";

	private String impl = "";

	private MetaWorkflowScope workflowScope = null;

	/**
	 * Null when no node scope tag was read and the setter was not called.
	 */
	private MetaNodeScope nodeScope = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMonitor();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getImpl() {
		return impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	public MetaWorkflowScope getWorkflowScope() {
		return workflowScope;
	}

	public void setWorkflowScope(MetaWorkflowScope workflowScope) {
		this.workflowScope = workflowScope;
	}

	public MetaNodeScope getNodeScope() {
		return nodeScope;
	}

	public void setNodeScope(MetaNodeScope nodeScope) {
		this.nodeScope = nodeScope;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.add(workflowScope);
		// Gives two entries every time, with null standing for a missing scope.
		list.add(nodeScope);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// The workflow scope is tested first, and a second tag of the same kind replaces the
		// earlier scope.
		if (tagName.equalsIgnoreCase(MetaWorkflowScope.TAG_NAME)) {
			workflowScope = new MetaWorkflowScope();
			return workflowScope;
		}
		if (tagName.equalsIgnoreCase(MetaNodeScope.TAG_NAME)) {
			nodeScope = new MetaNodeScope();
			return nodeScope;
		}
		// Unmatched tags return null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMonitor newObject = (MetaMonitor) newInstance();
		newObject.key = key;
		newObject.impl = impl;
		newObject.workflowScope = workflowScope == null ? null : (MetaWorkflowScope) workflowScope.clone();
		newObject.nodeScope = nodeScope == null ? null : (MetaNodeScope) nodeScope.clone();
		return newObject;
	}

	@Override
	public boolean needPreLoad() {
		// Returns true, like MetaLogger and the other keyed elements here.
		return true;
	}
}
