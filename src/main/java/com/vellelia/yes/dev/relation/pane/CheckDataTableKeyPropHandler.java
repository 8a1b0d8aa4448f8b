/*
 * Exposes a relation line's check data table key as an editable property. It reads and writes the
 * key on the inherited object o, which must be a DesignRelationLine or the casts throw
 * ClassCastException.
 */
package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class CheckDataTableKeyPropHandler extends AbstractObjectProperty {

	private DesignRelationLine line;

	CheckDataTableKeyPropHandler(DesignRelationLine line, IPropertyEditorFactory editorFactory, IPropertyObject po) {
		super(editorFactory, po);
		this.line = line;
	}

	@Override
	public final void setValue (Object newValue) {
		((DesignRelationLine)this.o).setCheckDataTableKey(newValue.toString());
	}

	@Override
	public final Object getValue() {
		return ((DesignRelationLine)this.o).getCheckDataTableKey();
	}

}
