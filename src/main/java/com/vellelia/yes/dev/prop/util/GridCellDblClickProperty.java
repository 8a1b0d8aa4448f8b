/*
 * Attaches or clears the double-click script on a grid cell's metadata; a script whose content is
 * null or empty is treated as no script, so this setter never leaves an empty handler on the
 * metadata.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

/**
 * 单元格双击事件属性
 */
final class GridCellDblClickProperty extends AbstractObjectProperty {
	
	/**
	 * 单元格
	 */
	private DesignGridCell2 cell = null;

	/**
	 * 网格单元格双击事件属性
	 * 
	 * @param factory
	 * @param o
	 */
	GridCellDblClickProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.cell = (DesignGridCell2) this.o;
	}

	/**
	 * 设置网格单元格双击事件
	 * 
	 * @param value
	 *            网格单元格双击事件
	 */
	@Override
	public final void setValue(Object value) {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		if (value == null) {
			mc.setDblClick(null);
		} else {
			// A non-null value must be a MetaBaseScript, otherwise the cast throws
			// ClassCastException.
			MetaBaseScript mg = (MetaBaseScript) value;
			String s = mg.getContent();
			if (s != null && !s.isEmpty()) {
				mc.setDblClick(mg);
			} else {
				// For example, a script object with content "" ends up as null, the same as
				// clearing the editor.
				mc.setDblClick(null);
			}
		}
	}

	/**
	 * 获取网格单元格双击事件
	 * 
	 * @return 网格单元格双击事件
	 */
	@Override
	public final Object getValue() {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		return mc.getDblClick();
	}
}
