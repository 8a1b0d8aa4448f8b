/*
 * Edits the form key of the embedded form held in metaObject, passing null through to clear it and
 * storing any other value as a String.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaEmbed;

/**
 * 嵌入表单的表单标识属性
 */
final class EmbedFormKeyProperty extends AbstractObjectProperty {

	/**
	 * Must be a MetaEmbed. Each access casts it, so another type is not caught at construction but
	 * on the first get or set.
	 */
	private AbstractMetaObject metaObject = null;

	EmbedFormKeyProperty(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		this.metaObject = metaObject;
	}

	@Override
	public final void setValue(Object value) {
		if (value == null) {
			((MetaEmbed) this.metaObject).setFormKey(null);
		} else {
			((MetaEmbed) this.metaObject).setFormKey((String) value);
            
		}
	}

	@Override
	public final Object getValue() {
		return ((MetaEmbed) this.metaObject).getFormKey();
	}

}
