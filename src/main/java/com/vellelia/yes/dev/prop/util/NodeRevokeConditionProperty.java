/*
 * Edits the revoke condition of a process node, kept as a string.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/**
 * 撤销条件
 */
final class NodeRevokeConditionProperty extends AbstractObjectProperty {
	private MetaNode node = null;
	private AbstractMetaObject metaObject = null;

	NodeRevokeConditionProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
		super(editorFactory, propObj);
		this.metaObject = metaObj;
		// Any meta object that is a MetaNode is accepted; other types throw ClassCastException
		// here.
		this.node = (MetaNode)this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// The value's toString() is stored as it is, with no parsing or checking in this class.
		this.node.setRevokeCondition(value.toString());
	}

	@Override
	public final Object getValue() {
		return this.node.getRevokeCondition();
	}
}
