/*
 * Builds one parameterized SQL filter for a column from a value and its editor component type, or
 * returns null when no filter should apply.
 */
package com.vellelia.yes.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

public class ERPSQLUtil {
	
	private ERPSQLUtil() {
		// do nothing
	}
	
	public static SqlString getSqlFilter(String key, Object value, int type, String componentType, boolean filterZero) throws Throwable {
		return getSqlFilter("", key, value, type, componentType, filterZero);
	}
	
	public static SqlString getSqlFilter(String tableKey, String key, Object value, int type, String componentType, boolean filterZero) throws Throwable {
		if(StringUtil.isBlankOrNull(value)) {
			return null;
		}
		// With filterZero false, a zero value from a number or dictionary editor yields no filter:
		// "0" converts to BigDecimal 0, its signum is 0, and null is returned.
		if (!filterZero && ("NumberEditor".equals(componentType) || "Dict".equals(componentType) || "CompDict".equals(componentType)
							|| "DynamicDict".equals(componentType))) {
			BigDecimal decValue = TypeConvertor.toBigDecimal(value);
			if (decValue.signum() == 0) {
				return null;
			}
		}
		
		SqlString sql = null;
		// A non-blank table key qualifies the column, so "T" and "CODE" give "T.CODE".
		key = (StringUtil.isBlankOrNull(tableKey) ? "" : tableKey + ".") + key;
		if (type == 1002) {
			if ("Dict".equals(componentType) || "DynamicDict".equals(componentType)) {
				// The value must be a String here: "1;2" becomes "1,2" before it is turned into an
				// IN parameter list.
				SqlString multiParas = SqlStringUtil.genMultiParameters(((String) value).replace(";", ","));
				sql = new SqlString().append(key, " in (").append(multiParas).append(")");
			} else {
				// Wildcards are placed inside the bound parameter, so "ab" binds as %ab% without
				// quotes.
				String strValue = "%" + value.toString() + "%";
				sql = new SqlString().append(key, " like ").appendPara(strValue);
			}
		} else if (type == 1005) {
			sql = new SqlString().append(key, "=").appendPara(value);
		} else {
			// All other types bind the value after converting it to the given data type.
			sql = new SqlString().append(key, "=").appendPara(TypeConvertor.toDataType(type, value));
		}
		
		return sql;
		
	}

}
