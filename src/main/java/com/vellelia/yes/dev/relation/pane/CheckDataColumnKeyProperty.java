/*
 * Property adapter that reads and writes the check data column key on the DesignRelationLine
 * obtained by casting the inherited o field.
 */
package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class CheckDataColumnKeyProperty extends AbstractObjectProperty {
	private DesignRelationLine line;

	CheckDataColumnKeyProperty(DesignRelationLine line, IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.line = line;
	}

	/**
	 * The value is stored as value.toString(), so a null value throws NullPointerException.
	 */
	@Override
	public final void setValue(Object value) {
		((DesignRelationLine) o).setCheckDataColumnKey(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((DesignRelationLine) o).getCheckDataColumnKey();
	}
}
