/*
 * Contract for converting a raw value into exported cell content, taken either from a template
 * cell's format or from separately passed format settings.
 */
package com.vellelia.yes.excel.transformer;

import com.vellelia.yes.excel.template.ExcelCell;
import com.vellelia.yes.excel.template.ExcelListItem;

import java.util.List;

public interface IExcelTransformer {
	public Object transform(ExcelCell cell, Object value);
	
	public Object transform(int dataType, String itemKey, String fieldKeyList, String fillValueCfg,
			List<ExcelListItem> itemList, Object value);
}
