/*
 * Persists an End node purely through MetaNodeAction; both overrides delegate to the superclass
 * and add no attributes.
 */
package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yigo.meta.taskflow.node.MetaEnd;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEndAction extends MetaNodeAction<MetaEnd> {
	/**
	 * 加载结束节点属性
	 */
	public void load(Document doc, Element node, MetaEnd end, int version) {
		super.load(doc, node, end, version);
	}

	/**
	 * 保存结束节点属性
	 */
	public void save(Document doc, Element node, MetaEnd end, int version) {
		super.save(doc, node, end, version);
	}

}
