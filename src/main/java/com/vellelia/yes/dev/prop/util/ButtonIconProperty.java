/*
 * Exposes a button's icon as an editable property: setValue writes the value's string form into
 * the button properties of the wrapped object o, and getValue reads the icon back from the same
 * properties object.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;

/**
 * 按钮的图标属性
 */
final class ButtonIconProperty extends AbstractObjectProperty {

	ButtonIconProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaButtonProperties properties = this.getProperties(this.o);
		// value must be non-null, since toString is called on it.
		properties.setIcon(value.toString());

	}

	@Override
	public final Object getValue() {
		MetaButtonProperties properties = this.getProperties(this.o);
		return properties.getIcon();
	}

}
