/*
 * Turns a stored field value into the text shown for it, chosen by the component type code and the
 * properties object passed in. Code lists are mapped to item, parameter-group or status captions,
 * dates are formatted, and dictionary ids are looked up in the dictionary cache through
 * getDictCaption. The property argument must be the properties class that fits the type code,
 * since each branch casts it. A type code not handled, or a value with no match, gives back the
 * input value unchanged.
 */
package com.vellelia.yes.excel.datatransfer;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.tools.dict.IDictCache;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Date;

public class DataTransferUtil {
	
	/**
	 * Reads the value from the table's current row under columnKey and passes it to the full
	 * overload, so the table must already be on the row to convert.
	 */
	public static Object convertFieldValue(VE ve, MetaForm metaForm, int componentType, AbstractMetaObject property,
			DataTable dataTable, String columnKey) throws Throwable {
		return convertFieldValue(ve, metaForm, componentType, property, dataTable, columnKey,
				dataTable.getObject(columnKey));
	}

	public static Object convertFieldValue(VE ve, MetaForm metaForm, int componentType, AbstractMetaObject property,
			DataTable dataTable, String columnKey, Object value) throws Throwable {
		// Starts as the raw input, so every branch that finds no caption, and every type code not
		// listed, returns the value itself.
		Object cellValue = value;
		IMetaFactory factory = ve.getMetaFactory();

		switch (componentType) {
		case 202: // 复选列表框
			MetaCheckListBoxProperties listProp = (MetaCheckListBoxProperties) property;
			int type = listProp.getSourceType();

			switch (type) {
			case 0: { // 自定义项
				MetaDefaultItem curItem = null;
				MetaListBoxItemCollection items = listProp.getItems();
				String[] valueList = TypeConvertor.toString(value).split(",");

				// Splitting an empty string gives one empty element, so this catches a blank value
				// and returns an empty string instead of looping.
				if (valueList.length == 1 && valueList[0].equals("")) {
					cellValue = "";
					break;
				}
				// Each comma-separated value maps to its item caption, joined with commas, e.g.
				// "1,3" becomes "A,C" when items 1 and 3 have captions A and C. A value with no
				// matching item is kept as it is.
				for (int val = 0; val < valueList.length; val++) {
					curItem = null;
					// The inner loop has no break, so if several items share a value the last one
					// wins.
					for (int item = 0; item < items.size(); item++) {
						if (items.get(item).getValue().equals(valueList[val])) {
							curItem = items.get(item);
						}
					}
					if (val == 0) {
						cellValue = (curItem != null ? curItem.getCaption() : valueList[val]);
					} else {
						cellValue += "," + (curItem != null ? curItem.getCaption() : valueList[val]);
					}
				}
				break;
			}
			case 4: // 参数组
				// 通过MetaForm找到相应参数组
				MetaParaGroup paraGroup = MetaUtil.getParaGroup(factory, metaForm, listProp.getGroupKey());

				// With no parameter group found, the raw value is returned untouched.
				if (paraGroup == null) {
					break;
				}

				MetaParaItem curItem = null;
				String[] valueList = TypeConvertor.toString(value).split(",");

				if (valueList.length == 1 && valueList[0].equals("")) {
					cellValue = "";
					break;
				}
				// Same mapping as the custom-item loop above, with parameter items as the source;
				// unmatched values stay as they are.
				for (int val = 0; val < valueList.length; val++) {
					curItem = null;
					for (int item = 0; item < paraGroup.size(); item++) {
						if (paraGroup.get(item).getValue().equals(valueList[val])) {
							curItem = paraGroup.get(item);
						}
					}
					if (val == 0) {
						cellValue = (curItem != null ? curItem.getCaption() : valueList[val]);
					} else {
						cellValue += "," + (curItem != null ? curItem.getCaption() : valueList[val]);
					}
				}
				break;

			default:
				break;
			}
			break;

		case 204: // 下拉框
			MetaComboBoxProperties comboProp = (MetaComboBoxProperties) property;
			int curMetaSource = comboProp.getSourceType();

			switch (curMetaSource) {
			case 0: { // 自定义项
				for (MetaDefaultItem item : comboProp.getItems()) {
					// Matching ignores case and stops at the first item found; with no match the
					// raw value remains.
					if (item.getValue().equalsIgnoreCase(TypeConvertor.toString(value))) {
						cellValue = item.getCaption();
						break;
					}
				}
				break;
			}
			case 4: // 参数组
				// 通过MetaForm找到相应参数组
				MetaParaGroup paraGroup = MetaUtil.getParaGroup(factory, metaForm, comboProp.getGroupKey());

				if (paraGroup == null) {
					break;
				}

				for (MetaParaItem item : paraGroup) {
					if (item.getValue().equalsIgnoreCase(TypeConvertor.toString(value))) {
						cellValue = item.getCaption();
						break;
					}
				}
				break;
			case 3: // 状态
				MetaDataObject bindingDataObject = metaForm.getDataSource().getDataObject();
				MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(factory, bindingDataObject);

				if (statusCollection == null) {
					break;
				}

				// Status values compare as integers, so the stored value is converted before
				// searching the bound data object's status collection.
				int intValue = TypeConvertor.toInteger(value);

				for (MetaStatus status : statusCollection) {
					if (intValue == status.getValue()) {
						cellValue = status.getCaption();
						break;
					}
				}
				break;
			default:
				break;
			}
			break;

		case 205: // 日期控件

			MetaDatePickerProperties dateProp = (MetaDatePickerProperties) property;

			boolean onlyDate = dateProp.isOnlyDate();

			String format = dateProp.getDateFormat();

			// 判断日期格式
			if (format == null || format.isEmpty()) {
				format = onlyDate ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
			}

			Date date = TypeConvertor.toDate(value);
			if (date != null) {
				cellValue = DateUtil.getDateFormatText(date, format);
			}

			break;
		case 206: // 字典
			MetaDictProperties dictProp = (MetaDictProperties) property;
			String key = dictProp.getItemKey();
			cellValue =getDictCaption(dictProp,ve,key,value);
			break;
		case 241: { // 字典类型由引用控件的值决定
			MetaDictProperties dictLabelProp = (MetaDictProperties) property;
			String dictColumnKey = dictLabelProp.getRefKey();

			String refColumnKey;

			// The referenced key may name a form component or a grid cell; whichever is found
			// gives the column holding this row's dictionary item key.
			MetaComponent refComp = metaForm.componentByKey(dictColumnKey);
			if (refComp != null) {
				refColumnKey = refComp.getColumnKey();
			} else {
				refColumnKey = metaForm.metaGridCellByKey(dictColumnKey).getColumnKey();
			}

			String itemKey = dataTable.getString(refColumnKey);

			cellValue =getDictCaption(dictLabelProp,ve,itemKey,value);
			break;
		}
		case 242: { // 字典类型存放在 列名+itemkey 列中
			// For a column key of goods, the item key is read from the column goodsitemkey of the
			// same row.
			String itemKey = dataTable.getString(columnKey+"itemkey");
			MetaDictProperties prop = (MetaDictProperties) property;
			cellValue =getDictCaption(prop,ve,itemKey,value);
			break;
		}
		default:
			break;

		}
		return cellValue;
	}
	
	/**
	 * Unlike the other branches, this returns an empty string, not the raw value, when no
	 * dictionary item is found. With multi-selection each comma-separated id is looked up on its
	 * own, unknown ids are skipped, and captions are joined: ids 5,7 with captions X and Y build
	 * ,X,Y and the leading comma is then cut to give X,Y.
	 */
	private static String getDictCaption(MetaDictProperties prop,VE ve,String itemKey,Object value)throws Throwable{
		String cellValue = "";
		IDictCache dictCache = ve.getDictCache();
		if (prop.isAllowMultiSelection()) {
			String dictValues = TypeConvertor.toString(value);
			if (dictValues != null && !dictValues.isEmpty()) {
				for (String subValue : dictValues.split(",")) {
					Item item = dictCache.getItem(itemKey, TypeConvertor.toLong(subValue));
					if (item != null) {
						cellValue += "," + item.getCaption();
					}
				}
				if (!cellValue.isEmpty()) {
					// 去掉第一个，号
					cellValue = cellValue.substring(1);
				}
			}
		} else {
			Item item = dictCache.getItem(itemKey, TypeConvertor.toLong(value));

			if (item != null) {
				cellValue = item.getCaption();
			}
		}

		return cellValue;
		
	}
}
