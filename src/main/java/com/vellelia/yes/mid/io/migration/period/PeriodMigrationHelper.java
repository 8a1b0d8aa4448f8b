/*
 * Builds and runs SQL queries over a data object's main table. getMinPeriodData assembles a
 * grouped select of the minimum period value, with bound parameters. getPeriodData first runs a
 * license check through LicenseVerifier and bumps the shared static Counter. It then reads rows
 * into a DataTable shaped like the migration last-point table. Both methods turn caller values
 * into typed conditions through getConditionMap, which keeps only the keys found in the column
 * map.
 */
package com.vellelia.yes.mid.io.migration.period;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.dbmanager.ListQueryArguments;
import com.vellelia.yes.mid.connection.preparesql.QuerySQLParameters;
import com.vellelia.yes.mid.io.DefaultResultSetConversion;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PeriodMigrationHelper {
   private DefaultResultSetConversion dtConversion = new DefaultResultSetConversion();

   public DataTable getMinPeriodData(DefaultContext context, MetaDataObject dataObject, MetaColumn periodColumn, HashMap<String, MetaColumn> columnMap, Map<String, Object> values, ArrayList<MetaColumn> groupColumns) throws Throwable {
      MetaTable mainTable = dataObject.getMainTable();
      Map conditionMap = this.getConditionMap(columnMap, values);
      PrepareSQL prepareSQL = new PrepareSQL();
      StringBuilder builder;
      (builder = new StringBuilder()).append("select min(").append(periodColumn.getBindingDBColumnName()).append(") ");
      builder.append(periodColumn.getBindingDBColumnName());
      Iterator columnIterator = groupColumns.iterator();

      while(columnIterator.hasNext()) {
         MetaColumn groupColumn = (MetaColumn)columnIterator.next();
         builder.append(",");
         builder.append(groupColumn.getBindingDBColumnName());
      }

      builder.append(" from ").append(mainTable.getBindingDBTableName());
      boolean first = true;
      // A null condition map, which comes from null values, adds no where clause.
      if (conditionMap != null) {
         Iterator entryIterator = conditionMap.entrySet().iterator();

         while(entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)entryIterator.next();
            // Map keys are mapped through getBindingDBColumnName here, as in getPeriodData.
            builder.append(first ? " where " : " and ").append(((MetaColumn)columnMap.get((String)entry.getKey())).getBindingDBColumnName()).append(" = ");
            first = false;
            builder.append("?");
            // Values are added in the same order as the placeholders, so each ? binds to its own
            // value.
            prepareSQL.addValue(entry.getValue());
         }
      }

      builder.append(" group by ");
      int index = 0;
      Iterator groupIterator = groupColumns.iterator();

      while(groupIterator.hasNext()) {
         MetaColumn groupColumn = (MetaColumn)groupIterator.next();
         builder.append(groupColumn.getBindingDBColumnName());
         // A comma follows every group column except the last, so columns A and B give "group by
         // A,B".
         if (index != groupColumns.size() - 1) {
            builder.append(",");
         }

         ++index;
      }

      return context.getDBManager().execPrepareQuery(builder.toString(), prepareSQL.getPrepareValues());
   }

   public DataTable getPeriodData(DefaultContext context, MetaDataObject dataObject, HashMap<String, MetaColumn> columnMap, Map<String, Object> values) throws Throwable {
      LicenseVerifier verifier = new LicenseVerifier(this);
      verifier.keyConfig = new EncodedConstants(verifier.helper);
      IServiceContext serviceContext = context;
      // Once a check has passed, an unauthenticated VE is only checked again every 10000 calls
      if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
         // With a count of 20000 the check runs, and with 20001 it is skipped.
         if (Counter.count % 10000L == 0L) {
            verifier.checkLicense(serviceContext);
         }
      } else {
         // An authenticated VE, a count of zero or a check that has not yet passed all lead here,
         // so the license is checked on every call.
         verifier.checkLicense(serviceContext);
      }

      // The counter rises on every call, whether or not a check ran.
      Counter.count += 1L;
      MetaTable mainTable = dataObject.getMainTable();
      MetaTable lastPointTable = dataObject.getMigrationLastPointTable();
      DataTable table = new DataTable();
      QuerySQLParameters parameters;
      (parameters = new QuerySQLParameters()).setTableName(lastPointTable.getBindingDBTableName());
      Iterator columnIterator = lastPointTable.iterator();

      while(columnIterator.hasNext()) {
         MetaColumn column = (MetaColumn)columnIterator.next();
         String key = column.getKey();
         String bindingDBColumnName = column.getBindingDBColumnName();
         ColumnInfo info;
         (info = new ColumnInfo(key, column.getDataType())).setAccessControl(column.isAccessControl());
         info.setPrimary(column.getIsPrimary());
         info.setCodeColumnKey(column.getCodeColumnKey());
         table.addColumn(info);
         parameters.addResultFieldKey(bindingDBColumnName);
      }

      Map conditionMap = this.getConditionMap(columnMap, values);
      ArrayList dataTypes = new ArrayList();
      // The OID condition always comes first. Every later entry in dataTypes lines up with the
      // condition added in the same step.
      parameters.putCondition(mainTable.getOIDColumn().getBindingDBColumnName(), 0L, ">");
      dataTypes.add(1010);
      if (conditionMap != null && conditionMap.size() > 0) {
         Iterator entryIterator = conditionMap.entrySet().iterator();

         while(entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)entryIterator.next();
            String key = (String)entry.getKey();
            // getConditionMap keeps only keys present in columnMap, so this lookup always finds a
            // column.
            parameters.putCondition(((MetaColumn)columnMap.get(key)).getBindingDBColumnName(), entry.getValue());
            dataTypes.add(((MetaColumn)columnMap.get(key)).getDataType());
         }
      }

      String sql = parameters.createSQL(context.getDBManager(), mainTable);
      PreparedStatement statement = null;
      ResultSet resultSet = null;

      DataTable result;
      try {
         statement = context.getDBManager().preparedQueryStatement(sql);
         resultSet = context.getDBManager().executeQuery(statement, sql, new ListQueryArguments(dataTypes, parameters.getConditionFieldValueList()));
         result = this.dtConversion.convert(context, table, resultSet, parameters.getResultFieldKeyList(), mainTable);
      } finally {
         if (resultSet != null) {
            resultSet.close();
         }

         if (statement != null) {
            statement.close();
         }

      }

      return result;
   }

   /**
    * Returns null for null values. Otherwise it returns a new map holding only the keys known to
    * columnMap, each converted to its column's data type; an empty input gives an empty map.
    */
   private Map<String, Object> getConditionMap(HashMap<String, MetaColumn> columnMap, Map<String, Object> values) {
      if (values == null) {
         return null;
      } else {
         HashMap conditionMap = new HashMap();
         Iterator keyIterator = values.keySet().iterator();

         while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            if (columnMap.containsKey(key)) {
               conditionMap.put(key, TypeConvertor.toDataType(((MetaColumn)columnMap.get(key)).getDataType(), values.get(key)));
            }
         }

         return conditionMap;
      }
   }
}
