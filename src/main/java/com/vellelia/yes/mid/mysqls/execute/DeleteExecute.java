/*
 * Runs a DELETE on every DSN that the statement's routing map assigns to each group of parameter
 * sets, and sums the update counts into an array aligned with the statement's full parameter list.
 * Before executing, it keeps the head-data move tracker in step. Deleting detail rows of a
 * detail-grouped table passes each head SOID with the DSN touched. Deleting a head table grouped
 * by detail removes any pending move of that head. No parameters or one parameter set uses
 * execute; several use one JDBC batch per DSN.
 */
package com.vellelia.yes.mid.mysqls.execute;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBPreparedStatement;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.group.OneOrMultiValue;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupType;
import com.vellelia.yes.mid.mysqls.oidpool.DSNTableName;
import com.vellelia.yes.mid.mysqls.sql.DeleteSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class DeleteExecute {

    /**
     * Returns counts indexed like mySQLsStatement.getParametersList(); stays null when no entry
     * has DSN names to run on.
     */
    public static int[] execute(MultiDBManager multiDBManager, MultiDBPreparedStatement mySQLsStatement) throws SQLException {
		
		int[] updateCounts = null;//每个sql被更新数量		
		String sql = mySQLsStatement.getSql();
		DeleteSqlInfo sqlInfo = (DeleteSqlInfo) SqlInfos.instance.getSqlInfo(sql);

		// The routing-support check runs only in debug mode and is skipped for tables with no
		// group.
		if(Performance.RUN_IN_DEBUG) {
			if(!sqlInfo.isNoGroup()) {		
				sqlInfo.checkSupportMultiDBs();
			}
		}
				
		//在按明细表分库时，明细表需要取它的上级SOID，头表先取OID，取不到再取SOID。
		String tableName = sqlInfo.getTableName();
		TableGroupProp tableGroupProp = TableGroupProps.getInstance().getTableGroupProp(tableName);
		// Also needs a head table name, because the tracker entries for these detail rows are
		// keyed by the head table.
		boolean groupByGroupDetailOfDetail = (tableGroupProp != null && tableGroupProp.getFixedType() == TableGroupType.DetailTableInGroupByDetailTable && tableGroupProp.getHeadTableName() != null);//需要记录上级SOID的明细表
		boolean groupByGroupDetailOfHead = (tableGroupProp != null && tableGroupProp.getFixedType() == TableGroupType.HeadTableInGroupByDetailTable);//按明细表分库的头表

		Map<DSNTableName, List<Parameters>> dsnNamesToParameterLists = mySQLsStatement.getDSNNameToParametersList();
		for (Map.Entry<DSNTableName, List<Parameters>> entry : dsnNamesToParameterLists.entrySet()) {
			
			DSNTableName dsnTableName = entry.getKey();
			OneOrMultiValue<String> dsnNames = dsnTableName.getDsnNames();
			// An entry without DSN names is skipped, so its parameter sets run nowhere and add no
			// count.
			if(dsnNames == null) {
				continue;
			}

			// The same parameter sets run on each DSN of the entry, and merging adds counts, so
			// one row deleted on each of two DSNs gives a count of 2.
			for (String dsnName : dsnNames) {

				Connection connection = multiDBManager.getConnectionByDSNName(dsnName);
				List<Parameters> parametersList = entry.getValue();
				PreparedStatement statement = null;
				try {
					statement = connection.prepareStatement(sql);
					// A null list means an unparameterised statement; setParameters binds nothing
					// for null.
					if (parametersList == null || parametersList.size() <= 1) {

						Parameters parameters = parametersList == null ? null : parametersList.get(0);
						ExecuteUtil.setParameters(statement, parameters);

						if (groupByGroupDetailOfDetail) {
							// A detail delete whose SOID cannot be read cannot be tied to a head,
							// so it throws before anything runs on this DSN.
							OneOrMultiValue<Long> headOIDs = sqlInfo.getPrimaryKeyLongOriginalValue("SOID", parameters);
							if (headOIDs == null || headOIDs.isEmpty()) {
								throw new RuntimeException("分库出错，删除按明细表分库的明细表" + tableName + "时需要能取到SOID。\n" + sql);
							}
							MoveHeadDataAfterGroupDetailChangeDSN move = multiDBManager.getMoveHeadDataAfterGroupDetailChangeDSN();
							String headTableName = tableGroupProp.getHeadTableName();
							for (Long headOID : headOIDs) {
								move.addDSNName2(headTableName, headOID, dsnName);
							}
						}

						if (groupByGroupDetailOfHead) {
							// The head row is identified by OID, or by SOID when the statement
							// carries no OID.
							OneOrMultiValue<Long> headOIDs = sqlInfo.getPrimaryKeyLongOriginalValue("OID", parameters);
							if (headOIDs == null || headOIDs.isEmpty()) {
								headOIDs = sqlInfo.getPrimaryKeyLongOriginalValue("SOID", parameters);
							}
							if (headOIDs == null || headOIDs.isEmpty()) {
								throw new RuntimeException("分库出错，删除按明细表分库的头表" + tableName + "时需要能取到OID或SOID。\n" + sql);
							}
							MoveHeadDataAfterGroupDetailChangeDSN move = multiDBManager.getMoveHeadDataAfterGroupDetailChangeDSN();
							for (Long headOID : headOIDs) {
								move.removeMoveHead(tableName, headOID);
							}
						}

						int activeID = Performance.startAction(dsnName, ": ", sql, parameters);
						statement.execute();
						Performance.endActive(activeID, dsnName, ": ", sql, parameters);
						int updateCount = statement.getUpdateCount();
						// Adds this DSN's count into the slot of the matching parameter set.
						updateCounts = ExecuteUtil.mergeExecuteBatchResult(mySQLsStatement, updateCounts, parameters, updateCount);

					} else {

						for (Parameters parameters : parametersList) {

                            // Tracker updates happen while the batch is built, so a parameter set
                            // missing its key aborts before executeBatch runs any of the batch on
                            // this DSN.
                            ExecuteUtil.setParameters(statement, parameters);
                            statement.addBatch();

                            if (groupByGroupDetailOfDetail) {
                                OneOrMultiValue<Long> headOIDs = sqlInfo.getPrimaryKeyLongOriginalValue("SOID", parameters);
                                if (headOIDs == null || headOIDs.isEmpty()) {
                                    throw new RuntimeException("分库出错，删除按明细表分库的明细表" + tableName + "时需要能取到SOID。\n" + sql);
                                }
                                MoveHeadDataAfterGroupDetailChangeDSN move = multiDBManager.getMoveHeadDataAfterGroupDetailChangeDSN();
                                String headTableName = tableGroupProp.getHeadTableName();
                                for (Long headOID : headOIDs) {
                                    move.addDSNName2(headTableName, headOID, dsnName);
                                }
                            }

                            if (groupByGroupDetailOfHead) {
                                OneOrMultiValue<Long> headOIDs = sqlInfo.getPrimaryKeyLongOriginalValue("OID", parameters);
                                if (headOIDs == null || headOIDs.isEmpty()) {
                                    headOIDs = sqlInfo.getPrimaryKeyLongOriginalValue("SOID", parameters);
                                }
                                if (headOIDs == null || headOIDs.isEmpty()) {
                                    throw new RuntimeException("分库出错，删除按明细表分库的头表" + tableName + "时需要能取到OID或SOID。\n" + sql);
                                }
                                MoveHeadDataAfterGroupDetailChangeDSN move = multiDBManager.getMoveHeadDataAfterGroupDetailChangeDSN();
                                for (Long headOID : headOIDs) {
                                    move.removeMoveHead(tableName, headOID);
                                }
                            }
                        }

						int activeID = Performance.startAction(dsnName, ": ", sql, parametersList);
						int[] tmpUpdateCounts = statement.executeBatch();
						Performance.endActive(activeID, dsnName, ": ", sql, parametersList);
						// The batch counts follow parametersList order; the merge maps each back
						// to its position in the full list.
						updateCounts = ExecuteUtil.mergeExecuteBatchResult(mySQLsStatement, updateCounts, parametersList, tmpUpdateCounts);
					}

				} finally {
					// Each DSN's statement is closed before moving on, even when execution throws.
					if (statement != null)
						statement.close();
				}
			}
		}

		// Reached only when every DSN succeeded; an exception leaves the statement not marked
		// executed.
		mySQLsStatement.setExecuted();
		return updateCounts;
	}
}
