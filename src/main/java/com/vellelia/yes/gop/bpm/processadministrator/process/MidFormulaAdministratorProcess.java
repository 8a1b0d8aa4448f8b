/*
 * Evaluates the administrator's formula through the context's mid parser and converts the result
 * into a list of long OIDs. A null result gives an empty list. A DataTable contributes column 0 of
 * every row, and a String contributes its numeric comma-separated parts. Any other value
 * convertible to a long array contributes its positive entries, and all other types give an empty
 * list.
 */
package com.vellelia.yes.gop.bpm.processadministrator.process;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.Administrator;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.MetaMidFormulaAdministrator;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class MidFormulaAdministratorProcess
  implements AProcess
{
  public List<Long> process(DefaultContext context, Administrator admin)
    throws Throwable
  {
    MetaMidFormulaAdministrator formulaAdmin = (MetaMidFormulaAdministrator)admin;
    List<Long> resultList = new ArrayList();
    String formula = formulaAdmin.getFormula();
    Object obj = context.getMidParser().eval(0, formula, null, null);
    if (obj == null) {
      return resultList;
    }
    if ((obj instanceof DataTable))
    {
      DataTable dataTable = (DataTable)obj;
      if (!dataTable.first()) {
        // An empty DataTable returns null, not an empty list, so callers must handle both
        // outcomes.
        return null;
      }
      // The row cursor starts at the first row and advances until past the last, reading column 0
      // of each row.
      while (!dataTable.isAfterLast())
      {
        resultList.add(dataTable.getLong(0));
        dataTable.next();
      }
    }
    else if ((obj instanceof String))
    {
      String[] oids = ((String)obj).split(",");
      for (String oid : oids) {
        // Parts that fail the numeric check are dropped; for example, "7,x,9" gives [7, 9].
        if (StringUtil.isNumeric(oid)) {
          resultList.add(TypeConvertor.toLong(oid));
        }
      }
    }
    else if (TypeConvertor.toLongArray(obj) != null) {
      for (Long oid : TypeConvertor.toLongArray(obj))
      {
        // Zero and negative values are dropped.
        if (oid.longValue() > 0L) {
          resultList.add(oid);
        }
      }
    }
    return resultList;
  }
}
