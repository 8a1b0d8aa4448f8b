/*
 * Describes a state node's settings and its two optional children, participators and permissions.
 * Reading builds each child when its tag appears. Listing hands both on after the inherited
 * children. Cloning copies the strings and gives the copy its own clone of each non-null child,
 * while a null child stays null. The string fields start empty rather than null.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;

import java.util.LinkedList;

/**
 * State node: sets the document field fieldKey to fieldValue (and the status) while the instance
 * stays in it. useStateTask is set by MetaProcess.doPostProcess when every flow out of the state
 * leads to a state action.
 */
public class MetaState extends MetaNode {

	public static final String TAG_NAME = "State";

	private String status = "";

	private String createTrigger = "";

	private String finishTrigger = "";

	private String fieldKey = "";

	private String fieldValue = "";
	/**
	 * No tag sets this flag here; it starts false and is written only through setUseStateTask.
	 */
	private boolean useStateTask = false;

	/**
	 * Stays null until a tag matching MetaParticipatorCollection.TAG_NAME is read or the setter
	 * runs; perm behaves the same way with MetaPerm.TAG_NAME.
	 */
	private MetaParticipatorCollection participatorCollection = null;

	private MetaPerm perm = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.STATE;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaState();
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTrigger() {
		return createTrigger;
	}

	public void setCreateTrigger(String createTrigger) {
		this.createTrigger = createTrigger;
	}

	public String getFinishTrigger() {
		return finishTrigger;
	}

	public void setFinishTrigger(String finishTrigger) {
		this.finishTrigger = finishTrigger;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public MetaParticipatorCollection getParticipatorCollection() {
		return participatorCollection;
	}

	public void setParticipatorCollection(MetaParticipatorCollection participatorCollection) {
		this.participatorCollection = participatorCollection;
	}

	public MetaPerm getPerm() {
		return perm;
	}

	public void setPerm(MetaPerm perm) {
		this.perm = perm;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// Both fields are added whether or not they are set, so the list can hold null entries, in
		// the order participators, then permissions.
		list.add(participatorCollection);
		list.add(perm);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Tags are compared ignoring case, and a repeated tag replaces the earlier child with a
		// fresh one; any other tag is passed on to MetaNode.
		if (tagName.equalsIgnoreCase(MetaParticipatorCollection.TAG_NAME)) {
			participatorCollection = new MetaParticipatorCollection();
			return participatorCollection;
		}
		if (tagName.equalsIgnoreCase(MetaPerm.TAG_NAME)) {
			perm = new MetaPerm();
			return perm;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		// The strings can be shared with the original because they are immutable; the child
		// objects are cloned so the copy gets its own instances.
		MetaState newObject = (MetaState) super.clone();
		newObject.status = status;
		newObject.createTrigger = createTrigger;
		newObject.finishTrigger = finishTrigger;
		newObject.fieldKey = fieldKey;
		newObject.fieldValue = fieldValue;
		newObject.participatorCollection = participatorCollection == null ? null : (MetaParticipatorCollection) participatorCollection.clone();
		newObject.perm = perm == null ? null : (MetaPerm) perm.clone();
		return newObject;
	}

	public boolean isUseStateTask() {
		return useStateTask;
	}

	public void setUseStateTask(boolean useStateTask) {
		this.useStateTask = useStateTask;
	}
}
