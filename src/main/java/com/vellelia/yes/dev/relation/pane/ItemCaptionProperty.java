/*
 * Property adapter that gets and sets the item caption on the DesignRelationLine obtained by
 * casting the inherited o field.
 */
package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class ItemCaptionProperty extends AbstractObjectProperty {
	private DesignRelationLine line = null;

	ItemCaptionProperty(DesignRelationLine line, IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.line = line;
	}

	/**
	 * The value is converted with toString before storing, so a null value throws
	 * NullPointerException.
	 */
	@Override
	public final void setValue(Object value) {
		((DesignRelationLine) this.o).setItemCaption(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((DesignRelationLine) this.o).getItemCaption();
	}

}
