/*
 * Reads and writes the root key of the embedded form held in metaObject, which must be a MetaEmbed
 * because it is cast on every access.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaEmbed;

/**
 * 嵌入表单的根标识属性
 */
final class EmbedRootKeyProperty extends AbstractObjectProperty {

	private AbstractMetaObject metaObject = null;

	EmbedRootKeyProperty(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		this.metaObject = metaObject;
	}

	/**
	 * The value's string form is stored, so a non-null value is required. Unlike the form key
	 * setter, there is no null path.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaEmbed) this.metaObject).setRootKey(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaEmbed) this.metaObject).getRootKey();
	}

}
