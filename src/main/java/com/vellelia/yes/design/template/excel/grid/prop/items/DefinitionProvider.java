/*
 * Lists the columns a grid cell can be bound to, read from the design-time cache. The cell's
 * workbook gives the form key, and the row type decides whether the table key comes from the row
 * or from the cell. The form, its data source and its data object are then looked up in turn, and
 * the columns of the matching table become combo items. A missing form, data source or data object
 * yields an empty list.
 */
package com.vellelia.yes.design.template.excel.grid.prop.items;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelCell;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRow;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;

import java.util.ArrayList;
import java.util.List;

/**
 * 单元格对应的定义列表
 * 
 */
public class DefinitionProvider implements IComboItemsProvider<String> {

	/**
	 * The object must be an InDesignGridCell: it is cast without a check, so any other type throws
	 * ClassCastException.
	 */
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		InDesignGridCell cell = (InDesignGridCell) object;
		InDesignGridModel model = cell.getModel();
		MetaExcelWorkbook book = (MetaExcelWorkbook) cell.getMetaExcelObject();
		String formKey = book.getFormKey();

		// The row is fetched by the cell's own row index so that its meta row type, and possibly
		// its table key, can be read.
		InDesignGridRow row = model.getRowAt(cell.getRowIndex());
		MetaExcelRow metaRow = row.getMetaObject();
		int rowType = metaRow.getType();

		// 类型为3的行取行上的数据表，其余取单元格上的数据表
		String tableKey = "";
		if (rowType == 3) {
			tableKey = metaRow.getTableKey();
		} else {
			MetaExcelCell metaExcelCell = cell.getMetaObject();
			tableKey = metaExcelCell.getTableKey();
		}

		// Created before the cache lookups so that each early return hands back an empty, non-null
		// list.
		ArrayList<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

		Cache cache = Cache.getInstance();
		CacheFormList cacheFormList = cache.getFormList();
		CacheForm cacheForm = cacheFormList.getBy(formKey);

		if (cacheForm == null) {
			return items;
		}

		CacheDataSource dataSource = cacheForm.getDataSource();
		if (dataSource == null) {
			return items;
		}

		CacheDataObject dataObject = dataSource.getDataObject();
		if (dataObject == null) {
			return items;
		}

		List<CacheTable> tables = dataObject.getTables();

		// Only the first table whose key equals tableKey is used, and the break ends the scan
		// after its columns are added. If no table matches, the list stays empty.
		int j = 0;
		int nTableNumber = tables.size();
		int sizes;
		for (; j < nTableNumber; j++) {
			CacheTable table = tables.get(j);
			if (!table.getKey().equals(tableKey)) {
				continue;
			}

			List<CacheColumn> columns = table.getColumns();
			sizes = columns.size();

			for (int k = 0; k < sizes; k++) {
				CacheColumn column = columns.get(k);
				String key = column.getKey();
				String caption = column.getCaption();
				// The display text joins key and caption with one space while the key alone is
				// stored. For example, key "Qty" with caption "Quantity" shows "Qty Quantity".
				String showText = key + " " + caption;
				items.add(new BaseComboItem<String>(key, showText));
			}
			break;
		}

		return items;
	}

	/**
	 * Compares the TypeConvertor string forms of both values.
	 */
	public boolean isEquals(Object valueA, Object valueB) {
		String strA = TypeConvertor.toString(valueA);
		String strB = TypeConvertor.toString(valueB);
		return strA.equals(strB);
	}
}
