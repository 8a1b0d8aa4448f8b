/*
 * Runs one data migration for a document. The merger builds the change rows, the injected strategy
 * writes them, and the checker validates them. Period data are then rolled forward when the target
 * has a period column. The constructor works out whether the target has check rules, and that
 * decides whether written values are read back. batchUpdateData2 is a separate row-by-row writer
 * that works on the changeData left by doProcess, so doProcess must run first. setProcess must be
 * called before doProcess, because doProcess and rollData call the strategy without a null check.
 */
package com.vellelia.yes.mid.migration;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.io.migration.MigrationDataProcess;
import com.vellelia.yes.mid.migration.process.IStrategy;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRuleCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

public class MigrationProcess {

	private MetaMigrationParas migrationParas;
	private DataTable changeData; // 待数据迁移的数据

	/**
	 * 存在校验规则时,需要重新加载数据
	 */
	private boolean needLoadData = false;

	/**
	 * 迁移策略
	 */
	private IStrategy process = null;

	/**
	 * 期间数据转换
	 */
	private MigrationDataProcess dataProcess = null;

	/**
	 * 获得待运算的数据,并完成插值
	 */
	private MigrationDataMergerImpl dataMerger = null;

	/**
	 * 进行数据校验
	 */
	private MigrationDataCheckerImpl dataChecker = null;

	public MigrationProcess(DefaultContext context, Document document, MetaDataMigration meta, boolean useOptimization, boolean dataDelete) throws Throwable {
		this.migrationParas = meta.getMigrationParas(context.getVE().getMetaFactory());
		this.dataMerger = new MigrationDataMergerImpl(context, document, meta, useOptimization, dataDelete);

		MetaMigrationCheckRuleCollection checkRules = this.migrationParas.getTgtDataObject().getMigrationCheckRuleCollection();

		// A null rule collection counts as no rules, so needLoadData is true only when the target
		// data object has at least one migration check rule.
		this.needLoadData = (checkRules != null && checkRules.size() > 0);
		this.dataChecker = new MigrationDataCheckerImpl(context, meta);
		this.dataProcess = new MigrationDataProcess(this.migrationParas);
	}

	/**
	 * Each call replaces changeData with the merger's latest result. The period roll runs only
	 * when a period column exists and the target's update strategy value is neither 4 nor 5.
	 */
	public void doProcess(DefaultContext context) throws Throwable {
		// 1.获得待运算的数据
		changeData = this.dataMerger.getChangeData(context);
		// An empty change set returns before the strategy, checker or period roll is touched, and
		// changeData still holds the empty table for getChangeData.
		if (changeData.size() == 0) {
			return;
		}
		// 2.批量写库
		this.process.batchUpdateData(context, changeData);
		// 3.运行校验结果
		this.dataChecker.checkData(context, changeData);
		// 4.刷新期间数据
		if (this.migrationParas.getPeriodColumn() != null && (this.migrationParas.getTgtDataObject().getMigrationUpdateStrategy().intValue() != 4
				&& this.migrationParas.getTgtDataObject().getMigrationUpdateStrategy().intValue() != 5)) {
			// 期间字段不为空时,处理期间数据
			this.rollData(context, this.dataProcess);
		}
	}

	/**
	 * Works on this.changeData, so doProcess must have filled it first. For each change row it
	 * finds the target record by group columns, inserts the record if it is missing, applies the
	 * update, and optionally reads the stored values back into the row.
	 */
	public void batchUpdateData2(DefaultContext context) throws Throwable {
		// table
		IDBManager dbManager = context.getDBManager();
		MetaTable tgtTable = this.migrationParas.getTargetMetaTable();
		String oidColumn = tgtTable.getOIDColumn().getBindingDBColumnName();
		String table = tgtTable.getBindingDBTableName();

		// query
		ArrayList<String> filterColumns = new ArrayList<String>();
		filterColumns.add(oidColumn);
		ArrayList<String> groupColumns = new ArrayList<String>();
		for (MetaColumn mc : this.migrationParas.getGroupColumnList()) {
			groupColumns.add(mc.getBindingDBColumnName());
		}
		// Selects the OID column filtered by the group columns. The TableArgs built from the same
		// getGroupColumnList binds its values in that same order.
		String queryStr = DBUtil.getQuerySQL(dbManager, filterColumns, table, groupColumns);

		// insert
		ArrayList<MetaColumn> insertMCs = new ArrayList<MetaColumn>();
		ArrayList<String> insertColumns = new ArrayList<String>();
		// insertMCs and insertColumns are filled in step, so the insert's TableArgs binds values
		// in the same order as the column list in the SQL.
		for (MetaColumn mc : tgtTable) {
			if (!mc.isPersist()) {
				continue;
			}
			insertMCs.add(mc);
			insertColumns.add(mc.getBindingDBColumnName());
		}
		String insertStr = DBUtil.getInsertSQL(dbManager, table, insertColumns);

		// update
		ArrayList<MetaColumn> updateMCs = new ArrayList<MetaColumn>();
		StringBuilder updateStr = new StringBuilder("update ");
		StringBuilder selectSB = new StringBuilder("select ");
		updateStr.append(dbManager.keyWordEscape(table));
		updateStr.append(" set ");
		// Columns with op sign 2 overwrite and the others accumulate. For example, A (sign 2) and
		// B (other sign) on table T give "update T set A=?,B=B+? where OID =? " and "select A,B
		// from T where OID =? ".
		for (MetaColumn mc : this.migrationParas.getDataColumnList()) {
			// Columns that are not persisted, system control fields, and columns with no mapped
			// source field are left out of both statements and of updateMCs.
			if (!mc.isPersist() || mc.isSystemControlField()) {
				continue;
			}
			MetaDMSourceField meta = this.migrationParas.getFieldMap().get(mc.getKey());
			if (meta == null) {
				continue;
			}
			updateMCs.add(mc);
			String field = dbManager.keyWordEscape(mc.getBindingDBColumnName());
			updateStr.append(field);
			selectSB.append(field);
			selectSB.append(",");
			if (meta.getOpSign().intValue() == 2) {
				updateStr.append("=?,");
			} else {
				updateStr.append("=");
				updateStr.append(field);
				updateStr.append("+?,");
			}
		}
		// Removes the trailing comma left by the last appended assignment.
		updateStr.deleteCharAt(updateStr.length() - 1);
		updateStr.append(" where ");
		updateStr.append(oidColumn);
		updateStr.append(" =? ");
		String updateFinalStr = updateStr.toString();
		selectSB.deleteCharAt(selectSB.length() - 1);
		selectSB.append(" from ");
		selectSB.append(table);
		selectSB.append(" where ");
		selectSB.append(oidColumn);
		selectSB.append(" =? ");
		String selectFinalStr = selectSB.toString();

		PsPara querySt = null;
		PsPara updateSt = null;
		PsPara selectSt = null;
		PsPara insertSt = null;
		IDBManager lockDBManager = null;
		ResultSet rs = null;
		PsPara queryAfterLockSt = null;

		// The query, update and select run on the main connection. The insert and the query after
		// the lock are prepared on a second connection, and only when the first missing record is
		// met.
		try {
			querySt = new PsPara(dbManager.preparedQueryStatement(queryStr), queryStr);
			updateSt = new PsPara(dbManager.preparedQueryStatement(updateFinalStr), updateFinalStr);
			selectSt = new PsPara(dbManager.preparedQueryStatement(selectFinalStr), selectFinalStr);

			HashMapIgnoreCase columnTypeMap = null;
			// Resets the cursor so every row is visited, whatever position earlier code left it
			// in.
			this.changeData.beforeFirst();
			while (this.changeData.next()) {
				Long oid = null;

				// 查找oid
				TableArgs filter = new TableArgs(this.changeData, this.migrationParas.getGroupColumnList(), false);
				boolean isNext = false;
				// Only the first matching record is used, so if several records share a group key,
				// the first returned OID wins.
				rs = dbManager.executeQuery(querySt, filter);
				if (rs.next()) {
					isNext = true;
					oid = rs.getLong(1);
					// Writes the found OID into the change row so the update and any later reader
					// see the target record's id.
					this.changeData.setLong("OID", oid);
				}
				rs.close();

				// 未存在,则插入
				if (!isNext) {
					// 在独立连接中加行锁,防止重复插入
					if (lockDBManager == null) {
						// Uses a separate connection so that the commit at the end of the insert
						// releases the row lock without committing the main connection's pending
						// updates.
						lockDBManager = context.newDBManager();
						queryAfterLockSt = new PsPara(lockDBManager.preparedQueryStatement(queryStr), queryStr);
						insertSt = new PsPara(lockDBManager.preparedQueryStatement(insertStr), insertStr);
					}
					// Every inserting caller locks the same key (-1 in the OID column), so
					// concurrent inserts run one at a time.
					lockDBManager.setRowLock(table, oidColumn, -1L);
					boolean isAfterLockNext = false;
					// Another session may have inserted the record between the first query and the
					// lock. Without this second query the same group key could be inserted twice.
					rs = lockDBManager.executeQuery(queryAfterLockSt, filter);// 加锁之后再查询一次
					if (rs.next()) {
						isAfterLockNext = true;
						oid = rs.getLong(1);
						this.changeData.setLong("OID", oid);
					}
					rs.close();
					// 插入
					if (!isAfterLockNext) {
						oid = context.applyNewOID();
						this.changeData.setLong("OID", oid);
						lockDBManager.executeUpdate(insertSt, new TableArgs(this.changeData, insertMCs, true));
					}
					lockDBManager.commit();// 提交以释放行锁
				}

				// 更新数据
				TableArgs updateArgs = new TableArgs(this.changeData, updateMCs, false);
				updateArgs.addLongArg(oid);
				dbManager.executeUpdate(updateSt, updateArgs);

				// 存在校验规则时,重载最新数据
				if (this.needLoadData) {
					PSArgs loadArgs = new PSArgs();
					loadArgs.addLongArg(oid);
					rs = dbManager.executeQuery(selectSt, loadArgs);
					rs.next();
					// 获取表对应列类型
					if (columnTypeMap == null) {
						columnTypeMap = new HashMapIgnoreCase();
						ResultSetMetaData rsm = rs.getMetaData();
						int count = rsm.getColumnCount();
						for (int i = 0; i < count; i++) {// 获取列类型以便转换类型
							columnTypeMap.put(rsm.getColumnName(i + 1), rsm.getColumnType(i + 1));
						}
					}
					// 数值回填
					for (MetaColumn mc : updateMCs) {
						String fieldKey = mc.getBindingDBColumnName();
						Object obj = rs.getObject(fieldKey);
						// Converts the JDBC value to the column's declared data type, using the
						// SQL type recorded for that column.
						obj = dbManager.convert(obj, mc.getDataType(), (Integer) columnTypeMap.get(fieldKey));
						this.changeData.setObject(mc.getKey(), obj);
					}
				}
			}
		} catch (Throwable e) {// 无论任何异常,都需要关闭相关资源
			if (rs != null) {
				rs.close();
			}
			if (querySt != null) {
				querySt.close();
			}
			if (updateSt != null) {
				updateSt.close();
			}
			if (selectSt != null) {
				selectSt.close();
			}
			if (insertSt != null) {
				insertSt.close();
			}
			if (lockDBManager != null) {
				lockDBManager.close();
			}
			throw e;
		}
		// 正常情况下流程
		if (rs != null) {
			rs.close();
		}
		if (querySt != null) {
			querySt.close();
		}
		if (updateSt != null) {
			updateSt.close();
		}
		if (selectSt != null) {
			selectSt.close();
		}
		if (insertSt != null) {
			insertSt.close();
		}
		if (lockDBManager != null) {
			lockDBManager.close();
		}
	}

	/**
	 * Converts the change rows with the period-data converter and passes the result to the
	 * strategy, which updates the last-point table.
	 */
	private void rollData(DefaultContext context, MigrationDataProcess meta) throws Throwable {
		DataTable table = meta.covertData(context, this.changeData);
		this.process.updateLastPointTable(context, table);
	}

	public MetaMigrationParas getMigrationParas() {
		return migrationParas;
	}

	public DataTable getChangeData() {
		return changeData;
	}

	public boolean isNeedLoadData() {
		return needLoadData;
	}

	public void setProcess(IStrategy process) {
		this.process = process;
	}

}
