/*
 * Makes sure each row of a migration change table has a matching group row in the migration's
 * target table and, when a period column exists, in its last-period table. createGroupRow loads
 * the migration metadata by key and runs updateMigrationTable, then updateLastPointTable. Each
 * prepares a select keyed on group columns, runs it once per row, and inserts a row under a newly
 * applied OID only when nothing is found.
 */
package com.vellelia.yigo.mid.migration.util;

import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.migration.TableArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;

public class MigrationUtil {

	/**
	 * 为表1，创建表2的分组数据行
	 */
	public static void createGroupRow(DefaultContext _context, DataTable _dt, String _mkey) throws Throwable {
		// An empty change table needs no group rows, so return before any metadata lookup.
		if (_dt.size() == 0)
			return;
		IMetaFactory mf = _context.getVE().getMetaFactory();
		MetaDataMigration mdm = mf.getDataMigration(_mkey);
		// A key with no migration definition leaves the database untouched.
		if (mdm == null)
			return;
		MetaMigrationParas para = mdm.getMigrationParas(mf);
		updateMigrationTable(_context, _dt, para);
		// Last-period rows are only written when the migration defines a period column and
		// strategy 4 is not in use.
		if (para.getPeriodColumn() != null) {
			if (para.getTgtDataObject().getMigrationUpdateStrategy() == 4) {
				// 此更新策略下不维护最近期间表
			} else {
				updateLastPointTable(_context, _dt, para);
			}
		}
	}

	/**
	 * 为表1，创建表2的分组数据行
	 */
	private static void updateMigrationTable(DefaultContext _context, DataTable _dt, MetaMigrationParas _para)
			throws Throwable {
		// Collects the group columns whose current-row values are bound, in order, to the select's
		// placeholders.
		ArrayList<MetaColumn> allFields = new ArrayList<MetaColumn>();
		IDBManager dbManager = _context.getDBManager();

		MetaTable mTable = _para.getTargetMetaTable();
		String colItemKey = mTable.getOIDColumn().getBindingDBColumnName();
		String tblItemKey = mTable.getBindingDBTableName();


		ArrayList<MetaColumn> metaColumns = new ArrayList<MetaColumn>();
		ArrayList<String> bindingColumns = new ArrayList<String>();
		// Each persisted column keeps its own name in the insert, but a column mapped as a
		// period-end field takes its value from the mapped data field, so both lists stay aligned.
		for (MetaColumn column : mTable) {
			if (column.isPersist()) {
				MetaColumn metaColumn = column;

				MetaColumn dataField = _para.getDataFieldByPeriodEndField(column);
				if (dataField != null) {
					metaColumn = dataField;
				}
				metaColumns.add(metaColumn);
				bindingColumns.add(column.getBindingDBColumnName());
			}
		}
		// 生成插入的SQL
		String insertSql = DBUtil.getInsertSQL(dbManager, tblItemKey, bindingColumns);
		// 生成查询的SQL
		StringBuilder where = new StringBuilder(" where ");
		// With group columns A and B this builds " where A=? and B=? and ", and trimming four
		// characters drops the last "and ", giving " where A=? and B=? ".
		for (MetaColumn mc : _para.getGroupColumnList()) {
			where.append(dbManager.keyWordEscape(mc.getBindingDBColumnName()));
			where.append("=? and ");
			allFields.add(mc);
		}
		where.setLength(where.length() - 4);
		String whereSql = where.toString();
		String selectSql = "select " + dbManager.keyWordEscape(colItemKey) + " from "
				+ dbManager.keyWordEscape(tblItemKey) + whereSql;

		PsPara psSelect = null;
		PsPara psInsert = null;
		ResultSet rs = null;
		try {
			psInsert = new PsPara(dbManager.preparedUpdateStatement(insertSql), insertSql);
			psSelect = new PsPara(dbManager.preparedUpdateStatement(selectSql), selectSql);
			_dt.beforeFirst();
			while (_dt.next()) {
				rs = dbManager.executeQuery(psSelect, new TableArgs(_dt, allFields));
				boolean result = rs.next();
				rs.close();
				// Only group combinations not yet in the target table are inserted; the new OID is
				// set on the row before its values are bound.
				if (!result) {
					_dt.setLong("OID", _context.applyNewOID());
					dbManager.executeUpdate(psInsert, new TableArgs(_dt, metaColumns, true));
				}
			}
		} catch (Throwable e) {
			if (psInsert != null) {
				psInsert.close();
			}
			if (psSelect != null) {
				psSelect.close();
			}
			if (rs != null) {
				rs.close();
			}
			throw e;
		}
		if (psInsert != null) {
			psInsert.close();
		}
		if (psSelect != null) {
			psSelect.close();
		}
		if (rs != null) {
			rs.close();
		}
	}

	/**
	 * 更新/创建最近一个期间的数据表
	 */
	private static void updateLastPointTable(DefaultContext _context, DataTable _dt, MetaMigrationParas _para)
			throws Throwable {
		IDBManager dbManager = _context.getDBManager();

		// 得到判断是否有数据的SQL语句
		MetaTable mTable = _para.getTargetMetaTable();
		String colItemKey = mTable.getOIDColumn().getBindingDBColumnName();
		MetaTable migrationLastPointTable = _para.getTgtDataObject().getMigrationLastPointTable();
		String tblItemKey = migrationLastPointTable.getBindingDBTableName();
		// The select leaves out the period column, so a combination already present for any period
		// is not inserted again.
		StringBuilder where = new StringBuilder(" where ");
		for (MetaColumn mc : _para.getGroupColumnWithNoPeriodList()) {
			where.append(dbManager.keyWordEscape(mc.getBindingDBColumnName()));
			where.append(" =? and ");
		}
		where.setLength(where.length() - 4);
		String whereSql = where.toString();
		String selectSql = "select " + dbManager.keyWordEscape(colItemKey) + " from "
				+ dbManager.keyWordEscape(tblItemKey) + whereSql;
		// 得到插入数据的SQL语句
		ArrayList<String> stringArgs = new ArrayList<String>();
		for (MetaColumn metaColumn : _para.getGroupColumnList()) {
			stringArgs.add(metaColumn.getBindingDBColumnName());
		}
		// The target table's OID column name is also used as the last-period table's key column,
		// placed after all group columns.
		stringArgs.add(colItemKey);
		String insertSql = DBUtil.getInsertSQL(dbManager, tblItemKey, stringArgs);
		// 期间列插入值为 0
		PsPara psInsert = null;
		PsPara psSelect = null;
		Integer columnType = _para.getPeriodColumn().getDataType();
		ResultSet rs = null;
		try {
			psSelect = new PsPara(dbManager.preparedQueryStatement(selectSql), selectSql);
			_dt.beforeFirst();
			while (_dt.next()) {
				rs = dbManager.executeQuery(psSelect, new TableArgs(_dt, _para.getGroupColumnWithNoPeriodList()));
				boolean result = rs.next();
				rs.close();
				if (!result) {// 最近一个期间的数据表还没有该分组组合的数据
					// The insert is prepared only when the first missing combination appears, so
					// it stays null if every combination exists.
					if (psInsert == null) {
						psInsert = new PsPara(dbManager.preparedUpdateStatement(insertSql), insertSql);
					}
					Long newOid = _context.applyNewOID();
					_dt.setLong("OID", newOid);
					TableArgs ta = new TableArgs(_dt, _para.getGroupColumnWithNoPeriodList());
					// Values are bound as the non-period group columns, then zero converted to the
					// period column's data type, then the new OID.
					ta.addArg(columnType, TypeConvertor.toDataType(columnType, BigDecimal.ZERO));
					ta.addLongArg(newOid);
					dbManager.executeUpdate(psInsert, ta);
				}
			}
		} catch (Throwable e) {
			if (psSelect != null) {
				psSelect.close();
			}
			if (psInsert != null) {
				psInsert.close();
			}
			if (rs != null) {
				rs.close();
			}
			throw e;
		}
		if (psSelect != null) {
			psSelect.close();
		}
		if (psInsert != null) {
			psInsert.close();
		}
		if (rs != null) {
			rs.close();
		}
	}

}
