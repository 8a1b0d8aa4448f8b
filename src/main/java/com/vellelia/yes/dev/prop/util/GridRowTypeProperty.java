/*
 * Edits a grid row's type and updates the row header in the designer to match. setValue needs two
 * objects: the MetaGridRow whose type is stored, and the DesignGridRow2 passed as gridRow. The
 * model of that design row leads to the DesignGrid2 that receives the header update.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

final class GridRowTypeProperty extends AbstractObjectProperty {
	private AbstractMetaObject metaObject;
	/**
	 * Must be a DesignGridRow2 whose model's component is a DesignGrid2; both casts in setValue
	 * depend on it.
	 */
	private IPropertyObject gridRow;

	GridRowTypeProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject,
			IPropertyObject gridRow) {
		super(factory, object);
		this.metaObject = metaObject;
		this.gridRow = gridRow;
	}

	@Override
	public final void setValue(Object value) {
		// Read before setRowType overwrites it, since the header update receives both the old and
		// the new code.
		int oldRowType = ((MetaGridRow) this.metaObject).getRowType();
		int newRowType = RowType.parse(value.toString());
		((MetaGridRow) this.metaObject).setRowType(newRowType);
		DesignGridRow2 designRow = (DesignGridRow2) this.gridRow;
		DesignGrid2 designerGrid = ((DesignGrid2) designRow.getModel().getComponent());
		// The row's top and bottom positions are passed along with both type codes.
		designerGrid.setRowHeaderCellBackColor(oldRowType, newRowType, designRow.getTop(), designRow.getBottom());
	}

	@Override
	public final Object getValue() {
		return RowType.toString(((MetaGridRow) this.metaObject).getRowType());
	}
}
