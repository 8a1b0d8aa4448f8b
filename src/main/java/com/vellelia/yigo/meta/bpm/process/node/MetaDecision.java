/*
 * Decision node that reports NodeType.DECISION. It keeps a condition string and an optional
 * MetaConditonExternalLink child. The reader creates the link for its tag and lets MetaNode handle
 * every other tag. Child listing and cloning include the link after the base node's children.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaConditonExternalLink;

import java.util.LinkedList;

/**
 * Decision: the condition is evaluated when the node is reached and the way out is the sequence
 * flow whose condition matches its value.
 */
public class MetaDecision extends MetaNode {

	public static final String TAG_NAME = "Decision";

	/**
	 * Stored as plain text; nothing in this class parses or checks it.
	 */
	private String condition = "";

	/**
	 * Null until the link element is read or the setter runs.
	 */
	private MetaConditonExternalLink conditonExternalLink = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.DECISION;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDecision();
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public MetaConditonExternalLink getConditonExternalLink() {
		return conditonExternalLink;
	}

	public void setConditonExternalLink(MetaConditonExternalLink conditonExternalLink) {
		this.conditonExternalLink = conditonExternalLink;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		list.add(conditonExternalLink);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// A second link element replaces the first, because the field is simply reassigned.
		if (tagName.equalsIgnoreCase(MetaConditonExternalLink.TAG_NAME)) {
			conditonExternalLink = new MetaConditonExternalLink();
			return conditonExternalLink;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDecision newObject = (MetaDecision) super.clone();
		newObject.condition = condition;
		// The link is deep-cloned, while the condition string is shared as an immutable String.
		newObject.conditonExternalLink = conditonExternalLink == null ? null : (MetaConditonExternalLink) conditonExternalLink.clone();
		return newObject;
	}
}
