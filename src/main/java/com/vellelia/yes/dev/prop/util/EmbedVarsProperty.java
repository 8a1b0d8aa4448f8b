/*
 * Lets the editor replace the whole variable collection of an embedded form and gives a flat text
 * summary of it through toString. setValue and getValue pass the MetaEmbedVarCollection through as
 * it is, with null clearing it.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaVar;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.MetaEmbedVarCollection;

/**
 * 嵌入表单的变量属性
 */
final class EmbedVarsProperty extends AbstractObjectProperty {

	private AbstractMetaObject metaObject = null;

	EmbedVarsProperty(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		this.metaObject = metaObject;
	}

	@Override
	public final void setValue(Object value) {
		if (value == null) {
			((MetaEmbed) this.metaObject).setVars(null);
		} else {
			((MetaEmbed) this.metaObject).setVars((MetaEmbedVarCollection) value);

		}
	}

	@Override
	public final Object getValue() {
		return ((MetaEmbed) this.metaObject).getVars();
	}


	/**
	 * Writes each variable as key then value, each followed by a semicolon. Variables a=1 and b=2
	 * give "a;1;b;2;". A null or empty collection yields "".
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		MetaEmbedVarCollection vars;
		if ((vars = ((MetaEmbed) metaObject).getVars()) != null) {
			for (int i = 0; i < vars.size(); i++) {
				MetaVar var = vars.get(i);
				sb.append(var.getKey()).append(";");
				sb.append(var.getValue()).append(";");
			}
		}
		return sb.toString();
	}

}
