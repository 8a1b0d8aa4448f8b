/*
 * Lists every data table of the form bound to the edited workbook as a combo choice. The form key
 * comes from the workbook behind the cell or row, and the form is found in the design-time cache.
 * From there the form's data source and data object are followed down to the table list. A missing
 * form, data source or data object gives an empty list.
 */
package com.vellelia.yes.design.template.excel.grid.prop.items;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据表Key下拉列表
 * 
 */
public class TableKeyProvider implements IComboItemsProvider<String> {

	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		String formKey = "";
		// Objects that are not cells are cast to InDesignGridRow without a check, so any other
		// type throws ClassCastException.
		if (object instanceof InDesignGridCell)  {
			InDesignGridCell cell = (InDesignGridCell) object;
			MetaExcelWorkbook book = (MetaExcelWorkbook) cell.getMetaExcelObject();
			formKey = book.getFormKey();
		} else {
			InDesignGridRow row = (InDesignGridRow) object;
			MetaExcelWorkbook book = (MetaExcelWorkbook) row.getMetaExcelObject();
			formKey = book.getFormKey();
		}
		
		// Built first so that each early return yields an empty list rather than null.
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

		// No table is filtered out. Each table adds one item that stores its key and shows "key
		// caption", in the cache's table order.
		int j = 0;
		int sizes = tables.size();
		for (; j < sizes; j++) {
			CacheTable table = tables.get(j);

			String key = table.getKey();
			String caption = table.getCaption();
			String showText = key + " " + caption;
			items.add(new BaseComboItem<String>(key, showText));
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
