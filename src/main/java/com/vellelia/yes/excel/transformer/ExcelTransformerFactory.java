/*
 * Picks the IExcelTransformer for a cell or field by data type and caches one transformer per
 * field key and type. A cell without a definition, display or format gets the shared default
 * transformer, which is never put in the cache. Type 1 gets a dictionary transformer, types 3 and
 * 4 a list transformer, and every other type the default one.
 */
package com.vellelia.yes.excel.transformer;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.template.ExcelCell;
import com.vellelia.yes.excel.template.ExcelDisplay;
import com.vellelia.yes.excel.template.ExcelFormat;
import com.vellelia.yigo.tools.ve.VE;

import java.util.HashMap;

public class ExcelTransformerFactory {
	
	/**
	 * One instance, shared by all factories, that is returned for cells with nothing to look up.
	 */
	private static ExcelDefaultDataTransformer DEFAULT_TRANSFORMER = new ExcelDefaultDataTransformer();
	
	/**
	 * Holds one transformer per key "fieldKey|dataType", for example "Amount|2". Each factory has
	 * its own cache.
	 */
	private HashMap<String, IExcelTransformer> transMap = new HashMap<String, IExcelTransformer>();

	public IExcelTransformer getTransformer(VE ve, ExcelCell cell) {
		// The cell's definition is used as the field key of the cache.
		String fieldKey = cell.getDefinition();
		if (fieldKey == null || fieldKey.isEmpty()) {
			return DEFAULT_TRANSFORMER;
		}

		ExcelDisplay display = cell.getDisplay();
		if (display == null) {
			return DEFAULT_TRANSFORMER;
		}

		ExcelFormat format = display.getFormat();
		if (format == null) {
			return DEFAULT_TRANSFORMER;
		}

		return getTransformer(ve, fieldKey, format.getDataType());
	}

	public IExcelTransformer getTransformer(VE ve, String fieldKey, int dataType) {		
		// A field key that StringUtil treats as blank or null gets the shared default transformer,
		// and nothing is cached.
		if (StringUtil.isBlankOrNull(fieldKey)) {
			return DEFAULT_TRANSFORMER;
		}

		String k = getKeyWithType(fieldKey, dataType);
		IExcelTransformer transformer = this.transMap.get(k);

		if (transformer == null) {
			switch (dataType) {
			
			case 0: //整型
				transformer = new ExcelDefaultDataTransformer();
				break;
			case 5: //长整型
				transformer = new ExcelDefaultDataTransformer();
				break;
			case 6: //日期型
				transformer = new ExcelDefaultDataTransformer();
				break;
			case 2: //数值型
				transformer = new ExcelDefaultDataTransformer();
				break;
			case 1: //字典型
				// The VE is bound when the transformer is first created. Later calls for the same
				// key return that cached instance, whatever VE they pass.
				transformer = new ExcelDictDataTransformer(ve);
				break;
			case 3: //列表型
				transformer = new ExcelListDataTransformer();
				break;
			case 4: //列表型
				transformer = new ExcelListDataTransformer();
				break;
			default: //字符型
				transformer = new ExcelDefaultDataTransformer();
			}
			this.transMap.put(k, transformer);
		}

		return transformer;
	}
	
	private String getKeyWithType(String itemkey, int dataType) {
		return (itemkey + "|" + dataType);
	}
}
