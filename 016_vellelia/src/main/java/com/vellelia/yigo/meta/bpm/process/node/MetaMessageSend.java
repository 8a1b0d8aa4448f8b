package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.message.MetaMessageCollection;

import java.util.LinkedList;

/**
 * Message send node: sends each message of its collection.
 */
public class MetaMessageSend extends MetaNode {

	public static final String TAG_NAME = "MessageSend";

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
		newObject.messageCollection = messageCollection == null ? null : (MetaMessageCollection) messageCollection.clone();
		return newObject;
	}
}
