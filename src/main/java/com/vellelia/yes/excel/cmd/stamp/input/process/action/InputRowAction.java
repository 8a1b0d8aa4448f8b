/*
 * Fills one output row per non-empty input row by reading each field's cell, converting it by the
 * field format's data type and the column metadata, and storing it under the field's define key.
 * Dictionary text becomes item ids looked up in the context's dictionary cache. List text becomes
 * the item value, formatted numbers are parsed to BigDecimal, and other values are converted to
 * the column's Java type.
 */
package com.vellelia.yes.excel.cmd.stamp.input.process.action;

import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInTable;
import com.vellelia.yes.excel.cmd.stamp.input.doc.out.OutRow;
import com.vellelia.yes.excel.cmd.stamp.input.doc.out.OutTable;
import com.vellelia.yes.excel.template.ExcelListItem;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateFieldFormat;
import com.vellelia.yes.excel.template.ExcelTemplateTable;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;

/**
 * 导入行动作实现
 */
public class InputRowAction implements IInputRowAction {
	public void doAction(int rowIndex, IInTable inTable, OutTable outTable, ExcelTemplateTable templateTable, ExcelProcessContext context) throws Throwable {
		// With no output table there is nowhere to write, so no row is read or converted.
		if(outTable == null) return;
		//判断有行号是否为空
		if(templateTable.isDtlTable() && inTable.isEmptySheetRow(templateTable.getSheetName(), rowIndex))
			return;
		// The row is added before any field is read, so a conversion that throws leaves it partly
		// filled.
		OutRow outRow = outTable.addRow();
		for(ExcelTemplateField templateField : (List<ExcelTemplateField>) (List) templateTable.getFields()) {
			if(templateField.isIgnore4Import()) continue;
			// The current field stays on the context while its cell is read and converted, and it
			// is cleared after the loop.
			if(context != null) context.setCurTemplateField(templateField);
			// Detail-table fields read the current row, while dimension fields and fields of other
			// tables read their fixed template row, so a header cell gives the same value for
			// every detail row.
			Object orginValue = inTable.getValue(templateTable.isDtlTable() && !templateField.isDimensionField() ? rowIndex : templateField.getRowIndex()
					, templateField.getColIndex(), context);
			Object newValue = this.transValue(orginValue, templateField, context);
			outRow.setValue(templateField.getDefine(), newValue);
		}
		if(context != null) context.setCurTemplateField(null);
	}
	
	
	//值转换
	private Object transValue(Object value, ExcelTemplateField templateField, ExcelProcessContext context) throws Throwable {
		ExcelTemplateFieldFormat fieldFormat = templateField.getFormat();
		//转换后的值
		Object transValue;
		//获取实体表
		MetaTable metaTable = context.getMetaDataObject().getTable(templateField.getTableKey());
		// A field whose table or column is not in the data object is passed through unconverted.
		if (metaTable == null)
			return value;

		MetaColumn metaColumn = metaTable.get(templateField.getDefine());
		if (metaColumn == null)
			return value;
		// Type 1 is a dictionary, 3 a list and 2 or 5 a formatted number; 7 and 8 are kept as
		// read, and any other code is converted to the column's Java type.
		switch(templateField.getFormat().getDataType()) {
			case 1:	//字典
				// Only text with a comma takes the multi-select path, so "A" yields a Long id and
				// "A,B" yields a comma-joined id string.
				if (!TypeConvertor.toString(value).contains(","))
					transValue = this.getSingleDictValue(value, this.getDictShowFieldKey(fieldFormat.getFieldKeys()), fieldFormat.getItemKey(), context.getContext());
				else
					transValue = this.getMultiDictValue(value, this.getDictShowFieldKey(fieldFormat.getFieldKeys()), fieldFormat.getItemKey(), context.getContext());
				break;
			case 3:	//列表
				transValue = this.getListValue(value, fieldFormat.getListItems(), metaColumn);
				break;
			case 2:
			case 5:	//数字
				transValue = this.getFormatValue(value, fieldFormat.getFormatString());
				break;
			case 7:
			case 8:
				transValue = value;
				break;
			default:
				int objType = DBTypeUtil.dataType2JavaDataType(metaColumn.getDataType());
				transValue = TypeConvertor.toJavaType(objType, value);
				break;
		}
		return transValue;
	}
	
	//格式值
	private Object getFormatValue(Object value, String formatString) throws ParseException {
		// Without a format string the value is returned as read; blank input gives null.
		if(StringUtil.isBlankOrNull(formatString)) return value;
		if(StringUtil.isBlankOrNull(value)) return null;
		DecimalFormat decimalFormat = new DecimalFormat(formatString);
		// With this flag, parse returns a BigDecimal, so "1,234.50" under "#,##0.00" gives a value
		// equal to 1234.5.
		decimalFormat.setParseBigDecimal(true);
		return (BigDecimal)decimalFormat.parse(value.toString());
	}
	
	//值列表
	private Object getListValue(Object value, List<ExcelListItem> listItems, MetaColumn column) {
		// Every item is compared, so if several items share the text the last one wins; unmatched
		// text goes to type conversion unchanged.
		for(ExcelListItem listItem : listItems) {
			if(TypeConvertor.toString(listItem.getText()).equals(TypeConvertor.toString(value))) 
				value = listItem.getValue();
		}
		int objType = DBTypeUtil.dataType2JavaDataType(column.getDataType());
		return TypeConvertor.toJavaType(objType, value);
	}

	private String getDictShowFieldKey(String displayFieldKey) {
		String tmpKey = displayFieldKey;
		// Only the part before the first comma is used, so "Code,Name" gives "Code".
		if (StringUtil.instr(displayFieldKey, ",", "")) {
			tmpKey = displayFieldKey.substring(0, displayFieldKey.indexOf(","));
		}
		return tmpKey;
	}
	
	//字典数据（单选）
	private Long getSingleDictValue(Object value, String showFieldKey, String dictKey, DefaultContext context) throws Throwable {
		// -1 is returned for blank text or when no dictionary item matches.
		Long longValue = -1L;
		String strKey = TypeConvertor.toString(value);
		// Code lookups use the upper-cased text.
		if ("Code".equalsIgnoreCase(showFieldKey)) {
			strKey = strKey.toUpperCase();
		}
		if(!StringUtil.isBlankOrNull(strKey)) {			
			Item dictItem = context.getVE().getDictCache().locate(dictKey, showFieldKey, strKey, null, null, 7);
			if (dictItem != null) {
				longValue = dictItem.getID();
			}
		}
		return longValue;
	}
	
	//字典（多选）
	private String getMultiDictValue(Object value, String showFieldKey, String dictKey, DefaultContext context) throws Throwable {
		String longValue = ""; 
		String strKey = TypeConvertor.toString(value);
		if (showFieldKey.equals("Code")) {
			strKey = value.toString().toUpperCase();
		}
		if(!StringUtil.isBlankOrNull(strKey)) {
			IDictCacheProxy cache = context.getVE().getDictCache();
			if (strKey.contains(",")) {
				List listDictRow = cache.getAllItems(dictKey, null, 0);
				String[] arr = strKey.split(",");
				// 全部纳入则存为0
				if (listDictRow.size() == arr.length) {
					return "0";
				}
				for (int i = 0; i < arr.length; i++) {
					// Each part is looked up exactly as split, so the found ids join in input
					// order, for example 11 and 12 give "11,12".
					Item dictItem = cache.locate(dictKey, showFieldKey, arr[i], null, null, 7);
					if (dictItem != null) {
						Long dictId = dictItem.getID();
						// Items not found are dropped; a separator is added only after an id
						// already collected.
						if (!longValue.isEmpty()) {
							longValue += "," + dictId.toString();
						} else {
							longValue = dictId.toString();
						}
					}
				}
			}
		}
		return longValue;
	}
}
