/*
 * Binds a swimline's key to a property-editor row. It reads the key from the MetaSwimline and
 * stores edits as strings.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimline;

final class SwimlineKeyProperty extends AbstractObjectProperty {
	
	private MetaSwimline swimline = null;
	private AbstractMetaObject metaObject;

	SwimlineKeyProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject=metaObject;
		this.swimline = (MetaSwimline) metaObject;
	}
	
	@Override
	public final void setValue(Object value) {
		// toString is called on the editor's value, so a null value throws NullPointerException
		// and other objects are stored in their string form.
		swimline.setKey(value.toString());
	}
	
	@Override
	public final Object getValue() {
		return swimline.getKey();
	}
}
