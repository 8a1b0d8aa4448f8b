/*
 * Lets the property editor read and replace the valid-condition text of a countersign node, stored
 * on the MetaCountersign as a plain string.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;

final class CountersignValidConditionProperty extends AbstractObjectProperty {
	
	private MetaCountersign countersign   = null;
	private AbstractMetaObject metaObject;

	CountersignValidConditionProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject=metaObject;
		// Building this property for a meta object that is not a MetaCountersign fails here with
		// ClassCastException, before any value is read.
		this.countersign = (MetaCountersign) metaObject;
	}
	
	@Override
	public final void setValue(Object value) {
		this.countersign.setValidCondition(value.toString());
	}
	@Override
	public final Object getValue() {
		return this.countersign.getValidCondition();
	}
}
