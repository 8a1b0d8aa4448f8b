/*
 * Collects administrator IDs by running the SQL stored in a query administrator definition. Each
 * parameter formula is evaluated through the context's parser, the query runs through the
 * context's DB manager, and each non-null value in the first result column becomes one or more
 * Long IDs. The result set and statement are closed in the finally block even when evaluation or
 * the query throws.
 */
package com.vellelia.yes.gop.bpm.processadministrator.process;

import com.vellelia.yes.mid.connection.dbmanager.ListQueryArguments;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.Administrator;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.MetaQueryAdministrator;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

public class QueryAdministratorProcess
  implements AProcess
{
  public List<Long> process(DefaultContext context, Administrator admin)
    throws Throwable
  {
    // The caller must pass a MetaQueryAdministrator, since any other Administrator fails this cast
    // with a ClassCastException.
    MetaQueryAdministrator queryAdmin = (MetaQueryAdministrator)admin;
    
    ArrayList<Long> resultList = new ArrayList();
    
    String sql = queryAdmin.getSQL();
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try
    {
      pstmt = context.getDBManager().preparedQueryStatement(sql);
      
      // Stays null when the definition has no parameter collection, so the query then runs with no
      // bound arguments.
      ListQueryArguments args = null;
      // Each parameter formula is evaluated in order, so the parameter order must match the
      // placeholders in the SQL.
      if (queryAdmin.getQueryParameterCollection() != null)
      {
        ArrayList<Object> argList = new ArrayList();
        for (MetaQueryParameter parameter : queryAdmin.getQueryParameterCollection())
        {
          Object arg = context.getMidParser().eval(0, parameter.getFormula());
          // A data type of -1 means the evaluated value is passed without conversion.
          if (parameter.getDataType() != -1) {
            arg = TypeConvertor.toDataType(parameter.getDataType(), arg);
          }
          argList.add(arg);
        }
        args = new ListQueryArguments(null, argList);
      }
      rs = context.getDBManager().executeQuery(pstmt, sql, args);
      ResultSetMetaData rsMetaData = rs.getMetaData();
      // Only the first column is read; its type decides whether values are split as strings.
      int dataType = context.getDBManager().convertDataType(rsMetaData.getColumnType(1));
      while (rs.next())
      {
        Object obj = rs.getObject(1);
        // Null cells are skipped.
        if (obj == null) {
          continue;
        }
        // String columns may hold comma-separated IDs
        if ((dataType == 1002) || (dataType == 1012)) {
          String objStr = obj.toString();
          if (objStr.contains(","))
          {
            // For example "12,34" yields 12 and 34. Pieces are not trimmed before conversion, and
            // split drops trailing empty pieces, so "12," yields only 12.
            String[] strLongs = objStr.split(",");
            for (String strLong : strLongs) {
              resultList.add(TypeConvertor.toLong(strLong));
            }
          }
          else
          {
            resultList.add(TypeConvertor.toLong(objStr));
          }
        }
        else {
          resultList.add(TypeConvertor.toLong(obj));
        }
      }
    }
    finally
    {
      if (rs != null) {
        // The result set is closed before the statement it came from.
        rs.close();
      }
      if (pstmt != null) {
        pstmt.close();
      }
    }
    // The list may be empty, and duplicate IDs are kept in row order.
    return resultList;
  }
}
