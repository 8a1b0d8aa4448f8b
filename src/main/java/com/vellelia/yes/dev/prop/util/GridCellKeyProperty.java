package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

/**
 * Property editor for a grid cell's key, which keeps the site's key registry and the cell's
 * metadata in step.
 */
final class GridCellKeyProperty extends AbstractObjectProperty {

	/**
	 * 单元格Key属性
	 * 
	 * @param factory
	 * @param o
	 */
	GridCellKeyProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	/**
	 * 设置网格单元格Key值
	 * 
	 * @param value
	 *            网格单元格Key值
	 */
	@Override
	public final void setValue(Object value) {
		// The edited object must be a DesignGridCell2; any other type fails the cast here.
		DesignGridCell2 cell = (DesignGridCell2) this.o;
		int rowType = ((MetaGridRow) cell.getGridRow().getMetaObject()).getRowType();
		boolean boo = true;

		// 行类型2为明细行
		if (rowType == 2) {
			if (value == null || value.toString().isEmpty()) {
				boo = false;
				DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "CellDetailRowKeyCanNotNull"));
			} else {
				if (cell.getComponent().getSite().getKeys().contains(value.toString())) {
					boo = false;
					DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyRepeate"));
				}
			}
		} else {
			// On non-detail rows only a non-empty key is checked against the existing site keys.
			if (value != null && !value.toString().isEmpty()) {
				if (cell.getComponent().getSite().getKeys().contains(value.toString())) {
					boo = false;
					DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyRepeate"));
				}
			}
		}

		// The registry is updated only when the key was accepted, so the old key is swapped for
		// the new one.
		if (boo == true) {
			cell.getComponent().getSite().getKeys().remove(cell.getKey());
			if (value != null) {
				cell.getComponent().getSite().getKeys().add(value.toString());
			}
		}
		if (boo == false) {
			return;
		}

		// 同步元数据和设计单元格的Key
		MetaGridCell metaGridCell = (MetaGridCell) cell.getMetaObject();
		// The metadata and the design cell get the accepted key; a null value stays null.
		String key = value == null ? null : value.toString();
		metaGridCell.setKey(key);
		cell.setKey(key);
	}

	/**
	 * 获取网格单元格Key值
	 * 
	 * @return 网格单元格Key值
	 */
	@Override
	public final Object getValue() {
		return ((DesignGridCell2) this.o).getKey();
	}
}
