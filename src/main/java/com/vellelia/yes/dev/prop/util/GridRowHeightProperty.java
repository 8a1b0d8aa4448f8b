/*
 * Edits a designer grid row's height. Unlike the sibling row properties, it keeps no meta object:
 * both directions go through the inherited o field cast to DesignGridRow2. The editor value is
 * converted with TypeConvertor.toInteger.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;

final class GridRowHeightProperty extends AbstractObjectProperty {
	GridRowHeightProperty(IPropertyEditorFactory factory, IPropertyObject object) {
		super(factory, object);
	}

	@Override
	public final void setValue(Object value) {
		((DesignGridRow2) this.o).setHeight(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
		return ((DesignGridRow2) this.o).getHeight();
	}
}
