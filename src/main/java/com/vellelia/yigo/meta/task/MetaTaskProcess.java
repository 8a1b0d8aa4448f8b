/*
 * Models a task process as a key collection of task nodes plus one optional input data object.
 * While the process is read, createChildMetaObject turns each node tag into the matching node type
 * and stores it under its key. A DataInput tag sets the input data instead. getChildMetaObjects
 * reports only the input data, since the nodes live in the collection itself. clone starts from
 * the collection's clone and then copies the key, caption and version and clones the input data.
 */
package com.vellelia.yigo.meta.task;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.task.data.MetaTaskDataInput;
import com.vellelia.yigo.meta.task.node.MetaTaskBegin;
import com.vellelia.yigo.meta.task.node.MetaTaskDecision;
import com.vellelia.yigo.meta.task.node.MetaTaskEnd;
import com.vellelia.yigo.meta.task.node.MetaTaskException;
import com.vellelia.yigo.meta.task.node.MetaTaskFork;
import com.vellelia.yigo.meta.task.node.MetaTaskJoin;
import com.vellelia.yigo.meta.task.node.MetaTaskNode;
import com.vellelia.yigo.meta.task.node.MetaTaskWorker;

import java.util.LinkedList;

/**
 * A task process (of the task scheduler): its nodes keyed by node key, and its input data.
 */
public class MetaTaskProcess extends GenericKeyCollection<MetaTaskNode> {

	public static final String TAG_NAME = "Process";

	private String key = "";

	private String caption = "";

	/**
	 * Starts at 1 when no version is read.
	 */
	private int version = 1;

	/**
	 * Stays null until a DataInput tag is read.
	 */
	private MetaTaskDataInput dataInput = null;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public MetaTaskDataInput getDataInput() {
		return dataInput;
	}

	public void setDataInput(MetaTaskDataInput dataInput) {
		this.dataInput = dataInput;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Adds dataInput directly to the list, even while it is null. The nodes are not added
		// here.
		list.add(dataInput);
	}

	/**
	 * Node tags make a node, read before it is added under its key; DataInput makes the input
	 * data. Other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		MetaTaskNode child = null;
		// Tags are compared ignoring case, so for example "begin" matches MetaTaskBegin.TAG_NAME
		// whatever its casing. The node tags are tried in this fixed order, and the first match
		// wins.
		if (tagName.equalsIgnoreCase(MetaTaskBegin.TAG_NAME)) {
			child = new MetaTaskBegin();
		} else if (tagName.equalsIgnoreCase(MetaTaskEnd.TAG_NAME)) {
			child = new MetaTaskEnd();
		} else if (tagName.equalsIgnoreCase(MetaTaskDecision.TAG_NAME)) {
			child = new MetaTaskDecision();
		} else if (tagName.equalsIgnoreCase(MetaTaskFork.TAG_NAME)) {
			child = new MetaTaskFork();
		} else if (tagName.equalsIgnoreCase(MetaTaskJoin.TAG_NAME)) {
			child = new MetaTaskJoin();
		} else if (tagName.equalsIgnoreCase(MetaTaskWorker.TAG_NAME)) {
			child = new MetaTaskWorker();
		} else if (tagName.equalsIgnoreCase(MetaTaskException.TAG_NAME)) {
			child = new MetaTaskException();
		}
		if (child != null) {
			child.preProcessMetaObject(env, doc, node, flag, runType);
			add(child);
			return child;
		}
		// DataInput is checked only after no node tag matched. A later DataInput tag replaces an
		// earlier one, and the new object is returned unfilled for the reader to fill rather than
		// preprocessed here.
		if (tagName.equalsIgnoreCase(MetaTaskDataInput.TAG_NAME)) {
			dataInput = new MetaTaskDataInput();
			return dataInput;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTaskProcess();
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast holds because newInstance returns a MetaTaskProcess, and the nodes come from
		// the collection's own clone.
		MetaTaskProcess newObject = (MetaTaskProcess) super.clone();
		newObject.key = key;
		newObject.caption = caption;
		newObject.version = version;
		// The input data is cloned, so the copy's input can change without touching this process.
		// A null input stays null.
		newObject.dataInput = dataInput == null ? null : (MetaTaskDataInput) dataInput.clone();
		return newObject;
	}
}
