/*
 * Turns dictionary item IDs into display text by looking them up in the dictionary cache of the VE
 * given to the constructor. Both transform overloads act only when the data type is 1 and an item
 * key is set. They split a String value on commas into IDs and pass them, or a non-String value as
 * it is, to getDictString, which appends each found item's text to one buffer. Every case that is
 * skipped returns an empty string, not the raw value.
 */
package com.vellelia.yes.excel.transformer;

import com.vellelia.yes.excel.template.ExcelCell;
import com.vellelia.yes.excel.template.ExcelDisplay;
import com.vellelia.yes.excel.template.ExcelFormat;
import com.vellelia.yes.excel.template.ExcelListItem;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

public class ExcelDictDataTransformer implements IExcelTransformer {
	private VE ve = null;

	public ExcelDictDataTransformer(VE ve) {
		this.ve = ve;
	}

	@Override
	public Object transform(ExcelCell cell, Object value) {
		StringBuffer buffer = new StringBuffer(30);
		ExcelDisplay display = cell.getDisplay();
		if ((display == null) || (display.getFormat() == null)) {
			return buffer.toString();
		}

		ExcelFormat format = display.getFormat();
		// Type 1 is the case that ExcelTransformerFactory maps to this class.
		if ((format == null) || (format.getDataType() != 1)) {
			return buffer.toString();
		}

		String itemKey = format.getItemKey();
		if ((itemKey == null) || (itemKey.isEmpty())) {
			return buffer.toString();
		}

		// Catching Throwable here means a lookup or ID conversion that fails stops the loop, and
		// the text built up to that point is still returned.
		try {
			if (value instanceof String) {
				String[] values = ((String) value).split(",");
				getDictString(buffer, values, itemKey, format.getFieldKeyList());
			} else {
				getDictString(buffer, value, itemKey, format.getFieldKeyList());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	@Override
	public Object transform(int dataType, String itemKey, String fieldKeyList, String fillValueCfg,
			List<ExcelListItem> itemList, Object value) {
		StringBuffer buffer = new StringBuffer(30);
		if (dataType != 1) {
			return buffer.toString();
		}
		if ((itemKey == null) || (itemKey.isEmpty())) {
			return buffer.toString();
		}
		try {
			if (value instanceof String) {
				String[] values = ((String) value).split(",");
				getDictString(buffer, values, itemKey, getFieldKeysArray(fieldKeyList));
			} else {
				getDictString(buffer, value, itemKey, getFieldKeysArray(fieldKeyList));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	/**
	 * A null result makes getDictString fall back to each item's Code and Name.
	 */
	private String[] getFieldKeysArray(String fieldKeyList) {
		if ((fieldKeyList == null) || (fieldKeyList.isEmpty())) {
			return null;
		}
		return fieldKeyList.split(",");
	}

	/**
	 * Example: the IDs 3 and 7 with no field keys give "C3 N3,C7 N7". With field keys, each field
	 * after the first text in the buffer is prefixed by a space, so the same IDs with Code and
	 * Name keys give "C3 N3, C7 N7".
	 */
	private void getDictString(StringBuffer buffer, Object value, String itemKey, String[] fieldKeys) throws Throwable {
		IDictCacheProxy dictCache = this.ve.getDictCache();
		if (value == null) {
			return;
		}
		if ((value instanceof String[])) {
			String[] values = (String[]) value;
			for (int i = 0; i < values.length; i++) {
				// An ID with no item is skipped without adding a separator, and a value that
				// TypeConvertor cannot turn into a long throws, which ends the whole lookup.
				Item item = dictCache.getItem(itemKey, TypeConvertor.toLong(values[i]).longValue());
				if (item == null) {
					continue;
				}
				if (buffer.length() != 0) {
					buffer.append(",");
				}
				if (fieldKeys != null) {
					for (String column : fieldKeys) {
						String valStr = TypeConvertor.toString(item.getValue(column));
						if (buffer.length() == 0) {
							buffer.append(valStr);
						} else {
							buffer.append(" ").append(valStr);
						}
					}
				} else {
					buffer.append(item.getValue("Code")).append(" ").append(item.getValue("Name"));
				}
			}
		} else {
			// A single value is looked up once, and no comma is ever added for it.
			Item item = dictCache.getItem(itemKey, TypeConvertor.toLong(value).longValue());
			if (item != null) {
				if (fieldKeys != null) {
					for (String column : fieldKeys) {
						String valStr = TypeConvertor.toString(item.getValue(column));
						if (buffer.length() == 0) {
							buffer.append(valStr);
						} else {
							buffer.append(" ").append(valStr);
						}
					}
				} else {
					buffer.append(item.getValue("Code")).append(" ").append(item.getValue("Name"));
				}
			}
		}
	}
}
