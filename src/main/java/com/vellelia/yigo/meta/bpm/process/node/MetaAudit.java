/*
 * Audit node data on top of MetaUserTask: it adds where a denial goes and an optional direct-audit
 * condition child. The reader handles the direct-audit tag here and passes every other tag to the
 * user-task reader. Listing and cloning add this node's child after what the parent provides.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaDirectAuditCondition;

import java.util.LinkedList;

/**
 * Audit task: a user task that can be passed or denied. A denial returns to the node of
 * denyNodeKey, or to the node before when denyToLastNode is set.
 */
public class MetaAudit extends MetaUserTask {

	public static final String TAG_NAME = "Audit";

	private String denyNodeKey = "";

	private boolean denyToLastNode = false;

	/**
	 * Null until the reader meets a MetaDirectAuditCondition.TAG element or the setter runs.
	 */
	private MetaDirectAuditCondition directAuditCondition = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.AUDIT;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAudit();
	}

	public String getDenyNodeKey() {
		return denyNodeKey;
	}

	public void setDenyNodeKey(String denyNodeKey) {
		this.denyNodeKey = denyNodeKey;
	}

	public boolean isDenyToLastNode() {
		return denyToLastNode;
	}

	public void setDenyToLastNode(boolean denyToLastNode) {
		this.denyToLastNode = denyToLastNode;
	}

	public MetaDirectAuditCondition getDirectAuditCondition() {
		return directAuditCondition;
	}

	public void setDirectAuditCondition(MetaDirectAuditCondition directAuditCondition) {
		this.directAuditCondition = directAuditCondition;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// Added even when null, so code that walks this list must allow null entries, as with the
		// MetaNode children.
		list.add(directAuditCondition);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Checked before delegating, so this tag never reaches the user-task or MetaNode readers.
		// A second such element replaces the first.
		if (tagName.equalsIgnoreCase(MetaDirectAuditCondition.TAG)) {
			directAuditCondition = new MetaDirectAuditCondition();
			return directAuditCondition;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaAudit newObject = (MetaAudit) super.clone();
		newObject.denyNodeKey = denyNodeKey;
		newObject.denyToLastNode = denyToLastNode;
		// The condition is deep-cloned so the copy and the original do not share it. A null
		// condition stays null.
		newObject.directAuditCondition = directAuditCondition == null ? null : (MetaDirectAuditCondition) directAuditCondition.clone();
		return newObject;
	}
}
