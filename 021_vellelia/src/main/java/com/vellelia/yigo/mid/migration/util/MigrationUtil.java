/*
 * Copies the distinct group keys found in an in-memory DataTable into a form's migration target
 * table. When the form has a period column and its update strategy is not 4, it also seeds a
 * last-point table with those keys. createGroupRow loads the migration parameters for the form key
 * and runs the two passes in order. Each pass prepares a select on its key columns and an insert,
 * walks every row of dt, and inserts only rows whose key is not yet stored. Before each insert a
 * freshly applied OID is written into the row's "OID" field, so dt itself is changed.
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
import java.util.List;

public class MigrationUtil {
	/**
	 * Does nothing when dt has no rows or the form has no migration metadata.
	 */
	public static void createGroupRow(DefaultContext context, DataTable dt, String formKey) throws Throwable {
		if (dt.size() == 0)
			return;
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataMigration meta = metaFactory.getDataMigration(formKey);
		if (meta == null)
			return;
		MetaMigrationParas paras = meta.getMigrationParas(metaFactory);

		// 更新业务表
		updateMigrationTable(context, dt, paras);
		// 更新定点表（更新策略为4时不处理）
		if (paras.getPeriodColumn() != null && paras.getTgtDataObject().getMigrationUpdateStrategy().intValue() != 4) {
			// Runs after the target-table pass and writes its own new OID into the "OID" field of
			// rows it inserts, replacing the value set there by the first pass.
			updateLastPointTable(context, dt, paras);
		}
	}

	private static void updateMigrationTable(DefaultContext context, DataTable dt, MetaMigrationParas paras) throws Throwable {

		ArrayList<MetaColumn> refValueCols = new ArrayList<MetaColumn>();

		IDBManager dbManager = context.getDBManager();

		MetaTable metaTable = paras.getTargetMetaTable();
		String targetOIDDBColumnName = metaTable.getOIDColumn().getBindingDBColumnName();
		String dbTableName = metaTable.getBindingDBTableName();

		ArrayList<MetaColumn> insertCols = new ArrayList<MetaColumn>();
		ArrayList<String> valueCols = new ArrayList<String>();

		// 持久化的列
		for (MetaColumn metaCol1 : metaTable) {
			MetaColumn metaCol = metaCol1;
			if (metaCol.isPersist()) {
				MetaColumn dataCol = metaCol;
				// For a period-end column the value is read from its mapped data field, but it is
				// still bound to this column's DB name, so insertCols and valueCols stay
				// index-aligned.
				MetaColumn endPointCol = paras.getDataFieldByPeriodEndField(metaCol);
				if (endPointCol != null) {
					dataCol = endPointCol;
				}
				insertCols.add(dataCol);
				valueCols.add(metaCol.getBindingDBColumnName());
			}
		}

		String insertSQL = DBUtil.getInsertSQL(dbManager, dbTableName, valueCols);

		// 构建where条件
		StringBuilder whereSQL = new StringBuilder(" where ");
		for (MetaColumn col : paras.getGroupColumnList()) {
			whereSQL.append(dbManager.keyWordEscape(col.getBindingDBColumnName()));
			whereSQL.append("=? and ");
			refValueCols.add(col);
		}
		// Cuts the trailing "and " (4 chars), e.g. " where a=? and b=? and " becomes " where a=?
		// and b=? ".
		whereSQL.setLength(whereSQL.length() - 4);

		String selectSQL = new StringBuilder("select ").append(dbManager.keyWordEscape(targetOIDDBColumnName)).append(" from ").append(dbManager.keyWordEscape(dbTableName)).append(whereSQL.toString())
				.toString();

		PsPara psPara = null, ps = null;
		ResultSet rs = null;

		try {
			psPara = new PsPara(dbManager.preparedUpdateStatement(insertSQL), insertSQL);
			ps = new PsPara(dbManager.preparedUpdateStatement(selectSQL), selectSQL);

			dt.beforeFirst();
			while (dt.next()) {
				// 检查分组数据是否已存在
				if (rs != null) {
					rs.close();
				}
				rs = dbManager.executeQuery(ps, new TableArgs(dt, refValueCols));
				// Only whether a row exists matters; the returned OID is not read.
				if (rs.next()) {
					// 有数据，不做处理
				} else {
					// 无数据，增加一条数据
					if (psPara == null) {
						psPara = new PsPara(dbManager.preparedUpdateStatement(insertSQL), insertSQL);
					}
					// Insert arguments are read from the current row, so the new OID must be
					// stored in dt before the insert runs.
					dt.setLong("OID", context.applyNewOID());
					dbManager.executeUpdate(psPara, new TableArgs(dt, insertCols, true));
				}
			}
		} catch (Throwable e) {
			// On any failure, open statements and the result set are closed before the original
			// error is rethrown.
			if (psPara != null) {
				psPara.close();
			}
			if (ps != null) {
				ps.close();
			}
			if (rs != null) {
				rs.close();
			}
			throw e;
		}

		psPara.close();
		ps.close();
		if (rs != null) {
			rs.close();
		}
	}

	private static void updateLastPointTable(DefaultContext context, DataTable dt, MetaMigrationParas paras) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		String targetOIDDBColumnName = paras.getTargetMetaTable().getOIDColumn().getBindingDBColumnName();
		String dbTableName = paras.getTgtDataObject().getMigrationLastPointTable().getBindingDBTableName();

		StringBuilder sb = new StringBuilder(" where ");
		// The key leaves out the period column, so there is at most one last-point row per
		// non-period group.
		List<MetaColumn> noDateColList = paras.getGroupColumnWithNoPeriodList();
		for (MetaColumn col : noDateColList) {
			sb.append(dbManager.keyWordEscape(col.getBindingDBColumnName()));
			sb.append(" =? and ");
		}
		sb.setLength(sb.length() - 4);

		// 最大定点表
		// 没有则并入
		String findSql = new StringBuilder("select ").append(dbManager.keyWordEscape(targetOIDDBColumnName)).append(" from ").append(dbManager.keyWordEscape(dbTableName)).append(sb.toString())
				.toString();

		// 插入
		ArrayList<String> insertCols = new ArrayList<String>();
		for (MetaColumn col : paras.getGroupColumnList()) {
			insertCols.add(col.getBindingDBColumnName());
		}
		// Columns are every group column and then the OID. The arguments built below are added in
		// the order non-period group values, a zero period value, then the OID, and must line up
		// with these columns.
		insertCols.add(targetOIDDBColumnName);
		String insertSql = DBUtil.getInsertSQL(dbManager, dbTableName, insertCols);
		Integer dataType = paras.getPeriodColumn().getDataType();

		PsPara psPara = null;
		PsPara ps = null;
		ResultSet rs = null;
		try {
			// The insert is prepared lazily, only when the first missing key is met, so it may
			// still be null at cleanup.
			ps = new PsPara(dbManager.preparedQueryStatement(findSql), findSql);

			dt.beforeFirst();

			while (dt.next()) {
				rs = dbManager.executeQuery(ps, new TableArgs(dt, paras.getGroupColumnWithNoPeriodList()));
				boolean found = rs.next();
				// The result set is closed right after the existence check, so none stays open
				// across rows.
				rs.close();

				if (found) {
					// 有数据，不做处理
				} else {
					// 无数据,新增OID
					if (psPara == null) {
						psPara = new PsPara(dbManager.preparedUpdateStatement(insertSql), insertSql);
					}
					Long newOID = context.applyNewOID();
					dt.setLong("OID", newOID);
					TableArgs args = new TableArgs(dt, paras.getGroupColumnWithNoPeriodList());
					// 期数字段赋值
					args.addArg(dataType, TypeConvertor.toDataType(dataType, BigDecimal.ZERO));
					// OID
					args.addLongArg(newOID);
					dbManager.executeUpdate(psPara, args);
				}
			}
		} catch (Throwable e) {
			if (ps != null) {
				ps.close();
			}
			if (psPara != null) {
				psPara.close();
			}
			if (rs != null) {
				rs.close();
			}
			throw e;
		}

		ps.close();

		// The null check is needed because the insert is never prepared when every key already
		// exists.
		if (psPara != null) {
			psPara.close();
		}
		if (rs != null) {
			rs.close();
		}
	}

}
