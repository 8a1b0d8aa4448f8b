/*
 * Lists the components of type 217 in the form bound to the edited workbook. Each one becomes a
 * combo item that stores the component key and shows "key caption". The form key is read from the
 * workbook behind either a cell or a row, and the form is then looked up in the design-time cache.
 * If that form is not cached, the list is empty.
 */
package com.vellelia.yes.design.template.excel.grid.prop.items;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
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
 * 表格Key下拉列表
 * 
 */
public class GridKeyProvider implements IComboItemsProvider<String> {

	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		String formKey = "";
		// Any object that is not an InDesignGridCell is cast to InDesignGridRow without a check,
		// so other property objects would throw ClassCastException.
		if (object instanceof InDesignGridCell)  {
			InDesignGridCell cell = (InDesignGridCell) object;
			MetaExcelWorkbook book = (MetaExcelWorkbook) cell.getMetaExcelObject();
			formKey = book.getFormKey();
		} else {
			InDesignGridRow row = (InDesignGridRow) object;
			MetaExcelWorkbook book = (MetaExcelWorkbook) row.getMetaExcelObject();
			formKey = book.getFormKey();
		}
		
		List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

		Cache cache = Cache.getInstance();
		CacheFormList cacheFormList = cache.getFormList();
		CacheForm cacheForm = cacheFormList.getBy(formKey);

		// An unknown form key yields an empty, non-null list.
		if (cacheForm == null) {
			return items;
		}

		// 只列出类型为217的组件
		CacheComponent cacheComponent = null;
		// Scans every component by index, keeping cache order. Components of other types are
		// skipped, so the result may be empty even when the form exists.
		int sizes = cacheForm.getComponentCount();
		for (int i = 0; i < sizes; i++) {
			cacheComponent = cacheForm.getComponentAt(i);
			if (cacheComponent.getType() == 217) {
				String key = cacheComponent.getKey();
				String caption = cacheComponent.getCaption();
				String showText = key + " " + caption;
				items.add(new BaseComboItem<String>(key, showText));
			}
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
