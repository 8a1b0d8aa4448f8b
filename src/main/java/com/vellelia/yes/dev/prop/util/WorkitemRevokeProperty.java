/*
 * Edits a process node's workitem-revoke flag. Incoming values are converted with
 * TypeConvertor.toBoolean, and getValue returns the flag as a Boolean.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

final class WorkitemRevokeProperty extends AbstractObjectProperty {
	private MetaNode metaNode = null;
	private AbstractMetaObject metaObject;

	WorkitemRevokeProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject, AbstractMetaObject metaObject) {
		super(propertyEditorFactory, propertyObject);
		this.metaObject = metaObject;
		// Cast to MetaNode once at construction. A meta object of another type throws a
		// ClassCastException here.
		this.metaNode = ((MetaNode) this.metaObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// The raw value goes to TypeConvertor rather than through toString and parseBoolean as in
		// the sibling boolean properties. The Boolean it returns is then unboxed.
		this.metaNode.setWorkitemRevoke(TypeConvertor.toBoolean(newValue)
				.booleanValue());
	}

	@Override
	public final Object getValue() {
		return Boolean.valueOf(this.metaNode.isWorkitemRevoke());
	}
}
