/*
 * Builds an SQL filter string and its bound parameters from one condition item. For item type 241
 * the filter has the form "column = OID and columnItemKey = ?"; for other types it is the item's
 * value as text, which may be JSON or a MARK-wrapped string that is turned back into SQL.
 * getFilter must run before getParas, which returns the list that getFilter fills.
 */
package com.vellelia.yes.erp.condition;

import com.vellelia.yes.mid.parameterizedsql.SqlEncryptUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.condition.ConditionPairTable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.condition.AbstractConditionBuilder;
import com.vellelia.yigo.struct.condition.ConditionItem;
import com.vellelia.yigo.struct.condition.IConditionItem;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.List;

public class ERPCustomConditionImpl extends AbstractConditionBuilder {

  /**
   * Null until getFilter takes a branch that sets it.
   */
  private List<Object> paraList = null;

  @Override
  public String getFilter() {
    if (paraTable == null) return "";
    // Runs after the null check, so a missing table gives an empty filter while a table of the
    // wrong type throws.
    if (!(this.paraTable instanceof ConditionPairTable)) { throw new RuntimeException("不应该出现的错误"); }
    if (item == null) {
          return "";
    }
    String expr = "";
    switch (item.getType()) {
    case 241:
      expr = this.buildItemFilter(this.item);
      break;
    default:
      expr = TypeConvertor.toString(item.getValue());
    }
    // JSON text carrying isFinalResult and text wrapped as MARK( ... )MARK are each replaced by
    // the SQL they hold, with their parameters placed in paraList; any other text is returned as
    // it is.
    if (expr.contains("isFinalResult")) {
      SqlString sqlStr = SqlStringUtil.fromJson(expr);
      expr = sqlStr.getSql();
      paraList = sqlStr.getParameterList();
    } else if (expr.startsWith("MARK(") && expr.endsWith(")MARK")) {
      SqlString sqlStr = SqlEncryptUtil.getDecryptByDESAddMD5(expr);
      expr = sqlStr.getSql();
      paraList = sqlStr.getParameterList();
    }
    return expr;
  }

  private String buildItemFilter(IConditionItem item) {

    ConditionItem temp = (ConditionItem) item;
    Object value = temp.getValue();
    String sql = "";
    String columnKey = temp.getColumnKey();
    String column = columnKey + "ItemKey";
    if (value != null && value instanceof ItemData) {
      ItemData itemData = (ItemData) value;
      String itemKey = itemData.getItemKey();
      // Example: column key "Material", OID 5 and item key "A" give "Material = 5 and
      // MaterialItemKey = ?" with paraList ["A"]; a value that is not ItemData gives "".
      sql = columnKey + " = " + String.valueOf(itemData.getOID()) + " and " + column + " = ?";
      paraList = new ArrayList<Object>();
      paraList.add(itemKey);
    }
    return sql;

  }

  @Override
  public List<Object> getParas() {
    return paraList;
  }

}
