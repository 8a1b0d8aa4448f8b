/*
 * Turns one query-filter value into a parameterized SqlString condition on a column, or returns
 * null when no condition should apply. The choice depends on dataType and the editor name:
 * dictionary editors on string columns produce an IN list, other string columns a LIKE substring
 * match (or equality in the whole-word variant), and other types an equality with the value bound
 * as a parameter. The column-only overloads delegate with an empty table key, so no prefix is
 * added.
 */
package com.vellelia.yes.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

public class ERPSQLUtil {

  private ERPSQLUtil() {
  }

  /**
   * 返回生成的SqlString ，value 如果是字符类型的，自动在value中加%
   * 如果是字典类型的，使用多参数的Sql能力
   * @param columnName	用次字段生成SqlString
   * @param value 			字段值
   * @param dataType 		字段类型
   * @param editory 		所属控件
   * @return 生成的SqlString
   * @throws Throwable
   */
  public static SqlString getSqlFilter(String columnName, Object value, int dataType, String editory, boolean ifzero)
      throws Throwable {
    return getSqlFilter("", columnName, value, dataType, editory, ifzero);
  }

  /**
   * @param tableKey          编辑框所绑定的表
   */
  public static SqlString getSqlFilter(String tableKey, String columnName, Object value, int dataType, String editory,
      boolean ifzero) throws Throwable {
    SqlString oWhere = null;
    // Blank or null values produce no condition (null), so callers must handle a null result.
    if (StringUtil.isBlankOrNull(value)) {
      return oWhere;
    }

    // With ifzero false, a zero in a numeric or dictionary editor means nothing was chosen; for
    // example, a Dict value of 0 yields null. The value must convert to a number at this point.
    if (!ifzero) {
      // 判断是否为空
      if (("NumberEditor".equals(editory) || "Dict".equals(editory) || "CompDict".equals(editory) || "DynamicDict"
          .equals(editory)) && (TypeConvertor.toBigDecimal(value).signum() == 0)) {
        return oWhere;
      }
    }

    String valueString = null;

    // Prefixes the table key when one is given: tableKey "T" and column "Name" give "T.Name".
    String tempColumnName = (StringUtil.isBlankOrNull(tableKey) ? "" : tableKey + ".") + columnName;
    // 1002: string type, 1005: datetime type
    if (dataType == 1002) {
      // Dictionary values are cast to String, semicolons become commas, and each item becomes its
      // own parameter, so "1;2;3" gives an IN list of three parameters.
      if (("Dict".equals(editory)) || "DynamicDict".equals(editory)) {
        valueString = ((String) value).replace(";", ",");
        SqlString para = SqlStringUtil.genMultiParameters(valueString);
        oWhere = new SqlString().append(tempColumnName, " in (").append(para).append(")");
      } else {
        // Wraps the value in % for a contains match; the value is bound as a parameter, not
        // concatenated into the SQL.
        valueString = "%" + value + "%";
        oWhere = new SqlString().append(tempColumnName, " like ").appendPara(valueString);
      }
    } else if (dataType == 1005) {
      oWhere = new SqlString().append(tempColumnName, "=").appendPara(value);
    } else {
      // Other types convert the value to the column's data type before binding.
      oWhere = new SqlString().append(tempColumnName, "=").appendPara(TypeConvertor.toDataType(dataType, value));
    }
    return oWhere;
  }

  // 全词匹配
  public static SqlString getSqlFilter4WholeWordMatching(String columnName, Object value, int dataType, String editory,
      boolean ifzero) throws Throwable {
    return getSqlFilter4WholeWordMatching("", columnName, value, dataType, editory, ifzero);
  }

  // 全词匹配
  public static SqlString getSqlFilter4WholeWordMatching(String tableKey, String columnName, Object value, int dataType,
      String editory, boolean ifzero) throws Throwable {
    SqlString oWhere = null;
    if (StringUtil.isBlankOrNull(value)) {
      return oWhere;
    }
    if (!ifzero) {
      // 判断是否为空
      if (("NumberEditor".equals(editory) || "Dict".equals(editory) || "CompDict".equals(editory) || "DynamicDict"
          .equals(editory)) && (TypeConvertor.toBigDecimal(value).signum() == 0)) {
        return oWhere;
      }
    }
    String valueString = null;
    String tempColumnName = (StringUtil.isBlankOrNull(tableKey) ? "" : tableKey + ".") + columnName;
    // 1002: string type, 1005: datetime type
    if (dataType == 1002) {
      if (("Dict".equals(editory)) || "DynamicDict".equals(editory)) {
        valueString = ((String) value).replace(";", ",");
        SqlString para = SqlStringUtil.genMultiParameters(valueString);
        oWhere = new SqlString().append(tempColumnName, " in (").append(para).append(")");
      } else {
        // 全词匹配，去掉like
        oWhere = new SqlString().append(tempColumnName, " = ").appendPara(TypeConvertor.toDataType(dataType, value));
      }
    } else if (dataType == 1005) {
      oWhere = new SqlString().append(tempColumnName, "=").appendPara(value);
    } else {
      oWhere = new SqlString().append(tempColumnName, "=").appendPara(TypeConvertor.toDataType(dataType, value));
    }
    return oWhere;
  }

}
