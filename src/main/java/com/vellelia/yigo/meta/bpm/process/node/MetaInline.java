/*
 * Inline node that reports NodeType.INLINE. It adds only the key of the process to run inline,
 * which starts empty and has no child element of its own. clone copies it after the base node
 * fields.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Inline node: runs the process of inlineProcessKey inside this instance.
 */
public class MetaInline extends MetaNode {

	public static final String TAG_NAME = "Inline";

	private String inlineProcessKey = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.INLINE;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaInline();
	}

	public String getInlineProcessKey() {
		return inlineProcessKey;
	}

	public void setInlineProcessKey(String inlineProcessKey) {
		this.inlineProcessKey = inlineProcessKey;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaInline newObject = (MetaInline) super.clone();
		newObject.inlineProcessKey = inlineProcessKey;
		return newObject;
	}
}
