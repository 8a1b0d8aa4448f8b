/*
 * Runs one parsed insert statement on every data source that rows were routed to, using one
 * prepared statement per data source, and merges the row counts from all of them into a single
 * result through ExecuteUtil. For detail tables grouped by their detail table that have a head
 * table, it also tells the manager's MoveHeadDataAfterGroupDetailChangeDSN which data source each
 * inserted SOID landed in, so the head row can be realigned later on submit. When every data
 * source has run, the statement is marked executed and its routed parameter lists are cleared.
 */
package com.vellelia.yes.mid.mysqls.execute;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBPreparedStatement;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupType;
import com.vellelia.yes.mid.mysqls.oidpool.DSNTableName;
import com.vellelia.yes.mid.mysqls.sql.InsertSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class InsertExecute
{
    public static int[] execute(MultiDBManager dbManager, MultiDBPreparedStatement dbStmt) throws SQLException
    {
        int[] result = null;
        String sql = dbStmt.getSql();
        InsertSqlInfo sqlInfo = (InsertSqlInfo)SqlInfos.instance.getSqlInfo(sql);
        // The multi-database support check runs only in debug mode and only for grouped
        // statements, so normal runs skip it.
        if (Performance.RUN_IN_DEBUG)
            if (!sqlInfo.isNoGroup())
                sqlInfo.checkSupportMultiDBs();
        String tableName = sqlInfo.getTableName();
        TableGroupProp tableGroupProp = TableGroupProps.getInstance().getTableGroupProp(tableName);
        // Recording applies only when the table's group props exist, the table is a detail table
        // grouped by detail table, and it names a head table; otherwise no head row can need
        // moving.
        boolean canRecord = tableGroupProp != null && tableGroupProp.getFixedType() == TableGroupType.DetailTableInGroupByDetailTable && tableGroupProp.getHeadTableName() != null;
        for (Map.Entry<DSNTableName, List<Parameters>> entry : dbStmt.getDSNNameToParametersList().entrySet())
        {
            DSNTableName dsnTableName = entry.getKey();
            // A single routing key can list several data sources, and the same parameter list is
            // inserted into each of them, so rows are duplicated across those sources.
            for (String dsnName : dsnTableName.getDsnNames())
            {
                Connection connection = dbManager.getConnectionByDSNName(dsnName);
                String executeSql = sql;
                PreparedStatement prepareStatement = null;
                try
                {
                    prepareStatement = connection.prepareStatement(executeSql);
                    List<Parameters> parametersList = entry.getValue();
                    // More than one parameter set goes through a JDBC batch; a null list or a
                    // single set goes through a plain execute.
                    if (parametersList != null && parametersList.size() > 1)
                    {
                        for (Parameters parameters : parametersList)
                        {
                            ExecuteUtil.setParameters(prepareStatement, parameters);
                            prepareStatement.addBatch();
                            
                            if (canRecord)
                            {
                                Long oid = sqlInfo.getPrimaryKeyLongNewValue("SOID", parameters);
                                // The SOID is read from the bound parameters. SOIDs that the
                                // manager reports as newly inserted are skipped, so only existing
                                // heads get this data source recorded as a new location.
                                if (!dbManager.isNewInsertSOID(tableName, oid))
                                {
                                    dbManager.getMoveHeadDataAfterGroupDetailChangeDSN().addNewDSNName2(tableGroupProp.getHeadTableName(), oid, dsnName);
                                }
                            }
                        }
                        int id = Performance.startAction(new Object[] { dsnName, ": ", sql, parametersList });
                        int[] r = prepareStatement.executeBatch();
                        Performance.endActive(id, new Object[] { dsnName, ": ", sql, parametersList });
                        // The per-row counts from the batch are folded into the running result
                        // across all data sources.
                        result = ExecuteUtil.mergeExecuteBatchResult(dbStmt, result, parametersList, r);
                    }
                    else
                    {
                        Parameters parameters = (parametersList == null) ? null : parametersList.get(0);
                        ExecuteUtil.setParameters(prepareStatement, parameters);
                        
                        if (canRecord)
                        {
                            Long oid = sqlInfo.getPrimaryKeyLongNewValue("SOID", parameters);
                            if (!dbManager.isNewInsertSOID(tableName, oid))
                            {
                                dbManager.getMoveHeadDataAfterGroupDetailChangeDSN().addNewDSNName2(tableGroupProp.getHeadTableName(), oid, dsnName);
                            }
                        }
                        int id = Performance.startAction(new Object[] { dsnName, ": ", sql, parameters });
                        prepareStatement.execute();
                        Performance.endActive(id, new Object[] { dsnName, ": ", sql, parameters });
                        // The single-row count comes from getUpdateCount and is merged the same
                        // way as the batch counts.
                        result = ExecuteUtil.mergeExecuteBatchResult(dbStmt, result, parameters, prepareStatement.getUpdateCount());
                    }
                }
                finally
                {
                    // The statement is closed in finally, so a failing execute does not leave it
                    // open; the connection itself is not closed here.
                    if (prepareStatement != null)
                        prepareStatement.close();
                }
            }
        }

        // This is reached only when every data source succeeded; an exception skips it and leaves
        // the statement unexecuted with its parameter lists intact.
        dbStmt.setExecuted();
        dbStmt.clearDsnNameParaList();
        return result;
    }
}
