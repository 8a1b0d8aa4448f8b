/*
 * Node that reports NodeType.MESSAGE_SEND and holds the receiving node's ID and a message
 * collection child. The reader builds the collection for MetaMessageCollection.TAG_NAME and defers
 * other tags to MetaNode. Listing and cloning add the collection after the base node's children.
 * This collection is separate from the single MetaMessage field that MetaNode keeps.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.message.MetaMessageCollection;

import java.util.LinkedList;

/**
 * Message send node: sends each message of its collection, to the receiving node of receiverID
 * (-1 for none).
 */
public class MetaMessageSend extends MetaNode {

	public static final String TAG_NAME = "MessageSend";

	private int receiverID = -1;

	/**
	 * Null until read or set, and appended to the child list even when null.
	 */
	private MetaMessageCollection messageCollection = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.MESSAGE_SEND;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMessageSend();
	}

	public int getReceiverID() {
		return receiverID;
	}

	public void setReceiverID(int receiverID) {
		this.receiverID = receiverID;
	}

	public MetaMessageCollection getMessageCollection() {
		return messageCollection;
	}

	public void setMessageCollection(MetaMessageCollection messageCollection) {
		this.messageCollection = messageCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		list.add(messageCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		if (tagName.equalsIgnoreCase(MetaMessageCollection.TAG_NAME)) {
			messageCollection = new MetaMessageCollection();
			return messageCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMessageSend newObject = (MetaMessageSend) super.clone();
		newObject.receiverID = receiverID;
		// receiverID is copied as a primitive, and the collection is deep-cloned so the two nodes
		// do not share messages.
		newObject.messageCollection = messageCollection == null ? null : (MetaMessageCollection) messageCollection.clone();
		return newObject;
	}
}
