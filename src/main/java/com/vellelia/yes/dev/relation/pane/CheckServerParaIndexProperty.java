/*
 * Property adapter for the check server para index of the DesignRelationLine obtained by casting
 * the inherited o field; the index is held as an int.
 */
package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class CheckServerParaIndexProperty extends AbstractObjectProperty {
	private DesignRelationLine line;

	CheckServerParaIndexProperty(DesignRelationLine line, IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.line = line;
	}

	/**
	 * The value's text is parsed as an int, so "3" gives 3, while non-numeric text throws
	 * NumberFormatException.
	 */
	@Override
	public final void setValue(Object value) {
		((DesignRelationLine) o).setCheckServerParaindex(Integer.parseInt(value.toString()));
	}

	@Override
	public final Object getValue() {
		return ((DesignRelationLine) o).getCheckServerParaindex();
	}
}
