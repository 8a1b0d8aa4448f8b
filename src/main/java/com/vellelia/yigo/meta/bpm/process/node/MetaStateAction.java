/*
 * Describes a state-action node: a deny node key, a link back to its state, a main operation, an
 * optional batch operation and optional participators. Reading creates the operation, the batch
 * operation or the participators as their tags appear. Listing returns those three after the
 * inherited children. Cloning copies the deny key and deep-copies the three children.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;

import java.util.LinkedList;

/**
 * Action offered in a state: its operation (keyed by the node key after post processing) and an
 * optional batch operation, for the participators. The state node is set by
 * MetaProcess.doPostProcess.
 */
public class MetaStateAction extends MetaNode {

	public static final String TAG_NAME = "StateAction";

	private String denyNodeKey = "";
	/**
	 * A link to another node rather than an owned child, so getChildMetaObjects leaves it out.
	 */
	private MetaState stateNode = null;

	/**
	 * Starts as an empty operation, unlike the batch operation and the participators, which stay
	 * null until their tags are read; a tag matching MetaBPMOperation.TAG_NAME replaces this
	 * default object.
	 */
	private MetaBPMOperation operation = new MetaBPMOperation();

	private MetaBPMOperation batchOperation = null;

	private MetaParticipatorCollection participatorCollection = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.STATE_ACTION;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStateAction();
	}

	public String getDenyNodeKey() {
		return denyNodeKey;
	}

	public void setDenyNodeKey(String denyNodeKey) {
		this.denyNodeKey = denyNodeKey;
	}

	public MetaBPMOperation getOperation() {
		return operation;
	}

	public void setOperation(MetaBPMOperation operation) {
		this.operation = operation;
	}

	public MetaBPMOperation getBatchOperation() {
		return batchOperation;
	}

	public void setBatchOperation(MetaBPMOperation batchOperation) {
		this.batchOperation = batchOperation;
	}

	public MetaParticipatorCollection getParticipatorCollection() {
		return participatorCollection;
	}

	public void setParticipatorCollection(MetaParticipatorCollection participatorCollection) {
		this.participatorCollection = participatorCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		list.add(operation);
		// batchOperation and participatorCollection may still be null here, so the list can hold
		// null entries.
		list.add(batchOperation);
		list.add(participatorCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// The main operation's tag is checked before the literal BatchOperation tag; both branches
		// build a MetaBPMOperation, and only the tag decides which field receives it.
		if (tagName.equalsIgnoreCase(MetaBPMOperation.TAG_NAME)) {
			operation = new MetaBPMOperation();
			return operation;
		}
		if (tagName.equalsIgnoreCase("BatchOperation")) {
			batchOperation = new MetaBPMOperation();
			return batchOperation;
		}
		if (tagName.equalsIgnoreCase(MetaParticipatorCollection.TAG_NAME)) {
			participatorCollection = new MetaParticipatorCollection();
			return participatorCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaStateAction newObject = (MetaStateAction) super.clone();
		newObject.denyNodeKey = denyNodeKey;
		// The null check keeps clone working after setOperation(null), even though the field
		// starts non-null.
		newObject.operation = operation == null ? null : (MetaBPMOperation) operation.clone();
		newObject.batchOperation = batchOperation == null ? null : (MetaBPMOperation) batchOperation.clone();
		newObject.participatorCollection = participatorCollection == null ? null : (MetaParticipatorCollection) participatorCollection.clone();
		return newObject;
	}

	public MetaState getStateNode() {
		return stateNode;
	}

	public void setStateNode(MetaState stateNode) {
		this.stateNode = stateNode;
	}
}
