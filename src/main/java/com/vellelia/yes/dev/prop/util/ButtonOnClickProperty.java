/*
 * Binds a button's click script to the property editor. A script is stored only when it has text,
 * so a blank script leaves no handler behind. getValue returns whatever is stored, which is null
 * after clearing.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;

/**
 * 按钮的点击事件属性，脚本为空时清除
 */
final class ButtonOnClickProperty extends AbstractObjectProperty {

	ButtonOnClickProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaButtonProperties properties = this.getProperties(this.o);
		if (value == null) {
			properties.setOnClick(null);
		} else {
			String content;
			MetaBaseScript onClick = (MetaBaseScript) value;
			// Content is assigned and tested in one step. A script whose content is "" is cleared,
			// while one holding only spaces counts as non-empty and is kept.
			if (((content = onClick.getContent()) == null) || content.isEmpty()) {
				properties.setOnClick(null);
			} else {
				properties.setOnClick(onClick);
			}
		}
	}

	@Override
	public final Object getValue() {
		MetaButtonProperties properties = this.getProperties(this.o);
		return properties.getOnClick();
	}

}
