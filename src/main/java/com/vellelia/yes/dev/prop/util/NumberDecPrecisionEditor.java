/*
 * Binds a property sheet entry to the precision held in the MetaNumberEditorProperties that
 * getProperties finds for the property object; no reference is kept between calls.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

/**
 * Precision (all digits) of a number editor.
 */
final class NumberDecPrecisionEditor extends AbstractObjectProperty {

	NumberDecPrecisionEditor(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		// The properties are fetched again on each write, as they are on each read, so this class
		// holds no state of its own.
		MetaNumberEditorProperties properties = getProperties(o);
		// TypeConvertor.toInteger turns the editor's value into the precision, so "10" is stored
		// as 10.
		properties.setPrecision(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
		MetaNumberEditorProperties properties = getProperties(o);
		return properties.getPrecision();
	}
}
