/*
 * Runs an UPDATE statement against sharded databases, first moving the targeted rows between
 * databases when the routing says they now belong elsewhere. The public execute walks each
 * DSN/table grouping of the statement's bound parameters. It skips databases that lack the table
 * and refuses statements with no WHERE clause. For each OID it calls the private moveData, which
 * wraps the public moveData: that copies the head row, its detail rows and, in head mode,
 * object-relation rows out of the current database with SELECT … FOR UPDATE, deletes them there,
 * and inserts them into the new databases. Only then is the UPDATE sent to each target database,
 * and the counts are merged through ExecuteUtil.
 */
package com.vellelia.yes.mid.mysqls.execute;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.struct.LinkedHashMapIgnoreCase;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBPreparedStatement;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.mid.migration.period.DataTableBatchPsPara;
import com.vellelia.yes.mid.mysqls.dbstruct.DBStruct;
import com.vellelia.yes.mid.mysqls.dsntablename.DeleteDSNTableNameCalc;
import com.vellelia.yes.mid.mysqls.group.DataObjectRelationTable;
import com.vellelia.yes.mid.mysqls.group.GroupConfig;
import com.vellelia.yes.mid.mysqls.group.HeadDetailTable;
import com.vellelia.yes.mid.mysqls.group.OneOrMultiValue;
import com.vellelia.yes.mid.mysqls.group.RefDataObject;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupType;
import com.vellelia.yes.mid.mysqls.oidpool.DSNTableName;
import com.vellelia.yes.mid.mysqls.oidpool.OIDPool;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yes.mid.mysqls.sql.UpdateSqlInfo;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.expression.Expression;

public class UpdateExecute {
	
	/**
	 * Returns the merged update counts for all groupings. The result stays null when the map is
	 * empty or every grouping is skipped because its database has no such table.
	 */
	public static int[] execute(MultiDBManager dbManager, MultiDBPreparedStatement mdbPreparedStatement) throws SQLException {
		int[] result = null;
		String sql = mdbPreparedStatement.getSql();
		UpdateSqlInfo sqlInfo = (UpdateSqlInfo) SqlInfos.instance.getSqlInfo(sql);
		
		Map<DSNTableName, List<Parameters>> dsnNameToParametersList = mdbPreparedStatement.getDSNNameToParametersList();
		for (Map.Entry<DSNTableName, List<Parameters>> entry : dsnNameToParametersList.entrySet()) {
			DSNTableName dsnTableName = entry.getKey();
			
			String tableName = sqlInfo.getTableName();
			DBStruct dbStruct = dbManager.getDBStruct();
			// The table name comes from the parsed SQL and is the same on every pass, so only the
			// database set changes between iterations.
			if(!dbStruct.existTableName(dsnTableName.getDsnNames(), tableName)) {
				// 如果所在分库没有这个表，则跳过
				continue;
			}
			
			String newSql = sql;
			List<Parameters> parametersList = entry.getValue();
			
			// This check runs before any data is moved, so an UPDATE without WHERE throws before
			// rows are touched in any database.
			checkHasWhere(sqlInfo);

			// The move step only applies to tables with an OID column; the OIDs are read from the
			// bound parameters of this grouping.
			if (DBStruct.existComfirmedColumn(dsnTableName.getDsnNames(), tableName, "OID")) {
				// 表有OID字段
				OneOrMultiValue<Long> oids = sqlInfo.getPrimaryKeyLongOriginalValue("OID", parametersList);
				// Each row is moved before the UPDATE runs so that the statement then finds the
				// row in its new database. A failure is rethrown with the table name and OID in
				// the message.
				for (Long oid : oids) {
					if (dsnTableName.hasNewDSNName()) {
						try {
							moveData(dbManager, tableName, oid, dsnTableName);
						} catch (Throwable e) {
							throw new RuntimeException(new StringBuilder("分库分表，移动数据").append(tableName).append("中").append(oid).append("出错。").toString(), e);
						}
					}
				}
			}
			
			// 目前没处理 主键是BIZDATE,STRING,SOID 等情况
			
			OneOrMultiValue<String> newDSNNames = dsnTableName.getNewDSNNames();
			// Without new databases the UPDATE goes to the current ones.
			if (newDSNNames == null) {
				newDSNNames = dsnTableName.getDsnNames();
			}

			for (String dsnName : newDSNNames) {
				// This size > 1 test must match the one in execute(mdbm, …), because that method
				// returns int[] for batches and Integer otherwise, and the casts here depend on
				// it.
				if (parametersList != null && parametersList.size() > 1) {
					// parametersList 不为null && parametersList size>1 ==> 批量
					int[] is = (int[]) execute(dbManager, dsnName, newSql, parametersList);
					result = ExecuteUtil.mergeExecuteBatchResult(mdbPreparedStatement, result, parametersList, is);
				} else {
					int tmp = (Integer) execute(dbManager, dsnName, newSql, parametersList);
					// A null parameters list is passed on as null parameters, and
					// ExecuteUtil.setParameters receives that null.
					Parameters parameters = parametersList == null ? null : parametersList.get(0);
					result = ExecuteUtil.mergeExecuteBatchResult(mdbPreparedStatement, result, parameters, tmp);
				}
			}
		}
		
		mdbPreparedStatement.setExecuted();
		// Clearing happens only after the loop over the map has finished, so the iteration above
		// still sees every entry.
		mdbPreparedStatement.clearDsnNameParaList(); // 执行完成，减小内存开销，执行前提取出来的数据清理掉。
		return result;
	}

	/**
	 * Prepares sql on the connection for dsnName. It returns int[] from executeBatch when there is
	 * more than one parameter set, otherwise an Integer update count. Only the statement is closed
	 * here; the connection belongs to mdbm.
	 */
	public static Object execute(MultiDBManager mdbm, String dsnName, String sql, List<Parameters> parametersList) throws SQLException {
		Connection connection = mdbm.getConnectionByDSNName(dsnName);
		PreparedStatement preparedStatement = null;
		try  {
			preparedStatement = connection.prepareStatement(sql);
			if (parametersList != null && parametersList.size() > 1) {
				// parametersList 不为null && parametersList size>1 ==> 批量
				for (Parameters parameters : parametersList) {
					ExecuteUtil.setParameters(preparedStatement, parameters);
					preparedStatement.addBatch();
				}
				Object[] actions = new Object[] { dsnName, ": ", sql, parametersList };
				// Performance timing brackets only the execution, not the parameter binding.
				int action = Performance.startAction(actions);
				int[] result = preparedStatement.executeBatch();
				Performance.endActive(action, actions);
				return result;
			} else {
				Parameters parameters = parametersList == null ? null : parametersList.get(0);
				ExecuteUtil.setParameters(preparedStatement, parameters);
				Object[] actions = new Object[] { dsnName, ": ", sql, parameters };
				int action = Performance.startAction(actions);
				preparedStatement.execute();
				Performance.endActive(action, actions);
				return preparedStatement.getUpdateCount();
			}
		} finally {
			if (preparedStatement != null) {
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * The where expression comes from the parsed statement; a null value means the SQL had no
	 * WHERE clause, and a RuntimeException is thrown.
	 */
	private static void checkHasWhere(UpdateSqlInfo sqlInfo) throws SQLException {
		Expression where = sqlInfo.getWhere();
		if (where == null) {
			throw new RuntimeException(new StringBuilder("Update语句").append(sqlInfo.getSql()).append("没有where子句，不支持。").toString());
		}
	}

	
	/**
	 * Reads the rows from the first current database and moves them. When the returned SOID equals
	 * the OID, meaning the row is its own head, the OIDPool is pointed at the new databases. For
	 * DetailTableInGroupByDetailTable tables, the head table row (keyed by SOID) is registered
	 * with the delayed mover for every delete and insert database.
	 */
	private static void moveData(MultiDBManager dbManager, String tableName, Long oid, DSNTableName dsnTableName) throws Throwable {
		String queryDSNName = dsnTableName.getDsnNames().getValue(0);
		List<String> deleteDSNNames = dsnTableName.getDeleteDSNNames();
		List<String> insertDSNNames = dsnTableName.getInsertDSNNames();

		Long soid = moveData(dbManager, tableName, oid, queryDSNName, deleteDSNNames, insertDSNNames);
		// 修改OIDPool里的分库关系，
		if (soid.equals(oid)) {
			OIDPool oidPool = dbManager.getOIDToDSNName();
			oidPool.setOIDDSNName(oid, dsnTableName);
		}
		
		// 排除搬表头，或是明细表头在明细，则返回
		TableGroupProp tableGroupProp = TableGroupProps.getInstance().getTableGroupProp(tableName);
		if (tableGroupProp.getFixedType() != TableGroupType.DetailTableInGroupByDetailTable) {
			return;
		}
	    
		// 把表头数据也移动到正确的分表
		// updateDatas只升级明细表，没搬表头，其实明细表在明细，跟随主键，也会搬迁到与表头同库。
		// 不搬明细表头，在表达式SumExpr这里不能自动找到分表关系
		MoveHeadDataAfterGroupDetailChangeDSN delayMove = dbManager.getMoveHeadDataAfterGroupDetailChangeDSN();
		String headTableName = tableGroupProp.getHeadTableName();
		for (String dsnName : deleteDSNNames) {
			delayMove.addDSNName2(headTableName, soid, dsnName);
		}
		for (String dsnName : insertDSNNames) {
			delayMove.addNewDSNName2(headTableName, soid, dsnName);
		}
	}
	/**
	 * Order of work: read the head row, read the detail rows per group type, then in each delete
	 * database remove the details before the head, then in each insert database add the head
	 * before the details. SOID is read from row 0 of the head query.
	 */
	public static Long moveData(MultiDBManager dbManager, String tableName, Long oid, String queryDSNName, List<String> deleteDSNNames, List<String> insertDSNNames) throws Throwable {
		StringBuilder sb = new StringBuilder(2048).append("SELECT ")
				.append(ExecuteUtil.getAllColumnName(dbManager, tableName)).append(" FROM ");
		dbManager.appendKeyWordEscape(sb, tableName).append(" WHERE OID = ? FOR UPDATE");
		String selectSql = sb.toString();
		// 查询数据
		DataTable headDataTable = dbManager.execPrepareQuery(queryDSNName, selectSql, new Object[]{ oid });
		Long soid = headDataTable.getLong(0, "SOID");

		TableGroupProp tableGroupProp = TableGroupProps.getInstance().getTableGroupProp(tableName);
		TableGroupType type = tableGroupProp.getFixedType();
		List<HeadDetailTable> detailTables = tableGroupProp.getDetailTables();
		int detailTableCount = detailTables.size();
		DataTable[] detailDataTables = new DataTable[detailTableCount];
		
		// Head-type groups find detail rows through columnNameRefHeadOID = oid. Other groups use
		// POID and SOID.
		boolean isMoveHeadTable = type == TableGroupType.HeadTableInGroupByHeadTable || type == TableGroupType.HeadTableInGroupByDetailTable;
	    for (int i = 0; i < detailTableCount; i++) {
	    	HeadDetailTable detailTable = detailTables.get(i);
			String detailTableName = detailTable.detailTableName;
	        if (isMoveHeadTable) {
	        	// 表头搬表头，走POID=oid
	        	sb = new StringBuilder(512).append("SELECT ").append(ExecuteUtil.getAllColumnName(dbManager, detailTableName)).append(" FROM ");
				dbManager.appendKeyWordEscape(sb, detailTableName).append(" WHERE ").append(detailTable.columnNameRefHeadOID).append(" = ? FOR UPDATE");
				selectSql = sb.toString();
				detailDataTables[i] = dbManager.execPrepareQuery(queryDSNName, selectSql, new Object[]{ oid });
	        } else {
	        	String parentTableName = detailTable.headTableName;
	        	// A detail table directly under this table is selected by POID = oid and SOID =
	        	// soid.
	        	if (parentTableName.equalsIgnoreCase(tableName)) {
	        		// 明细表头搬明细表身，走POID=oid and SOID=soid
		        	sb = new StringBuilder(512).append("SELECT ").append(ExecuteUtil.getAllColumnName(dbManager, detailTableName)).append(" FROM ");
					dbManager.appendKeyWordEscape(sb, detailTableName).append(" WHERE ").append("POID").append(" = ? AND ").append("SOID").append(" = ? FOR UPDATE");
					selectSql = sb.toString();
					detailDataTables[i] = dbManager.execPrepareQuery(queryDSNName, selectSql, new Object[]{ oid, soid });
				} else {
					// 明细表头 有明细表身
					int parentIndex = 0;
					for (; parentIndex < detailTableCount; parentIndex++) {
						if (detailTables.get(parentIndex).detailTableName.equalsIgnoreCase(parentTableName)) {
							break;
						}
					}
					// 明细表身搬明细表身，走POID in (父表oid) and SOID = soid
					Long[] oids = DataTableExUtil.getLongValues(detailDataTables[parentIndex], "OID");
					// If the parent has no rows, this slot stays null, and the delete and insert
					// loops skip it.
					if (oids.length > 0) {
			        	sb = new StringBuilder(512).append("SELECT ").append(ExecuteUtil.getAllColumnName(dbManager, detailTableName)).append(" FROM ");
						dbManager.appendKeyWordEscape(sb, detailTableName).append(" WHERE ").append("POID").append(" IN (?");
						// For example, three parent OIDs give "POID IN (?,?,?) AND SOID = ?" with
						// four parameters: the OIDs, then the soid.
						for (int j = 1, size1 = oids.length; j < size1; j++) {
							sb.append(",?");
						}
						selectSql = sb.append(") AND ").append("SOID").append(" = ? FOR UPDATE").toString();
						// 合并sql的参数
						List<Object> parameters = new ArrayList<>(oids.length + 1);
						parameters.addAll(Arrays.asList(oids));
						parameters.add(soid);
						detailDataTables[i] = dbManager.execPrepareQuery(queryDSNName, selectSql, parameters);
					}
				}
	        }
	    }
	    // 遍历移至的删除分库，删除数据
	    for (String deleteDSNName : deleteDSNNames) {
	    	// 删除数据
    		String deleteSql = "";
	    	for (int i = 0; i < detailTableCount; i++) {
	    		DataTable detailDataTable = detailDataTables[i];
				// Empty or unread detail tables produce no DELETE, which also avoids building an
				// "IN (?)" with no matching parameter.
				if (detailDataTable == null || detailDataTable.size() <= 0) {
					continue;
				}
				
	            HeadDetailTable detailTable = detailTables.get(i);
				String detailTableName = detailTable.detailTableName;
				// In detail mode the rows are deleted by the OIDs just read. In head mode they are
				// deleted by the reference column equal to the head OID.
				if (!isMoveHeadTable) {
					Long[] oids = DataTableExUtil.getLongValues(detailDataTable, "OID");
			    	// 明细表直接通过 OID in (OID集合)删除
		    		sb = new StringBuilder(512).append("DELETE FROM ");
					dbManager.appendKeyWordEscape(sb, detailTableName).append(" WHERE ").append("OID").append(" IN (?");
					for (int j = 1, size1 = oids.length; j < size1; j++) {
						sb.append(",?");
					}
					deleteSql = sb.append(")").toString();
					dbManager.execPrepareUpdate(deleteDSNName, deleteSql, Arrays.asList(oids));
					
				} else {
			    	// 头表找明细表，就有根据表关联删除明细表
					sb = new StringBuilder(128).append("DELETE FROM ");
					dbManager.appendKeyWordEscape(sb, detailTableName).append(" WHERE ").append(detailTable.columnNameRefHeadOID).append(" = ?").toString();
					deleteSql = sb.toString();
					dbManager.execPrepareUpdate(deleteDSNName, deleteSql, new Object[]{ oid });
				}
			}
			// 删除头表，根据OID直接删除
			sb = new StringBuilder(128).append("DELETE FROM ");
			dbManager.appendKeyWordEscape(sb, tableName).append(" WHERE OID = ?");
			deleteSql = sb.toString();
			dbManager.execPrepareUpdate(deleteDSNName, deleteSql, new Object[]{ oid });
    	}

	    for (String insertDSNName : insertDSNNames) {
	    	// 复制表头数据
			LinkedHashMapIgnoreCase<MetaColumn> columns = DataObjects.getInstance().getColumnsByTableName(tableName);
			sb = new StringBuilder(2048).append("INSERT INTO ");
			dbManager.appendKeyWordEscape(sb, tableName).append("(").append(ExecuteUtil.getAllColumnName(dbManager, tableName)).append(") VALUES (").append(ExecuteUtil.getJDBCParameters(columns.size())).append(")");
			String insertSql = sb.toString();
			// 复制数据，通过同 数据结构的 headDataTable(值是从源库查的)，生成插入语句
			DataTableBatchPsPara newBatchPsPara = new DataTableBatchPsPara(insertSql, headDataTable, columns.size());
			dbManager.executeUpdate(insertDSNName, newBatchPsPara);
			
	    	// 复制明细表数据
			for (int i = 0; i < detailTableCount; i++) {
				DataTable detailDataTable = detailDataTables[i];
				if (detailDataTable == null || detailDataTable.size() <= 0) {
					continue;
				}
				
	            HeadDetailTable detailTable = detailTables.get(i);
				String detailTableName = detailTable.detailTableName;
				columns = DataObjects.getInstance().getColumnsByTableName(detailTableName);
				sb = new StringBuilder(3072).append("INSERT INTO ");
				dbManager.appendKeyWordEscape(sb, detailTableName).append("(").append(ExecuteUtil.getAllColumnName(dbManager, detailTableName)).append(") VALUES (").append(ExecuteUtil.getJDBCParameters(columns.size())).append(")");
				insertSql = sb.toString();
				newBatchPsPara = new DataTableBatchPsPara(insertSql, detailDataTable, columns.size());
				dbManager.executeUpdate(insertDSNName, newBatchPsPara);
			}
		}
	    
	    // Relation tables are moved only in head mode, keyed by the SOID.
	    if (isMoveHeadTable) {
			moveDataObjectRelationTable(dbManager, tableName, soid, queryDSNName, deleteDSNNames, insertDSNNames);
	    }
	    return soid;
	}
	
	/**
	 * For each configured relation table that has a query for tableName and exists in the source
	 * database, reads the matching relation rows. It then works out the databases where the
	 * related objects live. Rows are deleted from, or inserted into, only those databases in the
	 * delete and insert lists that hold none of those related objects.
	 */
	private static void moveDataObjectRelationTable(MultiDBManager dbManager, String tableName, Long oid, String queryDSNName, List<String> deleteDSNNames, List<String> insertDSNNames) throws Throwable {
		// 是否有对象对关系表
		for (DataObjectRelationTable dataObjectRelationTable : GroupConfig.instance.getDataObjectRelationTables()) {
			String sql = dataObjectRelationTable.getQuerySql(dbManager, tableName);
			if (sql == null) {
				continue;
			}
			String relationTableName = dataObjectRelationTable.name;
			if (!dbManager.getDBStruct().existTableOrViewName(queryDSNName, relationTableName)) {
				continue;
			}
			
			// 有对象对关系表 oid会有对应的分表分库。注意：不包括以下情况 ：被关联的表不启用分表分库，与关系表同库。
			int parameterSize = dataObjectRelationTable.getRefDataObjects().size();
			// Every placeholder in the relation query is bound to the same oid, one per referenced
			// data object.
			List<Object> parameters = getParameters(oid, parameterSize);
			DataTable data = dbManager.execPrepareQuery(queryDSNName, sql, parameters);
			// Only the first matching relation row is used for working out the DSN names, and the
			// delete is keyed on the OIDs of all matching rows.
			if (!data.first()) {
				continue;
			}
			// 获取关联表所在的分库名
			OneOrMultiValue<String> otherSOIDDSNNames = new OneOrMultiValue<>();
			// Related SOIDs equal to this oid, or equal to 0, are skipped; the others add the
			// databases where that object currently lives, preferring its new databases when it
			// has any.
			for (RefDataObject refDataObject : dataObjectRelationTable.getRefDataObjects()) {
				Long otherSOID = data.getLong(0, refDataObject.refSOIDColumnName);
				// 同一个oid 会有两个或是多个重复的soid的数据
				if (oid.equals(otherSOID) || otherSOID.equals(0L)) {
					// 如果是同一个值，跳过
					continue;
				}
				
				// 拿到关联表的键值
				String dataObjectKey = refDataObject.refKey;
				if (dataObjectKey == null || dataObjectKey.isEmpty()) {
					// 为空则从数据中取
					dataObjectKey = data.getString(0, refDataObject.refKeyColumnName);
				}
				
				// A key with no head table group means the related object is not sharded, so the
				// default DSN counts as its database.
				TableGroupProp headTable = DeleteDSNTableNameCalc.getHeadTableGroupProp(dataObjectKey);
				if (headTable == null) {
					// 该数据记录被关联表没有分表分库，所在的分库为默认分库
					otherSOIDDSNNames.addValue(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName());
					continue;
				}
				
				DSNTableName tmp = dbManager.getOIDToDSNName().getDSNTableName(otherSOID, headTable);
				otherSOIDDSNNames.addAllValue(tmp.hasNewDSNName() ? tmp.getNewDSNNames() : tmp.getDsnNames());
			}
			
			// 删除原分库关系对象对关系表
			for (String deleteDSNName : deleteDSNNames) {
				// 排除被关联表保持在删除库的情况
				// 防止在同一分库删除了关系表，而关联到的表没有随之在同一分库，出现关联失败
				if (otherSOIDDSNNames.hasValue(deleteDSNName)) {
					continue;
				}
				
				StringBuilder sb = new StringBuilder(128).append("DELETE FROM ");
				// All matching relation rows are deleted by their OIDs. For example, two rows give
				// "OID IN (?,?)".
				Long[] relationOIDs = DataTableExUtil.getLongValues(data, "OID");
				dbManager.appendKeyWordEscape(sb, relationTableName).append(" WHERE ").append("OID").append(" IN (?");
				for (int j = 1, size1 = relationOIDs.length; j < size1; j++) {
					sb.append(",?");
				}
				String deleteSql = sb.append(")").toString();
				dbManager.execPrepareUpdate(deleteDSNName, deleteSql, Arrays.asList(relationOIDs));
	    	}
			
			// 添加新分库关系对象对关系表
		    for (String insertDSNName : insertDSNNames) {
		    	// 排除被关联表安排到同一分库的情况
		    	// 目的是关联到正确的表
		    	if (otherSOIDDSNNames.hasValue(insertDSNName)) {
		    		continue;
		    	}
		    	
				// 同步关系表
				LinkedHashMapIgnoreCase<MetaColumn> columns = DataObjects.getInstance().getColumnsByTableName(relationTableName);
				StringBuilder sb = new StringBuilder(2048).append("INSERT INTO ");
				dbManager.appendKeyWordEscape(sb, relationTableName).append("(").append(ExecuteUtil.getAllColumnName(dbManager, relationTableName)).append(") VALUES (").append(ExecuteUtil.getJDBCParameters(columns.size())).append(")").toString();
				String insertSql = sb.toString();
				// The insert reuses the rows read from the source database; their column layout
				// matches getAllColumnName for the relation table.
				DataTableBatchPsPara newBatchPsPara = new DataTableBatchPsPara(insertSql, data, columns.size());
				dbManager.executeUpdate(insertDSNName, newBatchPsPara);
			}
		}
	}

	/**
	 * Builds a list of size copies of oid, for example oid 42 and size 3 give [42, 42, 42]. A size
	 * of 0 gives an empty list.
	 */
	private static List<Object> getParameters(Long oid, int size) {
		List<Object> result = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			result.add(oid);
		}
		return result;
	}
}
