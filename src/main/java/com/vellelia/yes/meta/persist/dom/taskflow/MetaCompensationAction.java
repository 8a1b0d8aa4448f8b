/*
 * Reads and writes a compensation node's TaskName and Impl attributes on top of the shared node
 * attributes that MetaNodeAction handles.
 */
package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.taskflow.node.MetaCompensation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCompensationAction extends MetaNodeAction<MetaCompensation> {
	/**
	 * 构造一个补偿节点动作对象
	 */
	public MetaCompensationAction() {}

	/**
	 * 加载补偿节点属性
	 */
	public void load(Document doc, Element node, MetaCompensation compensation, int version) {
		// The base node fields load first, then the two compensation attributes, and each of those
		// defaults to the empty string when absent.
		super.load(doc, node, compensation, version);
		
		compensation.setTaskName(DomHelper.readAttr(node, "TaskName", ""));
		compensation.setImpl(DomHelper.readAttr(node, "Impl", ""));
	}

	/**
	 * 保存补偿节点属性
	 */
	public void save(Document doc, Element node, MetaCompensation compensation, int version) {
		// Save keeps the same order, attribute names and empty-string defaults as load.
		super.save(doc, node, compensation, version);

		DomHelper.writeAttr(node, "TaskName", compensation.getTaskName(), "");
		DomHelper.writeAttr(node, "Impl", compensation.getImpl(), "");
	}
}
