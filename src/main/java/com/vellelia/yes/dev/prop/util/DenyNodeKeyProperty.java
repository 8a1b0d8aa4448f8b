/*
 * Reads and writes an audit node's deny node key string as a property. It uses a MetaAudit cast
 * from the supplied meta object in the constructor.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;

final class DenyNodeKeyProperty extends AbstractObjectProperty {
	private MetaAudit audit = null;
	private AbstractMetaObject metaObject;

	DenyNodeKeyProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		super(propertyEditorFactory, propertyObject);
		this.metaObject = metaObject;
		this.audit = ((MetaAudit) this.metaObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// Stores the string form of any non-null value, with no checking or conversion.
		this.audit.setDenyNodeKey(newValue.toString());
	}

	@Override
	public final Object getValue() {
		// May return the empty string that DenyToLastNodeProperty writes to this same key when its
		// flag is turned on.
		return this.audit.getDenyNodeKey();
	}
}
