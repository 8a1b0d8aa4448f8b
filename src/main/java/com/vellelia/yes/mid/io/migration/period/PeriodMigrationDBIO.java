/*
 * Saves the changed rows of a data object's main table when that table has a period column. The
 * constructor sorts the columns into period, group, balance and data fields, and these fields are
 * never changed afterwards. savePeriodData then builds three statements: an update of balance
 * columns by OID, an insert, and an update of the period column in the "_LP" table keyed by group
 * columns. It applies each modified or new row and finally writes the period value into the
 * last-point row. Parameters must be bound in exactly the order the column lists are built.
 */
package com.vellelia.yes.mid.io.migration.period;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

public class PeriodMigrationDBIO {
	/**
	 * Set only when a group column has group type 1; while false, savePeriodData writes nothing.
	 */
	private boolean isPeriodSum = false;
	private MetaDataObject migrationMetaDataObject = null;
	protected ArrayList<MetaColumn> groupFields = new ArrayList<MetaColumn>();
	protected ArrayList<MetaColumn> dataFields = new ArrayList<MetaColumn>();
	protected ArrayList<MetaColumn> balanceFields = new ArrayList<MetaColumn>();
	/**
	 * If several group columns have group type 1, the last one in table order ends up here.
	 */
	protected MetaColumn periodField = null;
	/**
	 * Lazy cache, filled on the first call to getMigrationSYSField.
	 */
	private ArrayList<MetaColumn> migrationSYSFields = null;

	public PeriodMigrationDBIO(MetaDataObject metaObj) throws Throwable {
		this.migrationMetaDataObject = metaObj;
		analyseMigration(metaObj.getMainTable());
	}

	/**
	 * Sorts the non-system columns into period, group, balance and data fields.
	 * 
	 * @param table
	 */
	private void analyseMigration(final MetaTable table) {
		// System columns are excluded so that they fall into none of the four categories.
		ArrayList<MetaColumn> migrationSYSFields = getMigrationSYSField(table);
		for (MetaColumn column : table) {
			if (migrationSYSFields.contains(column)) {
				continue;
			}
			if (column.isGroup()) {
				if (column.getGroupType() == 1) {
					periodField = column;
					isPeriodSum = true;
				} else {
					groupFields.add(column);
				}
			} else {
				// Split type 0 marks a balance column; any other split type makes a plain data
				// column.
				if (column.getSplitType() == 0) {
					balanceFields.add(column);
				} else {
					dataFields.add(column);
				}
			}
		}
	}

	/**
	 * Saves the migration data, with period summary support
	 */
	public void savePeriodData(DefaultContext context, DataTable table, Object periodValue) throws Throwable {
		if (!isPeriodSum) {
			return;
		}

		IDBManager dbManager = context.getDBManager();
		MetaTable metaTable = this.migrationMetaDataObject.getMainTable();
		String tableName = metaTable.getBindingDBTableName();
		String LPTableName = tableName + "_LP";

		ArrayList<String> updateNames = new ArrayList<String>();
		ArrayList<String> whereNames = new ArrayList<String>();
		ArrayList<String> insertNames = new ArrayList<String>();
		ArrayList<String> groupNames = new ArrayList<String>();
		ArrayList<String> periodLine = new ArrayList<String>();

		// Prepare the SQL column lists
		for (MetaColumn column : getMigrationSYSField(metaTable)) {
			insertNames.add(columnName(column));
		}
		for (MetaColumn column : groupFields) {
			insertNames.add(columnName(column));
			groupNames.add(columnName(column));
		}
		for (MetaColumn column : dataFields) {
			insertNames.add(columnName(column));
		}
		// Each balance column adds three insert columns. For example, AMT gives AMT_begin, AMT and
		// AMT_end, while the update touches only AMT_begin and AMT_end.
		for (MetaColumn column : balanceFields) {
			insertNames.add(columnName(column) + "_begin");
			insertNames.add(columnName(column));
			insertNames.add(columnName(column) + "_end");
			updateNames.add(columnName(column) + "_begin");
			updateNames.add(columnName(column) + "_end");
		}

		// The period column is last in the insert, matching the last parameter bound in
		// insertMigrationData.
		insertNames.add(columnName(this.periodField));
		periodLine.add(columnName(this.periodField));
		// OID column
		String whereOID = columnName(metaTable.getOIDColumn());
		whereNames.add(whereOID);

		// The main update sets the begin and end balances matched by OID. The "_LP" update sets
		// the period column matched by all non-period group columns.
		String updateSql = DBUtil.getUpdateSQL(dbManager, tableName, updateNames, null, whereNames);
		String insertSql = DBUtil.getInsertSQL(dbManager, tableName, insertNames);
		String updateLPSql = DBUtil.getUpdateSQL(dbManager, LPTableName, periodLine, null, groupNames);
		PreparedStatement updateStatement = dbManager.preparedUpdateStatement(updateSql);
		PreparedStatement insertStatement = dbManager.preparedUpdateStatement(insertSql);
		PreparedStatement periodStatement = dbManager.preparedUpdateStatement(updateLPSql);

		// Ensures the table-level lock call with OID -1 runs at most once per save, before the
		// first inserted row.
		boolean lastRowLocked = false;
		int rowCount = table.size();
		for (int i = 0; i < rowCount; i++) {
			// Rows in state 2 are updated and rows in state 1 are inserted; state 3 and any other
			// state are not written.
			int rowState = table.getState(i);
			if (rowState == 3) {
				continue;
			}

			if (rowState == 2) {
				lockAndUpdateMigrationData(dbManager, updateStatement, table, metaTable, i, updateNames);
			} else if (rowState == 1) {
				// Lock the table once, before the first inserted row
				if (lastRowLocked == false) {
					dbManager.setRowLock(tableName, whereOID, -1L);
					lastRowLocked = true;
				}
				insertMigrationData(context, dbManager, metaTable, insertStatement, table, i);
			}
		}
		// Update the period summary line
		updatePeriodSumLine(context, periodStatement, table, periodValue);
	}

	/**
	 * Updates the period value in the last point table
	 * 
	 * @param context
	 * @param statement
	 * @param table
	 * @param periodValue
	 * @throws Throwable
	 */
	private void updatePeriodSumLine(DefaultContext context, PreparedStatement statement, DataTable table, Object periodValue) throws Throwable {
		// Moves to row 0, so the unindexed getObject calls below read the group values of the
		// first row.
		table.first();
		int index = 1;
		IDBManager dbManager = context.getDBManager();
		// value
		String colName = columnName(this.periodField);
		// Parameter 1 is the SET value, the periodValue argument rather than any row's period. The
		// group columns follow in groupFields order for the WHERE clause, mirroring periodLine and
		// groupNames.
		setParameter(dbManager, table, colName, statement, index++, periodValue);
		// group
		for (MetaColumn column : groupFields) {
			Object value = table.getObject(columnName(column));
			setParameter(context.getDBManager(), table, columnName(column), statement, index++, value);
		}
		int value = statement.executeUpdate();
		// If no "_LP" row matches the group values, the save fails with DATA_VERSION_ERROR.
		if (value == 0) {
			throw new MidCoreException(MidCoreException.DATA_VERSION_ERROR, "\u6570\u636e\u7248\u672c\u8fc7\u671f");
		}
	}

	/**
	 * Inserts one migration data row
	 * 
	 * @param context
	 * @param dbManager
	 * @param metaTable
	 * @param statement
	 * @param table
	 * @param row
	 * @throws Throwable
	 */
	private void insertMigrationData(DefaultContext context, IDBManager dbManager, MetaTable metaTable, PreparedStatement statement, DataTable table, int row) throws Throwable {
		int index = 1;
		MetaColumn colOID = metaTable.getOIDColumn();
		MetaColumn colSOID = metaTable.getSOIDColumn();
		MetaColumn colPOID = metaTable.getPOIDColumn();
		MetaColumn colVERID = metaTable.getVERIDColumn();
		MetaColumn colDVERID = metaTable.getDVERIDColumn();

		// A single new OID fills both OID and SOID; POID is null and both version columns start at
		// 0.
		Long oid = context.applyNewOID();
		setParameter(dbManager, statement, index++, oid, colOID.getDataType());
		setParameter(dbManager, statement, index++, oid, colSOID.getDataType());
		setParameter(dbManager, statement, index++, null, colPOID.getDataType());
		setParameter(dbManager, statement, index++, 0, colVERID.getDataType());
		setParameter(dbManager, statement, index++, 0, colDVERID.getDataType());

		// Parameters are set with the column's exact data type
		for (MetaColumn column : groupFields) {
			Object value = table.getObject(row, columnName(column));
			setParameter(dbManager, table, columnName(column), statement, index++, value);
		}
		for (MetaColumn column : dataFields) {
			Object value = table.getObject(row, columnName(column));
			setParameter(dbManager, table, columnName(column), statement, index++, value);
		}
		for (MetaColumn column : balanceFields) {
			Object beginBalanceValue = table.getObject(row, columnName(column) + "_begin");
			Object balanceValue = table.getObject(row, columnName(column));
			Object endBalanceValue = table.getObject(row, columnName(column) + "_end");
			// The type comes from the table metadata of the plain balance column and is reused for
			// its _begin and _end values.
			int columnType = getDataType(table, columnName(column));

			// Begin, current and end balances share the balance column's type
			setParameter(dbManager, statement, index++, beginBalanceValue, columnType);
			setParameter(dbManager, statement, index++, balanceValue, columnType);
			setParameter(dbManager, statement, index++, endBalanceValue, columnType);
		}

		// The period value here is read from the row itself, not taken from the periodValue
		// argument.
		Object object = table.getObject(row, columnName(this.periodField));
		setParameter(dbManager, table, columnName(this.periodField), statement, index++, object);

		statement.executeUpdate();
	}

	private void setParameter(IDBManager dbManager, DataTable table, String fieldKey, PreparedStatement statement, int index, Object value) throws MidCoreException, SQLException {
		// The SQL type is looked up from the DataTable's column metadata by the given name.
		setParameter(dbManager, statement, index, value, getDataType(table, fieldKey));
	}

	private void setParameter(IDBManager dbManager, PreparedStatement matchStatement, int index, Object value, int columnType) throws MidCoreException, SQLException {
		dbManager.setParameter(matchStatement, index, value, columnType);
	}

	/**
	 * Locks the row and updates its balance columns
	 * 
	 * @param dbManager
	 * @param statement
	 * @param table
	 * @param metaTable
	 * @param row
	 * @param colNames
	 * @throws Throwable
	 */
	private void lockAndUpdateMigrationData(IDBManager dbManager, PreparedStatement statement, DataTable table, MetaTable metaTable, int row, ArrayList<String> colNames) throws Throwable {
		String tableName = metaTable.getBindingDBTableName();
		String colName = columnName(metaTable.getOIDColumn());
		// The row's OID is converted to Long once and used both for the row lock and as the final
		// WHERE parameter.
		Long oid = TypeConvertor.toLong(table.getObject(row, colName));
		dbManager.setRowLock(tableName, colName, oid);

		int index = 1;
		// colNames holds the _begin and _end names in updateNames order, so the DataTable must
		// contain columns with those suffixed names.
		for (String fieldKey : colNames) {
			Object value = table.getObject(row, fieldKey);
			setParameter(dbManager, table, fieldKey, statement, index++, value);
		}
		// With two balance columns, four SET parameters are bound and the OID goes to index 5.
		statement.setLong(index, oid);

		int value = statement.executeUpdate();
		// Zero affected rows means no row with this OID was updated, and the save is aborted.
		if (value == 0) {
			throw new MidCoreException(MidCoreException.DATA_VERSION_ERROR, "\u6570\u636e\u7248\u672c\u8fc7\u671f");
		}
	}

	protected ArrayList<MetaColumn> getMigrationSYSField(MetaTable metaTable) {
		// The list is built from the first MetaTable passed in, and later calls return it
		// unchanged whatever table they pass.
		if (migrationSYSFields == null) {
			migrationSYSFields = new ArrayList<MetaColumn>();
			migrationSYSFields.add(metaTable.getOIDColumn());
			migrationSYSFields.add(metaTable.getSOIDColumn());
			migrationSYSFields.add(metaTable.getPOIDColumn());
			migrationSYSFields.add(metaTable.getVERIDColumn());
			migrationSYSFields.add(metaTable.getDVERIDColumn());
		}
		return migrationSYSFields;
	}

	private final static String columnName(MetaColumn column) {
		return column.getBindingDBColumnName();
	}

	private final static int getDataType(DataTable table, String colName) {
		return table.getMetaData().getColumnInfo(colName).getDataType();
	}
}
