/*
 * Exposes the prompt text of a validate box control as a design property, storing the text of the
 * written value and returning the stored text on read.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaValidateBoxProperties;

/**
 * 验证框控件---提示文本
 * 
 */
final class ValidateBoxPromptTextProperty extends AbstractObjectProperty {

	ValidateBoxPromptTextProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	/**
	 * The value must be non-null because toString is called on it; empty text is stored as is
	 * rather than cleared.
	 */
	@Override
	public final void setValue(Object value) {
		MetaValidateBoxProperties metaValidateBoxProperties = getProperties(o);

		metaValidateBoxProperties.setPromptText(value.toString());
	}

	@Override
	public final Object getValue() {
		MetaValidateBoxProperties metaValidateBoxProperties = getProperties(o);
		return metaValidateBoxProperties.getPromptText();
	}

}
