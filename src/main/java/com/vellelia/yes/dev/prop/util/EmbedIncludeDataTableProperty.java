/*
 * Maps the embedded form's include-data-table flag to and from the editor, with getValue returning
 * the boolean autoboxed.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaEmbed;

/**
 * 嵌入表单是否包含数据表属性
 */
final class EmbedIncludeDataTableProperty extends AbstractObjectProperty {

	private AbstractMetaObject metaObject = null;

	EmbedIncludeDataTableProperty(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		this.metaObject = metaObject;
	}

	/**
	 * The flag is read from the value's string form. Boolean.TRUE or "true" in any letter case
	 * gives true, and anything else, such as "yes" or "1", gives false. A null value is not
	 * accepted.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaEmbed) this.metaObject).setIncludeDataTable(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		return ((MetaEmbed) this.metaObject).isIncludeDataTable();
	}

}
