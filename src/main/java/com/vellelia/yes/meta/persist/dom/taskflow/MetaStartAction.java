/*
 * Persists a Start node purely through MetaNodeAction; both load and save delegate to the
 * superclass without adding attributes.
 */
package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yigo.meta.taskflow.node.MetaStart;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaStartAction extends MetaNodeAction<MetaStart> {
	/**
	 * 加载开始节点属性
	 */
	public void load(Document doc, Element node, MetaStart start, int version) {
		super.load(doc, node, start, version);
	}

	/**
	 * 保存开始节点属性
	 */
	public void save(Document doc, Element node, MetaStart start, int version) {
		super.save(doc, node, start, version);
	}

}
