/*
 * Saves migrated period rows from a DataTable into the main table and keeps a per-group period sum
 * line in the matching "_LP" table current. The constructor sorts the main table's columns into
 * group, period, data and balance columns, skipping the system id and version columns.
 * savePeriodData builds its SQL once from that split, then updates, inserts or skips each row by
 * its state. Afterwards it either moves the sum line to the new period or, under roll strategy 2
 * with zero end balances, may delete that sum line. Bind order in every helper must match the
 * column order used to build the SQL.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.preparesql.QuerySQLParameters;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PeriodMigrationDBIO{

	/**
	 * Set only when a group column of group type 1 exists; without one, savePeriodData does
	 * nothing.
	 */
	private boolean isPeriodSum = false;
	private MetaDataObject migrationMetaDataObject = null;
	protected ArrayList<MetaColumn> groupFields = new ArrayList<MetaColumn>();
	protected ArrayList<MetaColumn> dataFields = new ArrayList<MetaColumn>();
	protected ArrayList<MetaColumn> balanceFields = new ArrayList<MetaColumn>();
	/**
	 * If several columns have group type 1, the last one met while iterating wins.
	 */
	protected MetaColumn periodField = null;
	private ArrayList<MetaColumn> migrationSYSFields = null;

	/**
	 * Instance-wide and never reset, so the lock on the new-data key is taken at most once per
	 * object.
	 */
	private boolean isLockNewData = false;
	/**
	 * Guards initMigrationSQL so the four SQL strings are built only on the first save.
	 */
	private boolean initSQL = false;
	private String updateSql = null;
	private String insertSql = null;
	private String updateDateSql = null;
	private String deleteDateSql = null;
	
	public PeriodMigrationDBIO(MetaDataObject migrationMetaDataObject) throws Throwable {
		this.migrationMetaDataObject = migrationMetaDataObject;
		MetaTable mainTable = migrationMetaDataObject.getMainTable();
		analyseMigration(mainTable);
	}

	/**
	 * System columns are excluded first; every other column lands in exactly one list. Group
	 * columns of group type 1 become the period field, and other group columns become group
	 * fields. Non-group columns of split type 0 become balance fields, and any other split type
	 * makes a data field.
	 */
	private void analyseMigration(MetaTable mainTable){
		ArrayList<MetaColumn> mSysMetaColumns = getMigrationSYSField(mainTable);
		for (Iterator<MetaColumn> iterator = mainTable.iterator(); iterator.hasNext();) {
			MetaColumn metaColumn = iterator.next();
			if (mSysMetaColumns.contains(metaColumn)) {
				continue;
			}
			if (metaColumn.isGroup()) {
				if (metaColumn.getGroupType() == 1) {
					periodField = metaColumn;
					isPeriodSum = true;
				} else {
					groupFields.add(metaColumn);
				}
			} else {
				if (metaColumn.getSplitType() == 0) {
					balanceFields.add(metaColumn);
				} else {
					dataFields.add(metaColumn);
				}
			}
		}
	}
	
	private void initMigrationSQL(IDBManager dbManager, MetaTable mainTable) throws Throwable {
		if (initSQL) {
			return;
		}
		String mainTableName = mainTable.getBindingDBTableName();
		// Sum lines live in a sibling table named after the main table with an "_LP" suffix.
		String dtlTableName = mainTableName + "_LP";
		ArrayList<String> updateExclusionKeys = new ArrayList<String>();
		ArrayList<String> updateKeys = new ArrayList<String>();
		ArrayList<String> insertExclusionKeys = new ArrayList<String>();
		ArrayList<String> deleteKeys = new ArrayList<String>();
		ArrayList<String> dtlUpdateKeys = new ArrayList<String>();
		ArrayList<String> dtlDeleteKeys = new ArrayList<String>();
		ArrayList<MetaColumn> mSysMetaColumns = getMigrationSYSField(mainTable);
		// Insert columns are added as system, group, data, balance, then period;
		// insertMigrationData binds values in exactly this order, so the two must change together.
		for (MetaColumn metaColumn : mSysMetaColumns) {
			insertExclusionKeys.add(getColumnName(metaColumn));
		}

		for (MetaColumn metaColumn : groupFields) {
			insertExclusionKeys.add(getColumnName(metaColumn));
			deleteKeys.add(getColumnName(metaColumn));
			dtlDeleteKeys.add(getColumnName(metaColumn));
		}
		for (MetaColumn metaColumn : dataFields) {
			insertExclusionKeys.add(getColumnName(metaColumn));
			updateExclusionKeys.add(getColumnName(metaColumn));
		}
		for (MetaColumn metaColumn : balanceFields) {
			insertExclusionKeys.add(getColumnName(metaColumn));
		}
		// periodField is non-null here because savePeriodData only gets this far when isPeriodSum
		// is true.
		insertExclusionKeys.add(getColumnName(periodField));
		dtlUpdateKeys.add(getColumnName(periodField));
		MetaColumn oidColumn = mainTable.getOIDColumn();
		updateKeys.add(getColumnName(oidColumn));
		// The update binds data columns followed by OID, matching lockAndUpdateMigrationData.
		this.updateSql = DBUtil.getUpdateSQL(dbManager, mainTableName, updateExclusionKeys, null, updateKeys);
		this.insertSql = DBUtil.getInsertSQL(dbManager, mainTableName, insertExclusionKeys);
		// The sum-line update binds the period first, then the group columns; updatePeriodSumLine
		// follows that order.
		this.updateDateSql = DBUtil.getUpdateSQL(dbManager, dtlTableName, dtlUpdateKeys, null, deleteKeys);
		// The sum-line delete binds only the group columns, as deletePeriodSumLine does.
		this.deleteDateSql = DBUtil.getDeleteSQL(dbManager, dtlTableName, dtlDeleteKeys);
		this.initSQL = true;
	}

	public void savePeriodData(DefaultContext context, DataTable migrationTable, Object newPeriod) throws Throwable {
		if (!isPeriodSum) {
			return;
		}
		IDBManager dbManager = context.getDBManager();
		MetaTable mainTable = migrationMetaDataObject.getMainTable();
		initMigrationSQL(dbManager, mainTable);

		PreparedStatement updateStatement = dbManager.preparedUpdateStatement(updateSql);
		PreparedStatement insertStatement = dbManager.preparedUpdateStatement(insertSql);
		PreparedStatement updateDateStatement = dbManager.preparedUpdateStatement(updateDateSql);
		PreparedStatement deleteDtlStatement = null;
		boolean isAdjustSum = true;
		try {
			int rowCount = migrationTable.size();
			// States 3, 2 and 1 lead to skip, lock-and-update and insert; any other state does
			// nothing, because the switch has no default branch.
			for (int i = 0; i < rowCount; i++) {
				int status = migrationTable.getState(i);
				switch (status) {
				case 3:
					continue;
				case 2:{
					lockAndUpdateMigrationData(dbManager, updateStatement, migrationTable, mainTable, i);
					break;
				}
				case 1:{
					if (!isLockNewData) {
						String oidColumnKey = getColumnName(mainTable.getOIDColumn());
						// New rows have no OID to lock, so the key -1 is locked once, before the
						// first insert.
						dbManager.setRowLock(mainTable.getBindingDBTableName(), oidColumnKey, -1L);
						isLockNewData = true;
					}
					insertMigrationData(context, dbManager, mainTable, insertStatement, migrationTable, i);
				}
				}
			}

			// with this roll strategy a zero end balance removes the period sum line instead of updating it
			if (migrationMetaDataObject.getRollDataStrategy() == 2) {
				// Starts true, so with no balance fields the end balance counts as zero and a
				// delete is attempted.
				boolean isEndZero = true;
				// Only the last row's "_end" balance columns decide whether the closing balance is
				// zero.
				int lastRow = rowCount - 1;
				for (MetaColumn balanceFiled : balanceFields) {
					BigDecimal balanceData = TypeConvertor.toBigDecimal(migrationTable.getObject(lastRow, getEndColumnName(mainTable, balanceFiled)));
					if (balanceData.compareTo(BigDecimal.ZERO) != 0) {
						isEndZero = false;
						break;
					}
				}
				if (isEndZero) {
					deleteDtlStatement = dbManager.preparedUpdateStatement(deleteDateSql);
					// A successful delete means there is no sum line left to move, so the period
					// update is skipped.
					isAdjustSum = !deletePeriodSumLine(context, deleteDtlStatement, migrationTable, newPeriod, lastRow);
				}
			}
			if (isAdjustSum) {
				updatePeriodSumLine(context, updateDateStatement, migrationTable, newPeriod);
			}
		} catch (Throwable e) {
			if (updateStatement != null) {
				updateStatement.close();
			}
			if (insertStatement != null) {
				insertStatement.close();
			}
			if (updateDateStatement != null) {
				updateDateStatement.close();
			}
			if (deleteDtlStatement != null) {
				deleteDtlStatement.close();
			}
			throw e;
		}
		if (updateStatement != null) {
			updateStatement.close();
		}
		if (insertStatement != null) {
			insertStatement.close();
		}
		if (updateDateStatement != null) {
			updateDateStatement.close();
		}
		if (deleteDtlStatement != null) {
			deleteDtlStatement.close();
		}
	}

	/**
	 * Deletes the group's sum line only if no later period of the same group still holds a nonzero
	 * balance. The probe selects main-table OIDs whose group columns match the row, whose period
	 * is greater than newPeriod and whose balance columns are nonzero. For example, with newPeriod
	 * 202403 and a 202405 row balanced at 100, the query finds a row, nothing is deleted and false
	 * is returned.
	 */
	private boolean deletePeriodSumLine(DefaultContext context, PreparedStatement statement, DataTable dataTable, Object newPeriod, int rowIndex)
			throws Throwable {
		QuerySQLParameters param;
		MetaTable mainTable = migrationMetaDataObject.getMainTable();
		param = new QuerySQLParameters();
		param.setTableName(mainTable.getBindingDBTableName());
		param.addResultFieldKey(getColumnName(mainTable.getOIDColumn()));
		// The type list is filled in the same order as the conditions, so each value is bound with
		// its own column's type.
		List<Integer> conditionDataTypes = new ArrayList<Integer>();
		for (MetaColumn groupField : groupFields) {
			param.putCondition(getColumnName(groupField), dataTable.getObject(rowIndex, groupField.getKey()));
			conditionDataTypes.add(getDataType(dataTable, groupField.getKey()));
		}
		param.putCondition(getColumnName(periodField), newPeriod, ">");
		conditionDataTypes.add(getDataType(dataTable, periodField.getKey()));
		for (MetaColumn balanceField : balanceFields) {
			param.putCondition(getColumnName(balanceField), BigDecimal.ZERO, "<>");
			conditionDataTypes.add(getDataType(dataTable, balanceField.getKey()));
		}

		String newSelectSql = param.createSQL(context.getDBManager(), mainTable);
		ArrayList<Object> conditionValues = param.getConditionFieldValueList();

		IDBManager dbManager = context.getDBManager();
		// An empty result means no later nonzero period exists, so the group's sum line can go.
		if (dbManager.execPrepareQuery(newSelectSql, conditionDataTypes, conditionValues).size() == 0) {
			int index = 1;
			for (MetaColumn groupField : groupFields) {
				Object value = dataTable.getObject(rowIndex, getColumnName(groupField));
				setParameter(context.getDBManager(), dataTable, getColumnName(groupField), statement, index++, value);
			}
			statement.executeUpdate();
			return true;
		}
		return false;
	}

	/**
	 * Group values come from the first row only, so each call touches one sum line. If no row
	 * matches, the sum line is missing or was already changed, and that is reported as a data
	 * version error.
	 */
	private void updatePeriodSumLine(DefaultContext context, PreparedStatement statement, DataTable dataTable, Object newPeriod) throws Throwable {
		dataTable.first();
		int index = 1;
		IDBManager dbManager = context.getDBManager();
		setParameter(dbManager, dataTable, getColumnName(periodField), statement, index++, newPeriod);
		for (MetaColumn groupField : groupFields) {
			Object value = dataTable.getObject(getColumnName(groupField));
			setParameter(context.getDBManager(), dataTable, getColumnName(groupField), statement, index++, value);
		}

		if (statement.executeUpdate() == 0) {
			throw new MidCoreException(MidCoreException.DATA_VERSION_ERROR, "数据版本过期");
		}
	}

	/**
	 * OID and SOID both get the freshly applied id, POID is null, and both version columns start
	 * at 0. The group, data, balance and period values follow in the same order as the insert SQL.
	 */
	private void insertMigrationData(DefaultContext context, IDBManager dbManager, MetaTable mainTable, PreparedStatement statement,
			DataTable dataTable, int rowIndex) throws Throwable {
		int i = 1;
		MetaColumn oidColumn = mainTable.getOIDColumn();
		MetaColumn soidColumn = mainTable.getSOIDColumn();
		MetaColumn poidColumn = mainTable.getPOIDColumn();
		MetaColumn veridColumn = mainTable.getVERIDColumn();
		MetaColumn dverColumn = mainTable.getDVERIDColumn();
		Long oid = context.applyNewOID();
		setParameter(dbManager, statement, i++, oid, oidColumn.getDataType());
		setParameter(dbManager, statement, i++, oid, soidColumn.getDataType());
		setParameter(dbManager, statement, i++, null, poidColumn.getDataType());
		setParameter(dbManager, statement, i++, 0, veridColumn.getDataType());
		setParameter(dbManager, statement, i++, 0, dverColumn.getDataType());
		for (MetaColumn groupField : groupFields) {
			Object value = dataTable.getObject(rowIndex, getColumnName(groupField));
			setParameter(dbManager, dataTable, getColumnName(groupField), statement, i++, value);
		}
		for (MetaColumn dataField : dataFields) {
			Object value = dataTable.getObject(rowIndex, getColumnName(dataField));
			setParameter(dbManager, dataTable, getColumnName(dataField), statement, i++, value);
		}
		for (MetaColumn balanceField : balanceFields) {
			Object value = dataTable.getObject(rowIndex, getColumnName(balanceField));
			int dataType = getDataType(dataTable, getColumnName(balanceField));
			setParameter(dbManager, statement, i++, value, dataType);
		}
		Object value = dataTable.getObject(rowIndex, getColumnName(periodField));
		setParameter(dbManager, dataTable, getColumnName(periodField), statement, i, value);
		statement.executeUpdate();
	}

	private void setParameter(IDBManager dbManager, DataTable dataTable, String columnKey, PreparedStatement statement, int index, Object value)
			throws MidCoreException, SQLException {
		int dataType = getDataType(dataTable, columnKey);
		setParameter(dbManager, statement, index, value, dataType);
	}

	/**
	 * All binding ends here, with the column's DataTable type passed to the database manager.
	 */
	private void setParameter(IDBManager dbManager, PreparedStatement statement, int parameterIndex, Object value, int dataType)
			throws MidCoreException, SQLException {
		dbManager.setParameter(statement, parameterIndex, value, dataType);
	}

	/**
	 * Locks the existing row by its OID before updating it. Data columns are bound first and the
	 * OID comes last, as the WHERE key. If no row is updated, a data version error is raised.
	 */
	private void lockAndUpdateMigrationData(IDBManager dbManager, PreparedStatement statement, DataTable dataTable, MetaTable mainTable,
			int rowIndex) throws Throwable {
		String tableName = mainTable.getBindingDBTableName();
		String oidColumnKey = getColumnName(mainTable.getOIDColumn());
		Long oid = TypeConvertor.toLong(dataTable.getObject(rowIndex, oidColumnKey));
		dbManager.setRowLock(tableName, oidColumnKey, oid);
		int i = 1;
		for (MetaColumn dataField : dataFields) {
			Object value = dataTable.getObject(rowIndex, getColumnName(dataField));
			setParameter(dbManager, dataTable, getColumnName(dataField), statement, i++, value);
		}
		statement.setLong(i, oid);
		if (statement.executeUpdate() == 0) {
			throw new MidCoreException(MidCoreException.DATA_VERSION_ERROR, "数据版本过期");
		}
	}

	/**
	 * Cached after the first call, so the mainTable passed in later calls is ignored.
	 */
	protected ArrayList<MetaColumn> getMigrationSYSField(MetaTable mainTable) {
		if (this.migrationSYSFields == null) {
			migrationSYSFields = new ArrayList<MetaColumn>();

			migrationSYSFields.add(mainTable.getOIDColumn());
			migrationSYSFields.add(mainTable.getSOIDColumn());
			migrationSYSFields.add(mainTable.getPOIDColumn());
			migrationSYSFields.add(mainTable.getVERIDColumn());
			migrationSYSFields.add(mainTable.getDVERIDColumn());
		}
		return this.migrationSYSFields;
	}

	private static final String getColumnName(MetaColumn metaColumn) {
		return metaColumn.getBindingDBColumnName();
	}

	/**
	 * Looks up the companion column whose key is the balance key plus "_end", and returns null
	 * when there is none.
	 */
	private final String getEndColumnName(MetaTable mainTable, MetaColumn metaColumn) {
		MetaColumn endMetaColumn = mainTable.get(metaColumn.getKey() + "_end");
		return endMetaColumn == null ? null : endMetaColumn.getBindingDBColumnName();
	}

	/**
	 * Takes the type from the DataTable's own column metadata rather than from the MetaColumn.
	 */
	private static final int getDataType(DataTable dataTable, String columnKey) {
		return dataTable.getMetaData().getColumnInfo(columnKey).getDataType();
	}

}
