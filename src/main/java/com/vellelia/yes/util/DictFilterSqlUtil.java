/*
 * Builds the SQL condition for a dictionary field that holds edit values. The comma-separated
 * selected text is turned into a "column in (...)" clause on the dictionary's display column,
 * which getTargetName picks. getQueryValue maps each numeric token, read as an item ID, to that
 * item's column value. When the field has a configured filter, its condition is joined to the
 * clause with AND, and getFieldValue supplies the current document values for equality filters.
 * isStr2Num and isEditValue are small helpers used by the lookup and by callers.
 */
package com.vellelia.yes.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.dict.Item;

/**
 * 辅助取数据字典的过滤条件
 * 
 */
public class DictFilterSqlUtil {
	/**
	 * Returns null when the field is not an edit-value dictionary. The component under key is cast
	 * to MetaDict, so the key must name one.
	 */
	@SuppressWarnings("unused")
	public static SqlString GetMultiValueQueryStringIsEditValue(String selectView, String key,
			RichDocumentContext context) throws Throwable {

		IDLookup lookup = IDLookup.getIDLookup(context.getRichDocument().getMetaForm());
		MetaDict metaDict = (MetaDict) (lookup.getComponentByKey(key));

		boolean isEditValue = metaDict.isEditValue();// 字段属性是否直接对应值
		if (!isEditValue) {
			return null;
		}

		// 获取业务对象
		String dataObjectKey = metaDict.getItemKey();
		MetaDataObject dataObject = context.getMetaFactory().getDataObject(dataObjectKey);
		// 主表对应数据源对象
		MetaTable mainTable = dataObject.getMainTable();
		String targetTableName = mainTable.getBindingDBTableName();
		String targetColName = DictFilterSqlUtil.getTargetName(dataObject);

		// Input "1001, A" splits into "1001" and "A". Each token is trimmed and then resolved by
		// getQueryValue before it becomes a parameter.
		String[] vals = selectView.split(",");

		int i = 0;
		int length = vals.length;
		SqlString sql = new SqlString();
		boolean isSpecialCharacter = false;
		String specialCharacterStr = null;
		for (i = 0; i < length; i++) {
			if (i > 0) {
				// A separator goes before every value except the first, so the parameters form a
				// comma list such as "?, ?".
				sql.append(new Object[] { ", " });
			}
			Object value = vals[i].trim();
			value = DictFilterSqlUtil.getQueryValue(value, targetColName, dataObjectKey, context, dataObject);
			String str_value = String.valueOf(value);
			// 判断是否含有通配符
			if (str_value.contains("+") || str_value.contains("?") || str_value.contains("_")
					|| str_value.contains("%") || str_value.contains("*")) {
				// A value holding +, ?, _, % or * is remembered; when several do, the last one
				// wins.
				isSpecialCharacter = true;
				specialCharacterStr = str_value;
			}
			sql.appendPara(value);
		}
		if (isSpecialCharacter && specialCharacterStr != null) {
			// The IN list is thrown away and replaced by a subquery. For "A, B%" with column Code
			// on table T the final text is "Code in (select Code from T where Code LIKE ?)" with
			// parameter "B%", so value A no longer takes part.
			sql = new SqlString();
			sql.append("select ", targetColName, " from ", targetTableName, " where ", targetColName, " LIKE ")
					.appendPara(specialCharacterStr);
		}
		MetaFilter filter = ItemFilterUtil.getMetaFilter(context.getVE(), context.getFormKey(), key, dataObjectKey, "",
				0);
		if (filter != null && filter.size() > 0) {
			int type = filter.getType();
			SqlString where = new SqlString();
			MetaFilterValue fv;
			// Type 0 builds column equality tests, type 3 evaluates an expression, and any other
			// type leaves where empty, so only the plain IN clause is returned.
			switch (type) {
				case 0:
					int op = filter.getOp();
					String sqlValue, tableName = null;
					// Each filter field is resolved against the main table only. Two values with
					// op 1 give "T.A = ? OR T.B = ?", and any other op joins them with AND.
					for (int j = 0, n = filter.size(); j < n; j++) {
						fv = filter.get(j);
						String colKey = fv.getFieldKey();
						MetaTable currentTable = dataObject.getMainTable();
						MetaColumn column = currentTable.get(colKey);
						sqlValue = column.getBindingDBColumnName();
						tableName = currentTable.getBindingDBTableName();
						if (j > 0) {
							if (1 == op) {
								where.append(new Object[] { " OR " });
							} else {
								where.append(new Object[] { " AND " });
							}
						}
						where.append(new Object[] { tableName, ".", sqlValue, " = " });
						where.appendPara(DictFilterSqlUtil.getFieldValue(colKey, false, context));
					}
					break;
				case 3:
					fv = filter.get(0);
					if (fv != null) {
						String paraValue = fv.getParaValue();
						// Only the first filter value is used. A SqlString result is appended with
						// its parameters, and any other result is appended as raw SQL text.
						Object v = context.getMidParser().eval(0, paraValue);
						if (v != null)
							if (v instanceof SqlString) {
								where.append(new Object[] { v });
							} else {
								where.append(new Object[] { v.toString() });
							}
					}
					break;
			}
			// The where part, when not blank, is joined to the IN list with AND.
			if (!StringUtil.isBlankOrNull(where.getSql()))
				return new SqlString().append(new Object[] { targetColName + " in (", sql, ") AND (", where, ")" });
		}

		return new SqlString().append(new Object[] { targetColName + " in (", sql, ")" });
	}

	/**
	 * Resolves a field's current or old value, depending on old, from the current document.
	 * Returns null when no document or form is loaded.
	 */
	private static Object getFieldValue(String index, boolean old, RichDocumentContext context) throws Throwable {
		RichDocument doc = context.getRichDocument();
		Object value;
		if (doc != null && doc.getMetaForm() != null) {
			IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
			if (IDLookup.isOtherField(index))
				return doc.getHeadFieldValue(index);
			String gridKey = lookup.getGridKeyByFieldKey(index);
			String tableKey = lookup.getTableKeyByFieldKey(index);
			if (StringUtil.isBlankOrNull(tableKey) && gridKey == null)
				return old ? doc.getOldValue(index, -1) : doc.getValue(index, -1);
			int bookMark = context.getRichDocument().getCurrentBookMark(tableKey);
			if (bookMark == -1)
				return TypeConvertor.toDataType(lookup.getDataTypeByFieldKey(index), (Object) null);
			value = old ? doc.getOldValue(index, bookMark) : doc.getValue(index, bookMark);
		} else {
			return null;
		}
		return value;
	}

	/**
	 * Only a String may be passed, since value is cast to String. Tokens that do not parse as an
	 * int are returned unchanged.
	 */
	public static Object getQueryValue(Object value, String targetColName, String dataObjectKey,
			RichDocumentContext context, MetaDataObject dataObject) throws Throwable {
		if (isStr2Num((String) value)) {
			Item item = context.getDicItem(dataObjectKey, TypeConvertor.toLong(value));
			if (item != null) {
				Object itemValue = item.getValue(targetColName);
				// When the item has no value under the DB column name, the display column bound to
				// that column is found and its key is used instead. If that also gives nothing,
				// the original token is returned.
				if (itemValue == null) {
					for (int j = 0; j < dataObject.getDisplayColumns().size(); j++) {
						MetaColumn column = dataObject.getDisplayColumns().get(j);
						if (column.getBindingDBColumnName().equals(targetColName)) {
							itemValue = item.getValue(column.getKey());
							break;
						}
					}
					if (itemValue == null) {
						return value;
					}
				}
				value = itemValue;
			} else {
				// An ID with no matching item becomes an empty string parameter.
				value = "";
			}
		}
		return value;
	}

	/**
	 * For display columns "UseCode;Name;", UseCode is chosen; this test runs first because
	 * "UseCode;" also contains "Code;". "Name;Code" has no "Code;", so its first entry Name is
	 * chosen. The chosen key is then mapped to its bound DB column name when a display column has
	 * that key.
	 */
	public static String getTargetName(MetaDataObject dataObject) {
		String DisplayColumns = dataObject.getDisplayColumnsStr();
		String targetColName;
		if (DisplayColumns.indexOf("UseCode;") >= 0) {
			targetColName = "UseCode";
		} else if (DisplayColumns.indexOf("Code;") >= 0) {
			targetColName = "Code";
		} else {
			targetColName = DisplayColumns.split(";")[0];
		}
		for (int j = 0; j < dataObject.getDisplayColumns().size(); j++) {
			if (dataObject.getDisplayColumns().get(j).getKey().equals(targetColName)) {
				targetColName = dataObject.getDisplayColumns().get(j).getBindingDBColumnName();
				break;
			}
		}
		return targetColName;
	}

	/**
	 * Uses Integer.parseInt, so "12" is true but " 12", "12.0", null and values beyond int range
	 * are false.
	 */
	public static boolean isStr2Num(String str) {
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The form component is checked first and cast to MetaDict, then the grid cell and its
	 * dictionary properties. Returns false when the key matches neither.
	 */
	public static boolean isEditValue(MetaForm form, IDLookup lookup, String bindingKey) {
		MetaComponent component = form.componentByKey(bindingKey);
		MetaDict dict;
		if (component != null) {
			dict = (MetaDict) component;
			return dict.isEditValue();
		}
		MetaGridCell cell = lookup.getGridCellByKey(bindingKey);
		if (cell != null) {
			MetaDictProperties properties = (MetaDictProperties) cell.getProperties();
			return properties.isEditValue();
		}
		return false;
	}
}
