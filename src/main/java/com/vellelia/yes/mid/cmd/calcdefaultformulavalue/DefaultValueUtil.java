/*
 * Reads the declared default value of one column from a form's metadata. findTable walks from the
 * form to its data source, then its data object, then its table collection. getDefaultValue then
 * looks up the column in the table it finds. A missing link at any step gives the empty-string
 * fallback instead of an exception.
 */
package com.vellelia.yes.mid.cmd.calcdefaultformulavalue;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;

public class DefaultValueUtil {

	private DefaultValueUtil() {
	}

	private static MetaTable findTable(MetaForm metaForm, String tableKey) {
		MetaTable table = null;

		// 获取数据对象
		MetaDataSource ds = metaForm.getDataSource();
		MetaDataObject dataObj = null;
		MetaTableCollection tables = null;

		// 判断数据对象是否为空
		if (null != ds) {
			dataObj = ds.getDataObject();
			if (null != dataObj) {
				tables = dataObj.getTableCollection();
			}
		}
		// A null or empty key skips the lookup, so findTable returns null and getDefaultValue
		// keeps its fallback.
		if (tableKey != null && !tableKey.isEmpty()) {
			if (null != tables) {
				table = tables.get(tableKey);
			}
		}
		return table;
	}

	public static String getDefaultValue(MetaForm metaForm, String tableKey, String columnKey) {
		String defVal = "";

		// 找到数据表
		MetaTable metaTable = findTable(metaForm, tableKey);
		if (metaTable != null) {
			// 找到字段，取默认值
			MetaColumn mc = metaTable.get(columnKey);
			if (mc != null) {
				// Whatever the column reports replaces the fallback, including a null value.
				defVal = mc.getDefaultValue();
			}
		}

		return defVal;
	}
}
