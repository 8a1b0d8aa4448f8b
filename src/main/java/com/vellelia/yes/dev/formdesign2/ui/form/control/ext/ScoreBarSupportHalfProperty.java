/*
 * Exposes the support-half flag of a score bar as a design property, converting the written value
 * with TypeConvertor.toBoolean and returning the stored flag, boxed, on read.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaScoreBarProperties;

final class ScoreBarSupportHalfProperty extends AbstractObjectProperty {
	ScoreBarSupportHalfProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	/**
	 * Conversion is left to TypeConvertor, so the editor's value need not already be a Boolean.
	 */
	@Override
	public final void setValue(Object value) {
		MetaScoreBarProperties prop = getProperties(this.o);
		prop.setSupportHalf(TypeConvertor.toBoolean(value));
	}

	@Override
	public final Object getValue() {
		MetaScoreBarProperties prop = getProperties(this.o);
		return prop.isSupportHalf();
	}
}
