/*
 * Exposes the max time setting of a count-down view's properties as an editable design property.
 * Writes convert whatever the editor supplies to an integer, and reads return the stored value
 * unchanged.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountDownViewProperties;

final class CountDownMaxTimeProperty extends AbstractObjectProperty {

	CountDownMaxTimeProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	/**
	 * The incoming value goes through TypeConvertor.toInteger, so the editor may hand over text as
	 * well as numbers.
	 */
	@Override
	public final void setValue(Object value) {
		MetaCountDownViewProperties prop = getProperties(this.o);
		prop.setMaxTime(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
		MetaCountDownViewProperties prop = getProperties(this.o);
		return prop.getMaxTime();
	}
}
