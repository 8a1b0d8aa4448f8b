/*
 * Exposes the query definition of the edited object's combo box properties as an object-valued
 * property. setValue stores a MetaQueryDef or clears it with null, and getValue returns the stored
 * definition. toString flattens the current definition into semicolon-separated text built from
 * its statement and parameters, so two definitions with equal fields give equal text.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;

final class ComboBoxQueryDefProperty extends AbstractObjectProperty {

	ComboBoxQueryDefProperty(IPropertyEditorFactory pef,
			IPropertyObject o) {
		super(pef, o);
	}

	/**
	 * A null value clears the definition; any other value must be a MetaQueryDef, or the cast
	 * throws ClassCastException.
	 */
	@Override
	public final void setValue(Object newValue) {
		if (newValue == null) {
			((MetaComboBoxProperties) this.getProperties(this.o)).setQueryDef(null);
			return;
		}

		((MetaComboBoxProperties) this.getProperties(this.o)).setQueryDef((MetaQueryDef) newValue);
	}

	@Override
	public final Object getValue() {
		return ((MetaComboBoxProperties) this.getProperties(this.o)).getQueryDef();
	}

	@Override
	public final String toString() {
		// Builds a semicolon-joined text of the statement and every parameter, for example
		// "false;select 1;" with no parameters; a missing query definition gives empty text and a
		// missing statement adds no statement part.
		StringBuilder sb = new StringBuilder();

		// The text is rebuilt from the live properties on each call, so it reflects whatever
		// definition setValue stored last.
		MetaQueryDef queryDef = ((MetaComboBoxProperties) this.getProperties(this.o)).getQueryDef();
		if (queryDef == null) {
			return "";
		}
		MetaStatement statement = queryDef.getStatement();
		MetaParameterCollection parameterCollection = queryDef.getParameterCollection();

		if (statement != null) {
			boolean dynamic = statement.isDynamic();
			String content = statement.getContent();
			sb.append(dynamic).append(";").append(content).append(";");
		}

		// Each parameter adds eight semicolon-terminated fields: target table, target column,
		// source type, formula, field key, value, data type and description. A null field appears
		// as the text "null", because StringBuilder.append writes it that way.
		if (parameterCollection != null) {
			for (int i = 0; i < parameterCollection.size(); i++) {
				MetaParameter parameter = parameterCollection.get(i);
				sb.append(parameter.getTargetTable()).append(";").append(parameter.getTargetColumn()).append(";");
				sb.append(parameter.getSourceType()).append(";").append(parameter.getFormula()).append(";");
				sb.append(parameter.getFieldKey()).append(";").append(parameter.getValue()).append(";");
				sb.append(parameter.getDataType()).append(";").append(parameter.getDescription()).append(";");
			}
		}

		return sb.toString();
	}

}
