/*
 * Edits a grid cell's group type, converting between the editor's text and the GroupType code kept
 * on the cell metadata.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.GroupType;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

final class GridCellGroupTypeProperty extends AbstractObjectProperty {
	
	private DesignGridCell2 cell = null;

	GridCellGroupTypeProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.cell = (DesignGridCell2) this.o;
	}

	@Override
	public final void setValue(Object value) {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		// GroupType.parse turns the editor text into the stored code, and getValue turns it back
		// with GroupType.toString, so the editor works with text on both sides.
		mc.setCellGroupType(GroupType.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		return GroupType.toString(mc.getCellGroupType());
	}
}
