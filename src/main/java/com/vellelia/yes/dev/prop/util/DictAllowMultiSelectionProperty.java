/*
 * Sets whether a dictionary field allows multiple selection and keeps the bound data column in
 * step with that choice. setValue first updates the dictionary properties. It then finds the table
 * and column keys from the design element being edited and walks the form's data source down to
 * that column. Finally it rewrites the column's data type in both the form meta and the shared
 * Cache instance, and its length in the meta only.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

final class DictAllowMultiSelectionProperty extends AbstractObjectProperty {

	DictAllowMultiSelectionProperty(IPropertyEditorFactory pef, IPropertyObject o) {
		super(pef, o);
	}

	@Override
	public final void setValue(Object newValue) {
		MetaDictProperties prop = (MetaDictProperties) this.getProperties(this.o);

		// Only "true" in any letter case enables multi-selection; any other text disables it and
		// so also triggers the reset below.
		boolean allow = Boolean.parseBoolean(newValue.toString());
		// 不允许多选时，取消独立
		if (!allow) {
			prop.setIndependent(Boolean.FALSE);
		}
		prop.setAllowMultiSelection(allow);

		String tableKey = "";
		String columnKey = "";

		// Each branch picks the component whose site supplies the form, plus the keys. A grid cell
		// takes the table key from its row and the column key from its cell, and a list view
		// column takes both through its owning list.
		BaseDesignComponent2 comp = null;
		if (this.o instanceof BaseDesignComponent2) {
			comp = (BaseDesignComponent2) this.o;

			MetaComponent component = (MetaComponent) comp.getMetaObject();

			tableKey = component.getTableKey();
			columnKey = component.getColumnKey();
		} else if (this.o instanceof DesignGridCell2) {
			DesignGridCell2 dg = (DesignGridCell2) this.o;
			comp = dg.getComponent();
			MetaGridCell column = (MetaGridCell) dg.getMetaObject();
			MetaGridRow gridRow = (MetaGridRow) dg.getGridRow().getMetaObject();

			tableKey = gridRow.getTableKey();
			columnKey = column.getColumnKey();
		} else if (this.o instanceof DesignListViewColumn) {
			DesignListViewColumn dlvc = (DesignListViewColumn) this.o;

			comp = dlvc.getList();

			tableKey = ((BaseDesignList) comp).getTableKey();
			columnKey = ((MetaListViewColumn) dlvc.getMetaObject()).getDataColumnKey();
		}

		// 修改Meta
		MetaForm form = comp.getSite().getMetaForm();
		// Any missing link from data source down to the column ends the call after the flags have
		// already been written, so the flag can change while the column keeps its old type.
		MetaDataSource dataSource;
		if ((dataSource = form.getDataSource()) == null) {
			return;
		}
		MetaDataObject dataObject;
		if ((dataObject = dataSource.getDataObject()) == null) {
			return;
		}
		MetaDataObject totalObject = dataObject;
		MetaTable table;
		if ((table = totalObject.getTable(tableKey)) == null) {
			return;
		}
		MetaColumn column;
		if ((column = table.get(columnKey)) == null) {
			return;
		}

		// 修改Cache
		CacheColumn cacheColumn = Cache.getInstance().getFormList().getBy(form.getKey()).getDataSource()
				.getDataObject().getBy(tableKey).getBy(columnKey);

		// 根据是否允许多选，设置字段长度和类型
		int dataType = 1010;
		// Disallowing keeps type 1010 with length 0, and allowing switches to type 1002 with
		// length 255, so each toggle rewrites the column's type.
		int length = 0;
		if (allow) {
			dataType = 1002;
			length = 255;
		}

		// 设置字段类型
		column.setDataType(dataType);// Meta
		// Only the data type is mirrored into the cache column; the length below goes to the meta
		// column alone.
		cacheColumn.setDataType(dataType);// Cache
		// 设置字段长度
		column.setLength(length);// Meta
	}

	@Override
	public final Object getValue() {
		// Reports just the stored flag; the column type changes made by the setter are not
		// consulted.
		return ((MetaDictProperties) this.getProperties(this.o)).isAllowMultiSelection();
	}

}
