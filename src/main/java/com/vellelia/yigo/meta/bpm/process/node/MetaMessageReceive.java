/*
 * Models a node that waits to receive messages, holding a condition string, a message count and an
 * optional Action script. While loading, createChildMetaObject builds the script from an Action
 * child and hands every other tag to MetaNode. getChildMetaObjects lists the script after
 * MetaNode's children, and clone copies the condition and count and gives the copy a cloned
 * script.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaMessageReceive extends MetaNode{
	public static final String TAG_NAME = "MessageReceive";
	
	private String condition = "";
	
	/**
	 * Defaults to 1 when never set, and the setter accepts any int.
	 */
	private int messageCount = 1;

	private MetaBaseScript action = null;
	
    public MetaMessageReceive() {
		super();
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}


	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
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
		// The match is case-insensitive, so "action" or "ACTION" also create the script, and a
		// later Action child replaces an earlier one.
		if (tagName.equalsIgnoreCase("Action")) {
			action = new MetaBaseScript("Action");
			return action;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
    public int getNodeType() {
    	return NodeType.MESSAGE_RECEIVE;
    }

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMessageReceive();
	}
	
    @Override
	public AbstractMetaObject clone(){
    	MetaMessageReceive obj = (MetaMessageReceive)super.clone();
    	obj.condition = this.condition;
    	obj.messageCount = this.messageCount;
    	// A null script stays null on the copy. Otherwise the copy receives the result of
    	// MetaBaseScript.clone rather than the same reference.
    	obj.action = this.action == null ? null : (MetaBaseScript) this.action.clone();

    	return obj;
    }
}
