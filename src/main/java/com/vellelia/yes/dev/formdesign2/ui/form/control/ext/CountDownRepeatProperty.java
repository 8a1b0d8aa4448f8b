/*
 * Exposes the repeat flag of a count-down view as a design property, converting the written value
 * with TypeConvertor.toBoolean and returning the stored flag on read.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountDownViewProperties;

final class CountDownRepeatProperty extends AbstractObjectProperty {

	CountDownRepeatProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	@Override
	public final void setValue(Object value) {
		MetaCountDownViewProperties prop = getProperties(this.o);
		prop.setRepeat(TypeConvertor.toBoolean(value));
	}

	/**
	 * The primitive flag from isRepeat is boxed to a Boolean to fit the Object return type.
	 */
	@Override
	public final Object getValue() {
		MetaCountDownViewProperties prop = getProperties(this.o);
		return prop.isRepeat();
	}
}
