/*
 * Binds a text editor's Enter-key script, storing it only when it holds text. A null value, or a
 * script with null or empty content, clears the handler, so getValue then returns null.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

/**
 * 文本编辑框的回车事件属性，脚本为空时清除
 */
final class TextEditorKeyEnterProperty extends AbstractObjectProperty {

	TextEditorKeyEnterProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		if (value == null) {
			properties.setKeyEnter(null);
		} else {
			String content;
			MetaBaseScript onKeyEnter = (MetaBaseScript) value;
			// Only zero-length content counts as blank: a script whose content is "" is dropped,
			// while " " is kept as given.
			if (((content = onKeyEnter.getContent()) == null) || content.isEmpty()) {
				properties.setKeyEnter(null);
			} else {
				properties.setKeyEnter(onKeyEnter);
			}
		}
	}

	@Override
	public final Object getValue() {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		return properties.getKeyEnter();
	}

}
