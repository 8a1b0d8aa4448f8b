/*
 * Persists a Fork node purely through MetaNodeAction; both overrides delegate to the superclass
 * and add no attributes.
 */
package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yigo.meta.taskflow.node.MetaFork;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaForkAction extends MetaNodeAction<MetaFork> {
	/**
	 * 加载分支节点属性
	 */
	public void load(Document doc, Element node, MetaFork fork, int version) {
		super.load(doc, node, fork, version);
	}

	/**
	 * 保存分支节点属性
	 */
	public void save(Document doc, Element node, MetaFork fork, int version) {
		super.save(doc, node, fork, version);
	}

}
