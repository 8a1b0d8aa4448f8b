/*
 * Shows a swimline's tag name in the property editor by reading MetaSwimline.getTagName. setValue
 * has an empty body, so the row does not change the name.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimline;

final class SwimlineTagNameProperty extends AbstractObjectProperty {
	
	private MetaSwimline swimline = null;
	private AbstractMetaObject metaObject;

	SwimlineTagNameProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject=metaObject;
		// The meta object must be a MetaSwimline, or this cast throws ClassCastException when the
		// property is built.
		this.swimline = (MetaSwimline) metaObject;
	}
	
	@Override
	public final void setValue(Object value) {
	}
	
	@Override
	public final Object getValue() {
		return swimline.getTagName();
	}
}
