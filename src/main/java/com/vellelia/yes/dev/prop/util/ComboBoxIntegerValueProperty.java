/*
 * Sets whether a combo box holds integer values and keeps the bound data column's type in step
 * with that flag. setValue first works out the table key, column key and owning design component
 * from whichever of three designer objects the inherited o is: a combo box component, a grid cell
 * or a list view column. When both keys are present and the form's data source has no ref object
 * key, it rewrites the data type of the matching MetaColumn and of its cached column. It then
 * stores the flag itself, while getValue only reads the flag back.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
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
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

/**
 * 是否是int值
 *
 */
final class ComboBoxIntegerValueProperty extends AbstractObjectProperty {

	ComboBoxIntegerValueProperty(IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory, object);
	}

	@Override
	public final void setValue(Object object) {
		// Both keys start empty so that the column update below is skipped when o matches none of
		// the three types. In that case baseComp stays null but is never reached.
		String tableKey = "";
		String columnKey = "";
		// 获取表Key、列Key及所属组件
		BaseDesignComponent2 baseComp = null;
		if (this.o instanceof BaseDesignComponent2) {
			// A combo box component carries its own table and column keys on its MetaComboBox.
			MetaComboBox ref = (MetaComboBox) ((BaseDesignComponent2) this.o).getMetaObject();
			tableKey = ref.getTableKey();
			columnKey = ref.getColumnKey();
			baseComp = (BaseDesignComponent2) this.o;
		} else if (this.o instanceof DesignGridCell2) {
			DesignGridCell2 cell = (DesignGridCell2) this.o;
			// For a grid cell, the table key comes from the row's MetaGridRow and the column key
			// from the cell's MetaGridCell, and the owning component is taken from the cell.
			tableKey = ((MetaGridRow) cell.getGridRow().getMetaObject()).getTableKey();
			columnKey = ((MetaGridCell) cell.getMetaObject()).getColumnKey();
			baseComp = cell.getComponent();
		} else if (this.o instanceof DesignListViewColumn) {
			DesignListViewColumn listColumn = (DesignListViewColumn) this.o;
			// A list view column takes its table key from its list and its column key from its
			// data column key. The list itself serves as the owning component.
			BaseDesignList baseDesignList = listColumn.getList();
			baseComp = baseDesignList;
			tableKey = baseDesignList.getTableKey();
			columnKey = ((MetaListViewColumn) listColumn.getMetaObject()).getDataColumnKey();
		}
		MetaComboBoxProperties prop = (MetaComboBoxProperties) super.getProperties(this.o);
		// Boolean.parseBoolean gives true only for the text "true" in any letter case. Any other
		// text, including an empty string, clears the flag, and the value must be non-null.
		boolean isInteger = Boolean.parseBoolean(object.toString());
		// 修改参照表int类型
		if (tableKey != null && !tableKey.isEmpty() && columnKey != null && !columnKey.isEmpty()) {
			// baseComp is set in every branch that can make both keys non-empty, so it is present
			// whenever this block runs.
			MetaForm form = baseComp.getSite().getMetaForm();
			MetaDataSource dataSource = form.getDataSource();
			// Only a data source without a ref object key is changed. Otherwise the column types
			// are left alone and just the flag is stored.
			if (dataSource.getRefObjectKey() == null || dataSource.getRefObjectKey().isEmpty()) {
				MetaDataObject data = dataSource.getDataObject();
				// A column is touched only when the primary type is 0 and both the table and the
				// column exist under the given keys.
				if (data.getPrimaryType() == 0 && data.getTable(tableKey) != null && data.getTable(tableKey).get(columnKey) != null) {
					MetaColumn metaColumn = data.getTable(tableKey).get(columnKey);
					// The cached table is found by form key and table key. If the cache has no
					// such table or column, only the MetaColumn is updated.
					CacheTable cacheColumns = ControlPropertyListUtil.getCacheTable(form.getKey(), tableKey);
					CacheColumn cacheColumn = null;
					if (cacheColumns != null) {
						cacheColumn = cacheColumns.getBy(columnKey);
					}
					// true sets data type code 1001 on the column and its cached copy, and false
					// sets 1002. Toggling the flag therefore switches both between these two
					// codes.
					if (isInteger) {
						metaColumn.setDataType(1001);
						if (cacheColumn != null) {
							cacheColumn.setDataType(1001);
						}
					} else {
						metaColumn.setDataType(1002);
						if (cacheColumn != null) {
							cacheColumn.setDataType(1002);
						}
					}
				}
			}
		}

		// The flag is stored last, whether or not a column was found and changed.
		prop.setIntegerValue(isInteger);
	}

	@Override
	public final Object getValue() {
		// Reports only the stored flag, without checking the column's data type.
		return ((MetaComboBoxProperties) super.getProperties(o)).isIntegerValue();
	}
}
