/*
 * Sets whether a date picker shows only the date and keeps the bound data column's type in step
 * with it. setValue first finds the table key, the column key and the owning control from the host
 * object: a design component, a grid cell or a list-view column. If both keys are set and the
 * form's data source has no reference key, it rewrites the column's data type in the form's data
 * object and in the cached table. The onlyDate flag is stored last in either case.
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
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

final class DatePickerOnlyDateProperty extends AbstractObjectProperty {

	DatePickerOnlyDateProperty(final IPropertyEditorFactory editorFactory, final IPropertyObject o) {
		super(editorFactory, o);
	}

	@Override
	public final void setValue(final Object fvalue) {
		// These empty defaults make the column sync a no-op when o is none of the three host
		// kinds. In that case hostCtrl stays null, but it is never read.
		String hostTableKey = "";
		String relatedColumnKey = "";
		BaseDesignComponent2 hostCtrl = null;

		if (this.o instanceof BaseDesignComponent2) {
			BaseDesignComponent2 hostComponent = (BaseDesignComponent2) this.o;
			hostCtrl = hostComponent;
			MetaDatePicker datePicker = (MetaDatePicker) hostComponent.getMetaObject();
			hostTableKey = datePicker.getTableKey();
			relatedColumnKey = datePicker.getColumnKey();
		} else if (this.o instanceof DesignGridCell2) {
			DesignGridCell2 hostGridCell = (DesignGridCell2) this.o;
			// For a grid cell, the table key comes from the cell's row and the column key from the
			// cell itself. The grid component is the owning control.
			MetaGridRow gridRow = (MetaGridRow) hostGridCell.getGridRow().getMetaObject();
			hostTableKey = gridRow.getTableKey();
			relatedColumnKey = ((MetaGridCell) hostGridCell.getMetaObject()).getColumnKey();
			hostCtrl = hostGridCell.getComponent();
		} else if (this.o instanceof DesignListViewColumn) {
			DesignListViewColumn hostListColumn = (DesignListViewColumn) this.o;
			// For a list-view column, the list supplies both the table key and the owning control.
			BaseDesignList list = hostListColumn.getList();
			hostCtrl = list;
			hostTableKey = list.getTableKey();
			MetaListViewColumn lvColumn = (MetaListViewColumn) hostListColumn.getMetaObject();
			relatedColumnKey = lvColumn.getDataColumnKey();
		}

		MetaDatePickerProperties metaProperties = (MetaDatePickerProperties) getProperties(o);
		// Only "true", in any letter case, parses to true. Any other text, such as "1" or "yes",
		// means false.
		boolean ifOnlyDate = Boolean.parseBoolean(fvalue.toString());
		if (hostTableKey != null && !hostTableKey.isEmpty() && relatedColumnKey != null
				&& !relatedColumnKey.isEmpty()) {
			// 需要同步修改列数据类型的条件为：
			// 1. 列绑定的表不为空；
			// 2. 列绑定的字段不为空；
			// 3. 数据源没有引用其他数据对象；
			// 4. 数据对象的 PrimaryType 为 0；

			MetaForm metaForm = hostCtrl.getSite().getMetaForm();
			
			MetaDataSource dataSource = metaForm.getDataSource();
			
			// This branch runs only when the data source's reference key is null or empty.
			if (!(dataSource.getRefObjectKey() != null && !dataSource.getRefObjectKey().isEmpty())) {
				MetaDataObject dataObject = dataSource.getDataObject();

				if (dataObject.getPrimaryType() == 0) {
					MetaColumn relatedColumn = dataObject.getTable(hostTableKey).get(relatedColumnKey);

					// The cached table may be absent. Then only the model column is retyped.
					CacheTable cacheTable = ControlPropertyListUtil.getCacheTable(metaForm.getKey(), hostTableKey);
					CacheColumn cacheColumn = null;
					if (cacheTable != null) {
						cacheColumn = cacheTable.getBy(relatedColumnKey);
					}

					// 1003: 日期，1004: 日期时间
					if (ifOnlyDate) {
						// For example, fvalue "TRUE" gives ifOnlyDate true, so the model column
						// and any cached column both get 1003.
						relatedColumn.setDataType(1003);
						if (cacheColumn != null) {
							cacheColumn.setDataType(1003);
						}
					} else {
						relatedColumn.setDataType(1004);
						if (cacheColumn != null) {
							cacheColumn.setDataType(1004);
						}
					}
				}
			}
		}
		// The flag is set even when the column sync was skipped.
		metaProperties.setOnlyDate(ifOnlyDate);

	}

	@Override
	public final Object getValue() {
		return ((MetaDatePickerProperties) this.getProperties(this.o)).isOnlyDate();
	}
}
