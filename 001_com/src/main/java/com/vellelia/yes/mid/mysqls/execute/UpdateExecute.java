/*
 * Runs one parameterized UPDATE on every DSN that the statement's parameter groups map to, for
 * tables split across databases. For each group it skips DSNs lacking the table and rejects
 * updates without a WHERE clause. When the group has new DSNs assigned, it first moves each
 * affected record. The move selects the head row and its detail rows FOR UPDATE from the original
 * DSN, deletes them where they no longer belong, inserts them where they are now needed, and syncs
 * group relation rows. The update then runs on the new DSNs if set, otherwise the current ones,
 * and the per-DSN counts are merged into one result.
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
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yes.mid.mysqls.sql.UpdateSqlInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * 实际执行全组都DSN的更新语句
 */
public class UpdateExecute {

	/**
	 * Returns the merged update counts, or null when no group was executed, for example when the
	 * table exists in none of the group's DSNs. In every case the statement is marked executed and
	 * its DSN-to-parameters map is cleared.
	 */
	public static int[] execute(MultiDBManager mdbm, MultiDBPreparedStatement mdbPs) throws SQLException {
		int[] realCounts = null;

		// 获取更新语句
		String sql = mdbPs.getSql();
		// The cached SQL info is cast to UpdateSqlInfo, so this method is reached only with SQL
		// parsed as an UPDATE.
		UpdateSqlInfo uSqlInfo = (UpdateSqlInfo) SqlInfos.instance.getSqlInfo(sql);

		// The multi-database support check runs only in debug mode and only for statements that
		// belong to a table group.
		if (Performance.RUN_IN_DEBUG && !uSqlInfo.isNoGroup()) {
			uSqlInfo.checkSupportMultiDBs();
		}
		// 在DSN上执行实际更新操作
		for (Iterator<Map.Entry<DSNTableName, List<Parameters>>> iterator = mdbPs.getDSNNameToParametersList().entrySet()
				.iterator(); iterator.hasNext();) {
			Map.Entry<DSNTableName, List<Parameters>> entry = iterator.next();
			DSNTableName mdbr = entry.getKey();
			String dsnName = null; // 当前要更新的DSN

			// 判断表名在DSN是否存在，如果不存在就不能做更改了。
			String tableName = uSqlInfo.getTableName();
			// A group whose DSNs lack the table is skipped entirely, so its parameters add nothing
			// to realCounts.
			if (!mdbm.getDBStruct().existTableName(mdbr.getDsnNames(), tableName)) {
				continue;
			}
			List<Parameters> paraList = entry.getValue();

			// 检查更新语句必须带有where子句
			checkWhereClause(uSqlInfo);
			// Moving applies only to tables with a confirmed OID column. The original OID value is
			// taken from each parameter set, so a batch of three rows can trigger three moves.
			if (DBStruct.existComfirmedColumn(mdbr.getDsnNames(), tableName, "OID")) {
				// 分库分表功能：如果移动数据了，要进行相应的修改
				List<Long> oids = uSqlInfo.getPrimaryKeyLongOriginalValue("OID", paraList);
				for (Iterator<Long> iterator2 = oids.iterator(); iterator2.hasNext();) {
					Long oid = iterator2.next();

					// A move happens only when the group has new DSNs. Any failure is rethrown
					// unchecked with the table name and OID, which stops the whole update before
					// any UPDATE runs for this group.
					if (mdbr.hasNewDSNName()) {
						try {
							moveRecordToNewDSN(mdbm, tableName, oid, mdbr);
						} catch (Throwable e) {
							throw new RuntimeException("分库分表，移动数据" + tableName + "中" + oid + "出错。", e);
						}
					}
				}
			}

			// After a move, the update targets the new DSNs, where the records now live. Otherwise
			// it targets the current DSNs.
			OneOrMultiValue<String> dsnNames = mdbr.getNewDSNNames();
			if (dsnNames == null) {
				dsnNames = mdbr.getDsnNames();
			}

			// The same parameter list runs on each target DSN, and ExecuteUtil folds each DSN's
			// result into realCounts.
			for (String name : dsnNames) {
				dsnName = name;
				// This uses the same size test as the DSN-level execute below, so the cast matches
				// what that method returns: an int[] from a batch, or an Integer count from a
				// single run. A null list is executed as one statement with no parameters.
				if (paraList != null && paraList.size() > 1) {
					int[] rs = (int[]) execute(mdbm, dsnName, sql, paraList);
					realCounts = ExecuteUtil.mergeExecuteBatchResult(mdbPs, realCounts, paraList, rs);
				} else {
					int rs = (Integer) execute(mdbm, dsnName, sql, paraList);
					Parameters para = paraList == null ? null : paraList.get(0);
					realCounts = ExecuteUtil.mergeExecuteBatchResult(mdbPs, realCounts, para, rs);
				}
			}
		}

		mdbPs.setExecuted();
		mdbPs.clearDsnNameParaList();
		return realCounts;
	}

	// 通用执行语句，在DSN上面执行
	public static Object execute(MultiDBManager mdbm, String dsnName, String sql, List<Parameters> paraList) throws SQLException {
		// Only the PreparedStatement is closed in the finally block. The connection is obtained by
		// DSN name and left open for the manager.
		Connection conn = mdbm.getConnectionByDSNName(dsnName);
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(sql);

			// With more than one parameter set, every set is bound and added to one JDBC batch,
			// then sent with a single executeBatch call. The call returns one count per set.
			if (paraList != null && paraList.size() > 1) {
				for (Iterator<Parameters> iterator = paraList.iterator(); iterator.hasNext();) {
					Parameters paras = iterator.next();
					ExecuteUtil.setParameters(ps, paras);
					ps.addBatch();
				}
				Object[] message = new Object[] { dsnName, ": ", sql, paraList };
				// The performance log entry records the DSN, SQL and parameters, and the timing
				// wraps only the database call.
				int idx = Performance.startAction(message);
				int[] realCounts = ps.executeBatch();
				Performance.endActive(idx, message);

				return realCounts;
			} else {
				Parameters paras = paraList == null ? null : paraList.get(0);
				ExecuteUtil.setParameters(ps, paras);
				Object[] message = new Object[] { dsnName, ": ", sql, paras };
				int idx = Performance.startAction(message);
				ps.execute();
				Performance.endActive(idx, message);

				// After execute on an UPDATE, getUpdateCount gives the number of affected rows for
				// the single parameter set.
				return ps.getUpdateCount(); // 返回更新条数
			}
		} finally {
			if (ps != null) {
				ps.close();
				ps = null;
			}
		}
	}

	// 检查更新语句是否带有where子句，没有则不支持
	private static void checkWhereClause(UpdateSqlInfo uSqlInfo) throws SQLException {
		// This throws an unchecked exception rather than the declared SQLException, so callers see
		// it as a runtime failure.
		if (uSqlInfo.getWhere() == null) {
			throw new RuntimeException("Update语句" + uSqlInfo.getSql() + "没有where子句，不支持。");
		}
	}

	// 此OID的记录需要放到新的DSN时，移动数据
	private static void moveRecordToNewDSN(MultiDBManager mdbm, String tableName, Long oid, DSNTableName refTmp) throws Throwable {
		// The first current DSN is the source the rows are read from.
		String refDSNName = (String) refTmp.getDsnNames().getValue(0); // 原来的DSN库
		List<String> deleteDSNNames = refTmp.getDeleteDSNNames(); // 要删除OID组里面的数据的DSN库
		List<String> insertDSNNames = refTmp.getInsertDSNNames(); // 要新加OID组里面的数据的DSN库

		// 实际移动数据,并返回真正的跟表的OID
		Long freshOidHead = moveData(mdbm, tableName, oid, refDSNName, deleteDSNNames, insertDSNNames);

		// 只有在主表跟表是在表一样的情况下才可以(SOID)表示同组的记录在同在DSN中
		if (freshOidHead.equals(oid)) {
			// The OID-to-DSN mapping is updated only when the record is its own root, meaning SOID
			// equals OID. For example, OID 100 with SOID 100 updates the mapping, while OID 100
			// with SOID 50 does not.
			mdbm.getOIDToDSNName().setOIDDSNName(freshOidHead, refTmp);
		}

		// 按明细表分组的明细表移动后，相应处理头表数据
		TableGroupProp tableGroup = TableGroupProps.getInstance().getTableGroupProp(tableName);
		// For a detail table grouped by detail table, the head row keyed by the returned SOID is
		// also removed from each delete DSN and added to each insert DSN.
		if (tableGroup.getFixedType() == TableGroupType.DetailTableInGroupByDetailTable) {
			MoveHeadDataAfterGroupDetailChangeDSN moveHeaderData = mdbm.getMoveHeadDataAfterGroupDetailChangeDSN();
			String headTableName = tableGroup.getHeadTableName();
			// 处理要删除数据的DSN库
			for (Iterator<String> itSDn = deleteDSNNames.iterator(); itSDn.hasNext();) {
				String snd = itSDn.next();
				moveHeaderData.deleteHeadData(headTableName, freshOidHead, snd);
			}
			// 处理要新加数据的DSN库
			for (Iterator<String> itDD = insertDSNNames.iterator(); itDD.hasNext();) {
				String did = itDD.next();
				moveHeaderData.insertHeadData(headTableName, freshOidHead, did);
			}
		}
	}

	// 返回真正移动数据的表的OID
	public static Long moveData(MultiDBManager mdbm, String headTableName, Long headOid, String refDSNName, List<String> deleteDSNNames, List<String> insertDSNNames) throws Throwable {
		// ------ 加锁版本 ------ //
		// 加锁，防止别的地方正在使用将要移动的数据(同一行记录)
		StringBuilder sql = new StringBuilder(2048);
		// FOR UPDATE locks the head row in the source DSN, so its data cannot change between
		// reading it and copying it.
		sql.append("SELECT ").append(ExecuteUtil.getAllColumnName(mdbm, headTableName)).append(" FROM ");
		mdbm.appendKeyWordEscape(sql, headTableName).append(" WHERE OID = ? FOR UPDATE");

		// 查询头表OID
		DataTable headTable = mdbm.execPrepareQuery(refDSNName, sql.toString(), new Object[] { headOid });

		// The SOID of the fetched row identifies the root record. It is used to filter detail rows
		// and is the method's return value.
		Long revisedOid = headTable.getLong(0, "SOID"); // 真正的跟表

		// 得到相应的分组情况
		TableGroupProp tableGroup = TableGroupProps.getInstance().getTableGroupProp(headTableName);
		TableGroupType type = tableGroup.getFixedType();
		List<HeadDetailTable> detailTables = tableGroup.getDetailTables();
		int length = detailTables != null ? detailTables.size() : 0;
		DataTable[] detailTables2 = new DataTable[length]; // 所有的Detail表数据
		// For a head table, whether grouped by head or by detail, details are found by their
		// configured column referencing the head OID. Otherwise they are found through POID/SOID
		// chains.
		boolean refHeadOID = type == TableGroupType.HeadTableInGroupByHeadTable || type == TableGroupType.HeadTableInGroupByDetailTable;
		for (int i = 0; i < detailTables2.length; i++) {
			DataTable detailTable = null;
			HeadDetailTable hdt = detailTables.get(i);
			String detailTableName = hdt.detailTableName;
			if (refHeadOID) {
				StringBuilder sb = new StringBuilder(512);
				sb.append("SELECT ").append(ExecuteUtil.getAllColumnName(mdbm, detailTableName)).append(" FROM ");
				mdbm.appendKeyWordEscape(sb, detailTableName).append(" WHERE ").append(hdt.columnNameRefHeadOID).append(" = ? FOR UPDATE");
				detailTable = mdbm.execPrepareQuery(refDSNName, sb.toString(), new Object[] { headOid });
			} else {
				String headName = hdt.headTableName;
				// A detail whose parent is this table is selected by POID = head OID and SOID =
				// root OID.
				if (headName.equalsIgnoreCase(headTableName)) {
					StringBuilder sb = new StringBuilder(512);
					sb.append("SELECT ").append(ExecuteUtil.getAllColumnName(mdbm, detailTableName)).append(" FROM ");
					mdbm.appendKeyWordEscape(sb, detailTableName).append(" WHERE ").append("POID").append(" = ? AND ").append("SOID").append(" = ? FOR UPDATE");
					detailTable = mdbm.execPrepareQuery(refDSNName, sb.toString(), new Object[] { headOid, revisedOid });
				} else {
					// Otherwise the parent is another detail table in the same list. Its rows are
					// read from detailTables2, which is filled only for earlier indexes, so a
					// parent must appear before its children.
					int index = 0;
					for (; index < length; index++) {
						if (detailTables.get(index).detailTableName.equalsIgnoreCase(headName)) {
							break;
						}
					}
					DataTable headDt = detailTables2[index];
					Long[] oids = DataTableExUtil.getLongValues(headDt, "OID"); // 取得相应的OID
					// For example, parent OIDs [7, 8, 9] build "POID IN (?,?,?) AND SOID = ?"
					// bound to [7, 8, 9, root OID]. With no parent rows, the slot stays null and
					// later steps skip it.
					if (oids.length > 0) {
						StringBuilder sb = new StringBuilder(512);
						sb.append("SELECT ").append(ExecuteUtil.getAllColumnName(mdbm, detailTableName)).append(" FROM ");
						mdbm.appendKeyWordEscape(sb, detailTableName).append(" WHERE ").append("POID").append(" IN (?");
						for (int j = 1, len = oids.length; j < len; j++) {
							sb.append(",?");
						}
						sb.append(") AND ").append("SOID").append(" = ? FOR UPDATE");
						List<Object> aoids = new ArrayList<Object>(oids.length + 1);
						aoids.addAll(Arrays.asList(oids));
						aoids.add(revisedOid);
						detailTable = mdbm.execPrepareQuery(refDSNName, sb.toString(), aoids);
					}
				}
			}
			detailTables2[i] = detailTable;
		}

		// 第一步，删除不需要记录的DSN库中的数据
		for (String dsdName : deleteDSNNames) {
			// 删除子表
			String oidSQL = "";
			// In each delete DSN, detail rows are removed before the head row. Null or empty
			// detail results are skipped.
			for (int j = 0; j < length; j++) {
				DataTable detailTable = detailTables2[j];
				if (detailTable != null && detailTable.size() > 0) {
					HeadDetailTable hdt = detailTables.get(j);
					String detailTableName = hdt.detailTableName;
					// Head-table groups delete details by the reference column. Other groups
					// delete by the exact OIDs fetched above, with one placeholder per OID.
					if (refHeadOID) {
						StringBuilder sb = new StringBuilder(128);
						sb.append("DELETE FROM ");
						mdbm.appendKeyWordEscape(sb, detailTableName).append(" WHERE ").append(hdt.columnNameRefHeadOID).append(" = ?").toString();
						mdbm.execPrepareUpdate(dsdName, sb.toString(), new Object[] { headOid });
					} else {
						Long[] oids = DataTableExUtil.getLongValues(detailTable, "OID");
						StringBuilder sb = new StringBuilder(512);
						sb.append("DELETE FROM ");
						mdbm.appendKeyWordEscape(sb, detailTableName).append(" WHERE ").append("OID").append(" IN (?");
						for (int i = 1, len = oids.length; i < len; i++) {
							sb.append(",?");
						}
						sb.append(")");
						mdbm.execPrepareUpdate(dsdName, sb.toString(), Arrays.asList((Object[]) oids));
					}
				}
			}

			// 删除相应的表
			StringBuilder sb = new StringBuilder(128);
			sb.append("DELETE FROM ");
			mdbm.appendKeyWordEscape(sb, headTableName).append(" WHERE ").append("OID = ?").toString();
			mdbm.execPrepareUpdate(dsdName, sb.toString(), new Object[] { headOid });
		}

		// ------ 加入记录 ------ //
		// 第二步：把数据插入到原来没有的且应该要有的DSN库中。
		for (String diddName : insertDSNNames) {
			{// 插入主表
				// The column list comes from getAllColumnName, and the placeholder count comes
				// from the DataObjects column map. The batch parameter object binds every fetched
				// head row using that count.
				LinkedHashMapIgnoreCase transTableDataTypes = DataObjects.getInstance().getColumnsByTableName(headTableName);

				StringBuilder sb2 = new StringBuilder(2048);
				sb2.append("INSERT INTO ");
				mdbm.appendKeyWordEscape(sb2, headTableName).append("(").append(ExecuteUtil.getAllColumnName(mdbm, headTableName)).append(") VALUES (").append(ExecuteUtil.getJDBCParameters(transTableDataTypes.size())).append(")");

				String insertSql = sb2.toString();
				DataTableBatchPsPara ps = new DataTableBatchPsPara(insertSql, headTable, transTableDataTypes.size());
				mdbm.executeUpdate(diddName, ps);
			}

			// 插入子表
			for (int j = 0; j < length; j++) {
				// Detail tables are inserted after the head row and in list order, so parent
				// details are written before their children. Null or empty results are not
				// inserted.
				DataTable detailTable = detailTables2[j];
				if (detailTable != null && detailTable.size() > 0) {
					HeadDetailTable hdt = detailTables.get(j);
					String detailTableName = hdt.detailTableName;
					LinkedHashMapIgnoreCase transTableDataTypes2 = DataObjects.getInstance().getColumnsByTableName(detailTableName);

					StringBuilder sb3 = new StringBuilder(3072);
					sb3.append("INSERT INTO ");
					mdbm.appendKeyWordEscape(sb3, detailTableName).append("(").append(ExecuteUtil.getAllColumnName(mdbm, detailTableName)).append(") VALUES (").append(ExecuteUtil.getJDBCParameters(transTableDataTypes2.size())).append(")");

					String insertSql2 = sb3.toString();
					DataTableBatchPsPara pss = new DataTableBatchPsPara(insertSql2, detailTable, transTableDataTypes2.size());
					mdbm.executeUpdate(diddName, pss);
				}
			}
		}

		// 同步分组关系库信息
		if (refHeadOID) { // 表明是分组表
			// Group relation rows are synced only for head tables, keyed by the root OID.
			syncGroupRelationTables(mdbm, headTableName, revisedOid, refDSNName, deleteDSNNames, insertDSNNames);
		}

		// The returned value is the root SOID, not necessarily the OID that was passed in.
		return revisedOid;
	}

	/**
	 * For each configured relation table that yields a query for this table and exists in the
	 * source DSN, the relation row is read. From it, the DSNs still needed by the other referenced
	 * objects are collected. The row is then deleted from delete DSNs outside that set and
	 * inserted into insert DSNs outside it.
	 */
	private static void syncGroupRelationTables(MultiDBManager mdbm, String tableName, Long oid, String refDSNName, List<String> deleteDSNNames, List<String> insertDSNNames) throws Throwable {
		// 取出所有的分组表
		List<DataObjectRelationTable> list = GroupConfig.instance.getDataObjectRelationTables();
		for (DataObjectRelationTable dort : list) {
			// 得到sql对象
			String sql = dort.getQuerySql(mdbm, tableName);
			if (sql != null) {
				String tmpTableName = dort.name;
				if (!mdbm.getDBStruct().existTableOrViewName(refDSNName, tmpTableName)) {
					continue;
				}

				// The query takes one parameter per referenced data object, all set to the same
				// OID. For example, three objects give [oid, oid, oid].
				List<Object> oids = buildRepeatedList(oid, dort.getRefDataObjects().size());
				DataTable dt = mdbm.execPrepareQuery(refDSNName, sql, oids);

				if (dt.first()) {
					// 取得所有的DSNNames
					OneOrMultiValue<String> dsnNames = new OneOrMultiValue<String>();
					for (Iterator<RefDataObject> iterator = dort.getRefDataObjects().iterator(); iterator.hasNext();) {
						RefDataObject rdo = iterator.next();
						Long soid = dt.getLong(0, rdo.refSOIDColumnName);
						// References back to this record and references equal to 0 add no DSN.
						// Only other records' locations decide where the relation row must stay.
						if (!oid.equals(soid) && !soid.equals(0L)) {
							String refKey = rdo.refKey;
							// A null or empty refKey is read from the row; a non-empty refKey
							// keeps its fixed value.
							if (refKey == null || refKey.length() == 0) { // 如果refKey为null的话，就认为refKey是可变的
								refKey = dt.getString(0, rdo.refKeyColumnName);
							}

							// When no head-table group is found for the key, meaning the table is
							// ungrouped or a head table, the row is expected in the default DSN.
							TableGroupProp headTableGroupProp = DeleteDSNTableNameCalc.getHeadTableGroupProp(refKey);
							if (headTableGroupProp == null) { // 表明非分组表或者是主表
								dsnNames.addValue(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName());
								continue;
							}

							DSNTableName dsnTableName = mdbm.getOIDToDSNName().getDSNTableName(soid, headTableGroupProp);
							// A referenced record that is being split contributes its new DSNs.
							// Otherwise it contributes its current ones.
							if (dsnTableName.hasNewDSNName()) { // 表明拆分了
								dsnNames.addAllValue(dsnTableName.getNewDSNNames());
							} else {
								dsnNames.addAllValue(dsnTableName.getDsnNames());
							}
						}
					}

					// 分别处理
					for (String deleteDSNName : deleteDSNNames) {
						// A DSN still needed by another referenced record keeps the relation row.
						// Only DSNs outside that set lose it, matched by the OID of the first row.
						if (!dsnNames.hasValue(deleteDSNName)) {
							StringBuilder sb = new StringBuilder(128);
							sb.append("DELETE FROM ");
							mdbm.appendKeyWordEscape(sb, tmpTableName).append(" WHERE ").append("OID").append(" = ?").toString();
							mdbm.execPrepareUpdate(deleteDSNName, sb.toString(), new Object[] { dt.getLong(0, "OID") });
						}
					}
					for (String diddName : insertDSNNames) {
						if (!dsnNames.hasValue(diddName)) {
							// 组合SQL语句
							LinkedHashMapIgnoreCase transTableDataTypes3 = DataObjects.getInstance().getColumnsByTableName(tmpTableName);

							StringBuilder sb4 = new StringBuilder(2048);
							sb4.append("INSERT INTO ");
							mdbm.appendKeyWordEscape(sb4, tmpTableName).append("(").append(ExecuteUtil.getAllColumnName(mdbm, tmpTableName)).append(") VALUES (").append(ExecuteUtil.getJDBCParameters(transTableDataTypes3.size())).append(")").toString();

							String insertSql3 = sb4.toString();
							// All rows of the relation query are inserted, while only the first
							// row decided the DSN set.
							DataTableBatchPsPara ps = new DataTableBatchPsPara(insertSql3, dt, transTableDataTypes3.size());
							mdbm.executeUpdate(diddName, ps);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns a list with the given item repeated length times. A length of 0 gives an empty list.
	 */
	private static List<Object> buildRepeatedList(Long item, int length) {
		List<Object> ret = new ArrayList<Object>(length);
		for (int i = 0; i < length; i++) {
			ret.add(item);
		}
		return ret;
	}
}
