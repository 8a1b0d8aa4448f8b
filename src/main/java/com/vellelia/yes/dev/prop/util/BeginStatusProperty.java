/*
 * Exposes the status of a begin process node as an editable property, writing and reading it as a
 * string on the MetaBegin that this object holds.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;

final class BeginStatusProperty extends AbstractObjectProperty {

	private AbstractMetaObject metaObject;
	private MetaBegin beginNode = null;

	BeginStatusProperty(IPropertyEditorFactory iPropertyEditorFactory,
			IPropertyObject iPropertyObject, AbstractMetaObject metaObject) {
		super(iPropertyEditorFactory, iPropertyObject);
		this.metaObject = metaObject;
		// The cast happens at construction, so a meta object that is not a MetaBegin fails here
		// with ClassCastException rather than on the first edit.
		this.beginNode = (MetaBegin) this.metaObject;
	}

	public void setValue(Object newValue) {
		this.beginNode.setStatus(TypeConvertor.toString(newValue));
	}

	public Object getValue() {
		return this.beginNode.getStatus();
	}
}
