/*
 * Describes a user-task node: string and flag settings plus ten optional child objects for
 * participators, permissions, operations, assistance, timer items, auto-commit items, a message
 * and three external links. Reading matches each child tag ignoring case and stores a fresh object
 * in the matching field. Listing returns all ten after the inherited children in a fixed order.
 * Cloning copies the scalars and deep-copies every non-null child. Four collections start as empty
 * objects, so their getters return non-null until a setter passes null; the other six stay null
 * until their tag is read.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAssistanceCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAutoCommitItemCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAutoIgnoreExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaCreateTriggerExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaFinishTriggerExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;
import com.vellelia.yigo.meta.bpm.process.message.MetaNodeMessage;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;

import java.util.LinkedList;

/**
 * User task: a work item for the participators, opened on the form of formKey. The assistance
 * collection holds helper nodes that run beside it; the triggers run when its work item is made
 * and when it is finished. Participators and assistance nodes start empty, since the engine walks
 * them for every user task.
 */
public class MetaUserTask extends MetaNode {

	public static final String TAG_NAME = "UserTask";

	private String formKey = "";

	private String createTrigger = "";

	private String finishTrigger = "";

	/**
	 * The three auto flags default to false and are plain settings in this class; clone copies
	 * each one.
	 */
	private boolean autoIgnoreNoParticipator = false;

	private boolean autoCommitSameParticipator = false;

	private boolean autoCommitContainSameParticipator = false;

	/**
	 * Starts as an empty collection rather than null; a tag matching
	 * MetaParticipatorCollection.TAG_NAME replaces it with a fresh one and drops the default
	 * object.
	 */
	private MetaParticipatorCollection participatorCollection = new MetaParticipatorCollection();

	/**
	 * The perm, the operation collection, the message and the three external links start null and
	 * stay null unless their tag is read or a setter runs.
	 */
	private MetaPerm perm = null;

	private MetaOperationCollection operationCollection = null;

	private MetaAssistanceCollection assistanceCollection = new MetaAssistanceCollection();

	/**
	 * Timer items and auto-commit items also start as empty collections, so a task read without
	 * those tags still lists and clones non-null objects for them.
	 */
	private MetaTimerItemCollection timerItemCollection = new MetaTimerItemCollection();

	private MetaAutoCommitItemCollection metaAutoCommitItemCollection = new MetaAutoCommitItemCollection();

	private MetaNodeMessage nodeMessage = null;

	private MetaCreateTriggerExternalLink createTriggerExternalLink = null;

	private MetaFinishTriggerExternalLink finishTriggerExternalLink = null;

	private MetaAutoIgnoreExternalLink autoIgnoreExternalLink = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.USER_TASK;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaUserTask();
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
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

	public boolean isAutoIgnoreNoParticipator() {
		return autoIgnoreNoParticipator;
	}

	public void setAutoIgnoreNoParticipator(boolean autoIgnoreNoParticipator) {
		this.autoIgnoreNoParticipator = autoIgnoreNoParticipator;
	}

	public boolean isAutoCommitSameParticipator() {
		return autoCommitSameParticipator;
	}

	public void setAutoCommitSameParticipator(boolean autoCommitSameParticipator) {
		this.autoCommitSameParticipator = autoCommitSameParticipator;
	}

	public boolean isAutoCommitContainSameParticipator() {
		return autoCommitContainSameParticipator;
	}

	public void setAutoCommitContainSameParticipator(boolean autoCommitContainSameParticipator) {
		this.autoCommitContainSameParticipator = autoCommitContainSameParticipator;
	}

	public MetaParticipatorCollection getParticipatorCollection() {
		return participatorCollection;
	}

	/**
	 * Accepts null; getChildMetaObjects then lists a null entry, and clone keeps the copy's field
	 * null.
	 */
	public void setParticipatorCollection(MetaParticipatorCollection participatorCollection) {
		this.participatorCollection = participatorCollection;
	}

	public MetaPerm getPerm() {
		return perm;
	}

	public void setPerm(MetaPerm perm) {
		this.perm = perm;
	}

	/**
	 * An operation collection exists only after its tag is read or setOperationCollection runs, so
	 * this getter can return null for a task that has none.
	 */
	public MetaOperationCollection getOperationCollection() {
		return operationCollection;
	}

	public void setOperationCollection(MetaOperationCollection operationCollection) {
		this.operationCollection = operationCollection;
	}

	public MetaAssistanceCollection getAssistanceCollection() {
		return assistanceCollection;
	}

	public void setAssistanceCollection(MetaAssistanceCollection assistanceCollection) {
		this.assistanceCollection = assistanceCollection;
	}

	public MetaTimerItemCollection getTimerItemCollection() {
		return timerItemCollection;
	}

	public void setTimerItemCollection(MetaTimerItemCollection timerItemCollection) {
		this.timerItemCollection = timerItemCollection;
	}

	public MetaAutoCommitItemCollection getMetaAutoCommitItemCollection() {
		return metaAutoCommitItemCollection;
	}

	public void setMetaAutoCommitItemCollection(MetaAutoCommitItemCollection metaAutoCommitItemCollection) {
		this.metaAutoCommitItemCollection = metaAutoCommitItemCollection;
	}

	public MetaNodeMessage getNodeMessage() {
		return nodeMessage;
	}

	public void setNodeMessage(MetaNodeMessage nodeMessage) {
		this.nodeMessage = nodeMessage;
	}

	public MetaCreateTriggerExternalLink getCreateTriggerExternalLink() {
		return createTriggerExternalLink;
	}

	public void setCreateTriggerExternalLink(MetaCreateTriggerExternalLink createTriggerExternalLink) {
		this.createTriggerExternalLink = createTriggerExternalLink;
	}

	public MetaFinishTriggerExternalLink getFinishTriggerExternalLink() {
		return finishTriggerExternalLink;
	}

	public void setFinishTriggerExternalLink(MetaFinishTriggerExternalLink finishTriggerExternalLink) {
		this.finishTriggerExternalLink = finishTriggerExternalLink;
	}

	public MetaAutoIgnoreExternalLink getAutoIgnoreExternalLink() {
		return autoIgnoreExternalLink;
	}

	public void setAutoIgnoreExternalLink(MetaAutoIgnoreExternalLink autoIgnoreExternalLink) {
		this.autoIgnoreExternalLink = autoIgnoreExternalLink;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The order is fixed: inherited children first, then participators, perm, operations,
		// assistance, timer items, auto-commit items, message, and the create, finish and
		// auto-ignore links, with null fields still taking a slot. For example, a task read with
		// only a perm tag lists the default participators, the new perm, null, the default
		// assistance, timer and auto-commit collections, then four nulls.
		super.getChildMetaObjects(list);
		list.add(participatorCollection);
		list.add(perm);
		list.add(operationCollection);
		list.add(assistanceCollection);
		list.add(timerItemCollection);
		list.add(metaAutoCommitItemCollection);
		list.add(nodeMessage);
		list.add(createTriggerExternalLink);
		list.add(finishTriggerExternalLink);
		list.add(autoIgnoreExternalLink);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Each branch compares tagName with one child's TAG_NAME ignoring case and returns at the
		// first match, so the branch order decides ties; reading the same tag twice replaces the
		// earlier object, because each branch assigns a new instance.
		if (tagName.equalsIgnoreCase(MetaParticipatorCollection.TAG_NAME)) {
			participatorCollection = new MetaParticipatorCollection();
			return participatorCollection;
		}
		if (tagName.equalsIgnoreCase(MetaPerm.TAG_NAME)) {
			perm = new MetaPerm();
			return perm;
		}
		if (tagName.equalsIgnoreCase(MetaOperationCollection.TAG_NAME)) {
			operationCollection = new MetaOperationCollection();
			return operationCollection;
		}
		if (tagName.equalsIgnoreCase(MetaAssistanceCollection.TAG_NAME)) {
			assistanceCollection = new MetaAssistanceCollection();
			return assistanceCollection;
		}
		if (tagName.equalsIgnoreCase(MetaTimerItemCollection.TAG_NAME)) {
			timerItemCollection = new MetaTimerItemCollection();
			return timerItemCollection;
		}
		if (tagName.equalsIgnoreCase(MetaAutoCommitItemCollection.TAG_NAME)) {
			metaAutoCommitItemCollection = new MetaAutoCommitItemCollection();
			return metaAutoCommitItemCollection;
		}
		if (tagName.equalsIgnoreCase(MetaNodeMessage.TAG_NAME)) {
			nodeMessage = new MetaNodeMessage();
			return nodeMessage;
		}
		if (tagName.equalsIgnoreCase(MetaCreateTriggerExternalLink.TAG_NAME)) {
			createTriggerExternalLink = new MetaCreateTriggerExternalLink();
			return createTriggerExternalLink;
		}
		if (tagName.equalsIgnoreCase(MetaFinishTriggerExternalLink.TAG_NAME)) {
			finishTriggerExternalLink = new MetaFinishTriggerExternalLink();
			return finishTriggerExternalLink;
		}
		if (tagName.equalsIgnoreCase(MetaAutoIgnoreExternalLink.TAG_NAME)) {
			autoIgnoreExternalLink = new MetaAutoIgnoreExternalLink();
			return autoIgnoreExternalLink;
		}
		// Tags that match none of the ten child types fall through to MetaNode's handling.
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		// super.clone produces the new object, and the lines below overwrite each field so the
		// copy holds its own clone of every non-null child.
		MetaUserTask newObject = (MetaUserTask) super.clone();
		// Strings and booleans are copied directly, which is enough because strings are immutable.
		newObject.formKey = formKey;
		newObject.createTrigger = createTrigger;
		newObject.finishTrigger = finishTrigger;
		newObject.autoIgnoreNoParticipator = autoIgnoreNoParticipator;
		newObject.autoCommitSameParticipator = autoCommitSameParticipator;
		newObject.autoCommitContainSameParticipator = autoCommitContainSameParticipator;
		// Every child follows the same pattern: null stays null, otherwise the child's own clone
		// is cast back to its type, and a clone that returned another type would throw
		// ClassCastException here.
		newObject.participatorCollection = participatorCollection == null ? null : (MetaParticipatorCollection) participatorCollection.clone();
		newObject.perm = perm == null ? null : (MetaPerm) perm.clone();
		newObject.operationCollection = operationCollection == null ? null : (MetaOperationCollection) operationCollection.clone();
		newObject.assistanceCollection = assistanceCollection == null ? null : (MetaAssistanceCollection) assistanceCollection.clone();
		newObject.timerItemCollection = timerItemCollection == null ? null : (MetaTimerItemCollection) timerItemCollection.clone();
		newObject.metaAutoCommitItemCollection = metaAutoCommitItemCollection == null ? null : (MetaAutoCommitItemCollection) metaAutoCommitItemCollection.clone();
		newObject.nodeMessage = nodeMessage == null ? null : (MetaNodeMessage) nodeMessage.clone();
		newObject.createTriggerExternalLink = createTriggerExternalLink == null ? null : (MetaCreateTriggerExternalLink) createTriggerExternalLink.clone();
		newObject.finishTriggerExternalLink = finishTriggerExternalLink == null ? null : (MetaFinishTriggerExternalLink) finishTriggerExternalLink.clone();
		newObject.autoIgnoreExternalLink = autoIgnoreExternalLink == null ? null : (MetaAutoIgnoreExternalLink) autoIgnoreExternalLink.clone();
		return newObject;
	}
}
