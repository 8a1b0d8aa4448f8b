/*
 * Edits the revoke trigger of a process node, converting the incoming value with
 * TypeConvertor.toString before storing it and returning the stored trigger unchanged.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/**
 * 流程节点的撤销触发属性
 */
final class NodeRevokeTriggerProperty extends AbstractObjectProperty {

	private AbstractMetaObject metaObject = null;
	private MetaNode node = null;

	NodeRevokeTriggerProperty(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		this.metaObject = metaObject;
		// The cast happens once here, so a metaObject that is not a MetaNode fails at
		// construction. Both accessors then use node directly.
		this.node = (MetaNode) this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		node.setRevokeTrigger(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		return node.getRevokeTrigger();
	}

}
