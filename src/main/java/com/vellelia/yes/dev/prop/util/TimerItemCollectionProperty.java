/*
 * Exposes an audit node's timer item collection as a property. The constructor casts the meta
 * object to MetaAudit once, and the accessors read and replace the collection on that node.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;

final class TimerItemCollectionProperty extends AbstractObjectProperty {
	private MetaAudit audit = null;
	private AbstractMetaObject metaObject;

	TimerItemCollectionProperty(
			IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		super(propertyEditorFactory, propertyObject);
		this.metaObject = metaObject;
		// The cast requires a MetaAudit. Any other meta object type fails here with a
		// ClassCastException.
		this.audit = ((MetaAudit) this.metaObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// Null removes the timer item collection from the audit node.
		if (newValue == null) {
			this.audit.setTimerItemCollection(null);
			return;
		}
		// Any non-null value must be a MetaTimerItemCollection, or the cast throws.
		MetaTimerItemCollection timerItemCollection = (MetaTimerItemCollection) newValue;
		this.audit.setTimerItemCollection(timerItemCollection);
	}

	@Override
	public final Object getValue() {
		return this.audit.getTimerItemCollection();
	}
}
