/*
 * Rolls balance data forward, period by period, for a migration table described by metadata. The
 * constructor sorts the main table's columns into one period column, period group columns, balance
 * columns and data columns. periodRollData turns the start value into a begin period and asks the
 * IPeriodProcess for the list of periods up to the end. For each pair of adjacent periods it runs
 * a fixed chain of SQL statements on the new table, then records the reached period in the
 * last-point table. The step methods read the shared periodList by index, so they only work after
 * periodRollData has filled it.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.migration.IPeriodProcess;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The column lists are set once per instance, but periodList is replaced on every periodRollData
 * call and read by all step methods.
 */
public class PeriodMigrationDBIOForErp {

	// 期转月迁移运算的Table
	private MetaDataObject migrationMetaDataObject = null;
	// 迁移的Table的正常的字段
	protected ArrayList<MetaColumn> periodGroupFields = new ArrayList<MetaColumn>();
	// 迁移的table的数据字段
	protected ArrayList<MetaColumn> dataFields = new ArrayList<MetaColumn>();
	// 迁移的Table的期初、期末字段
	protected ArrayList<MetaColumn> balanceFields = new ArrayList<MetaColumn>();

	/**
	 * The single main-table column with group type 1; if several qualify, the last one scanned
	 * wins, and every SQL builder below needs it to be set.
	 */
	protected MetaColumn periodField = null;

	// 需要迁移的数据MetaTable
	private MetaTable mainMetaTable;
	/**
	 * Target of the rolling statements: balance columns are addressed here by their main-table
	 * names plus the suffixes _begin and _end.
	 */
	private MetaTable newMetaTable;
	/**
	 * Holds, per group condition, the period value written by updateLastPoint.
	 */
	private MetaTable lpMetaTable;
	/**
	 * Ordered period values from getBetweenPeriod; index i is the source period and i + 1 the
	 * target period of one roll step.
	 */
	private ArrayList<Object> periodList;
	// 迁移Table的系统字段
	private ArrayList<MetaColumn> migrationSYSFields = null;

	/**
	 * Reads the three tables from the data object, then classifies only the main table's columns.
	 */
	public PeriodMigrationDBIOForErp(MetaDataObject migrationTable) throws Throwable {
		this.migrationMetaDataObject = migrationTable;

		mainMetaTable = migrationMetaDataObject.getMainTable();
		newMetaTable = migrationMetaDataObject.getErpMigrationNewTable();
		lpMetaTable = migrationMetaDataObject.getMigrationLastPointTable();

		analyseMigration(mainMetaTable);
	}

	/**
	 * OID and VERID are skipped. Group type 1 goes to periodField and group type 2 to
	 * periodGroupFields, while other group types are dropped. Non-group columns with split type 0
	 * become balance fields, and every other split type becomes a data field.
	 */
	private void analyseMigration(MetaTable metaTable) {
		// Built and cached on the first call.
		ArrayList<MetaColumn> sys = getMigrationSYSField(metaTable);
		for (MetaColumn colmn : metaTable) {
			if (!sys.contains(colmn)) {
				if (colmn.isGroup()) {
					if (colmn.getGroupType() == 1) {
						periodField = colmn;
					} else if (colmn.getGroupType() == 2) {
						periodGroupFields.add(colmn);
					}
				} else if (colmn.getSplitType() == 0) {
					balanceFields.add(colmn);
				} else {
					dataFields.add(colmn);
				}
			}
		}
	}

	/**
	 * With periodList holding [p0, p1, p2] the loop runs for i = 0 and 1, rolling p0 into p1 and
	 * then p1 into p2. With fewer than two periods nothing is written.
	 */
	public void periodRollData(DefaultContext context, Object migration_StartDate, HashMap<String, MetaColumn> conditonGroups, Map<String, Object> conditionGroupValues, DataTable groupTable, Object migration_endDate, IPeriodProcess process) throws Throwable {

		// 将条件放到Map里面
		Map<String, Object> conditionMap = getConditionMap(conditonGroups, conditionGroupValues);

		// Group values come from the current row of groupTable, keyed by DB column name, and are
		// passed to every process call.
		HashMap<String, Object> periodGroupValues = new HashMap<String, Object>();

		for (MetaColumn column : periodGroupFields) {
			periodGroupValues.put(column.getBindingDBColumnName(), groupTable.getObject(column.getBindingDBColumnName()));
		}

		// 获取开始时间的期间值
		Object beginValue = null;

		// A Date is mapped straight to its period value. Any other start value is first turned
		// into the first date of its period, so beginValue is always a period value.
		if (migration_StartDate instanceof Date) {
			beginValue = process.getPeriodValue(context, (java.util.Date) migration_StartDate, periodField.getPeriodGranularity(), periodGroupValues);
		} else {
			java.util.Date firstDate = process.getFirstDateOfPeriod(context, migration_StartDate, periodField.getPeriodGranularity(), periodGroupValues);
			beginValue = process.getPeriodValue(context, firstDate, periodField.getPeriodGranularity(), periodGroupValues);
		}

		// 获取需要循环的周期
		periodList = new ArrayList<Object>();
		// Fills periodList in place.
		process.getBetweenPeriod(context, migration_endDate, beginValue, periodField.getPeriodGranularity(), periodGroupValues, periodList);

		IDBManager dbm = context.getDBManager();

		int many = periodList.size();

		// The order matters. Missing target rows are created first, so the later updates reach
		// every carried group. Example for one balance column on a target row with begin 10 and
		// end 25 and a previous-period end of 40: updateEnd gives end 15 and begin 0, updateBegin
		// gives begin 40, updateSecondEnd gives end 55.
		for (int i = 0; i < many - 1; i++) {
			insertCurrentPeriodGroupValueRecords(context, dbm, conditionMap, i);

			updateEndPeriodValue(dbm, conditionMap, i);

			updateBeginPeriodValue(dbm, conditionMap, i);

			updateSecondEndPeriodValue(dbm, conditionMap, i);

			deleteZeroValueRecords(dbm, conditionMap);

			updateLastPoint(context, dbm, conditionMap, periodList.get(i + 1));

		}

	}

	/**
	 * Counts last-point rows matching the group conditions. If any exist, their period column is
	 * set to periodValue; otherwise a single row is inserted. Condition and period values are
	 * written into the SQL as literal text.
	 */
	public void updateLastPoint(DefaultContext context, IDBManager dbm, Map<String, Object> conditionMap, Object periodValue) throws Throwable {

		StringBuilder selectSQL = new StringBuilder();

		selectSQL.append(" select count(OID) records from ").append(lpMetaTable.getBindingDBTableName());

		selectSQL.append(" where 1 = 1 ");

		for (MetaColumn periodGroup : periodGroupFields) {
			if (conditionMap.containsKey(periodGroup.getBindingDBColumnName())) {
				selectSQL.append(" and ").append(periodGroup.getBindingDBColumnName()).append(" = ");
				selectSQL.append(conditionMap.get(periodGroup.getBindingDBColumnName()));
			}
		}

		DataTable rData = dbm.execQuery(selectSQL.toString());

		if (rData.getInt(0, "records") > 0) {
			StringBuilder updateSQL = new StringBuilder();

			updateSQL.append(" update ").append(lpMetaTable.getBindingDBTableName());

			updateSQL.append(" set ").append(this.periodField.getBindingDBColumnName());
			updateSQL.append(" = ").append(periodValue);

			updateSQL.append(" where 1 = 1 ");

			for (MetaColumn periodGroup : periodGroupFields) {
				if (conditionMap.containsKey(periodGroup.getBindingDBColumnName())) {
					updateSQL.append(" and ").append(periodGroup.getBindingDBColumnName()).append(" = ");
					updateSQL.append(conditionMap.get(periodGroup.getBindingDBColumnName()));
				}
			}

			dbm.execUpdate(updateSQL.toString());
		} else {
			StringBuilder insertSQL = new StringBuilder();

			insertSQL.append("insert into ").append(lpMetaTable.getBindingDBTableName()).append("(");

			// Column names follow the table's iteration order. The values loop must emit one value
			// per column in the same order, which holds only for OID, VERID, period group columns
			// and the period column; any other column gets no value.
			for (MetaColumn metaColumn : lpMetaTable) {
				insertSQL.append(metaColumn.getBindingDBColumnName()).append(",");
			}

			insertSQL.deleteCharAt(insertSQL.lastIndexOf(","));

			insertSQL.append(") ");

			insertSQL.append(" values(");

			for (MetaColumn metaColumn : lpMetaTable) {

				if (metaColumn.getBindingDBColumnName().equals("OID")) {
					insertSQL.append(context.applyNewOID()).append(",");
				}
				if (metaColumn.getBindingDBColumnName().equals("VERID")) {
					insertSQL.append(0).append(",");
				}

				for (MetaColumn groupColumn : periodGroupFields) {
					if (groupColumn.getBindingDBColumnName().equals(metaColumn.getBindingDBColumnName())) {
						if (conditionMap.containsKey(metaColumn.getBindingDBColumnName())) {
							insertSQL.append(conditionMap.get(metaColumn.getBindingDBColumnName())).append(",");
						} else {
							// Used when a group column has no condition value. Type 1001 gives 0,
							// types 1005 to 1007 give 0.0 and 1010 gives 0L; any other type keeps
							// the empty string.
							Object defaultValue = "";
							switch (groupColumn.getDataType()) {
								case 1001:
									defaultValue = 0;
									break;
								case 1005:
								case 1006:
								case 1007:
									defaultValue = 0.0;
									break;
								case 1010:
									defaultValue = 0l;
									break;
							}
							insertSQL.append(defaultValue).append(",");
						}
						break;
					}
				}

				if (metaColumn.getBindingDBColumnName().equals(periodField.getBindingDBColumnName())) {
					insertSQL.append(periodValue).append(",");
				}

			}

			// Removes the comma left after the last value.
			insertSQL.deleteCharAt(insertSQL.lastIndexOf(","));

			insertSQL.append(") ");

			dbm.execUpdate(insertSQL.toString());
		}

	}

	/**
	 * Deletes new-table rows in the condition groups whose data fields, apart from the four named
	 * columns, are all 0. No period filter is applied, so rows of every period in those groups are
	 * checked. Balance columns are not tested.
	 */
	private void deleteZeroValueRecords(IDBManager dbm, Map<String, Object> conditionMap) throws Throwable {
		StringBuilder sql = new StringBuilder();

		sql.append(" delete from ").append(newMetaTable.getBindingDBTableName());

		sql.append(" where 1 = 1 ");

		for (MetaColumn df : dataFields) {
			if (!df.getBindingDBColumnName().equals("HasData") && !df.getBindingDBColumnName().equals("Slock") && !df.getBindingDBColumnName().equals("MapCount") && !df.getBindingDBColumnName().equals("GroupId")) {
				sql.append(" and ").append(df.getBindingDBColumnName()).append(" = 0 ");
			}
		}

		for (MetaColumn periodGroup : periodGroupFields) {
			if (conditionMap.containsKey(periodGroup.getBindingDBColumnName())) {
				sql.append(" and ").append(periodGroup.getBindingDBColumnName()).append(" = ");
				sql.append(conditionMap.get(periodGroup.getBindingDBColumnName()));
			}
		}

		dbm.execUpdate(sql.toString());

	}

	/**
	 * Adds begin into end for each balance column on target-period rows. It runs after
	 * updateBeginPeriodValue, so begin already carries the previous period's end.
	 */
	private void updateSecondEndPeriodValue(IDBManager dbm, Map<String, Object> conditionMap, int i) throws Throwable {
		StringBuilder sql = new StringBuilder();

		// 期末值 = 期末值 + 期初值
		sql.append("update ").append(newMetaTable.getBindingDBTableName());

		sql.append(" set ");

		for (MetaColumn bf : balanceFields) {
			sql.append(bf.getBindingDBColumnName());
			sql.append("_end");

			sql.append(" = ");

			sql.append(bf.getBindingDBColumnName());
			sql.append("_end");

			sql.append(" + ");

			sql.append(bf.getBindingDBColumnName());
			sql.append("_begin");

			sql.append(" ,");
		}
		// Drops the trailing comma of the last " ," pair.
		sql.deleteCharAt(sql.length() - 1);

		sql.append(" where 1 = 1 ");

		for (MetaColumn periodGroup : periodGroupFields) {
			if (conditionMap.containsKey(periodGroup.getBindingDBColumnName())) {
				sql.append(" and ").append(periodGroup.getBindingDBColumnName()).append(" = ");
				sql.append(conditionMap.get(periodGroup.getBindingDBColumnName()));
			}
		}

		sql.append(" and ");

		sql.append(periodField.getBindingDBColumnName()).append(" = ");
		sql.append(periodList.get(i + 1));

		dbm.execUpdate(sql.toString());

	}

	/**
	 * Adds the source period's end to the target period's begin, matching rows by GroupId. DB
	 * types 1 and 2 use a correlated subquery per column, and type 4 uses a two-table update with
	 * aliases t (target) and s (source).
	 */
	private void updateBeginPeriodValue(IDBManager dbm, Map<String, Object> conditionMap, int i) throws Throwable {

		String fullTableName = newMetaTable.getBindingDBTableName();

		StringBuilder sql = new StringBuilder();

		// 期初值 = 期初值 + 上期期末值
		switch (dbm.getDBType()) {
			case 1:
			case 2: {

				sql.append("update ").append(fullTableName);

				sql.append(" set ");

				for (MetaColumn bf : balanceFields) {
					sql.append(fullTableName).append(".");
					sql.append(bf.getBindingDBColumnName());
					sql.append("_begin");

					sql.append(" = ");

					sql.append(fullTableName).append(".");
					sql.append(bf.getBindingDBColumnName());
					sql.append("_begin");

					sql.append(" + ");

					sql.append("(select ");
					sql.append("s.");
					sql.append(bf.getBindingDBColumnName());
					sql.append("_end");
					sql.append(" from ").append(fullTableName).append(" s ");

					sql.append(" where ").append(fullTableName).append(".");
					sql.append("GroupId");
					sql.append(" = ");
					sql.append(" s.").append("GroupId");
					sql.append(" and s.").append(periodField.getBindingDBColumnName()).append(" = ");
					// The scalar subquery reads the source-period row with the same GroupId, so at
					// most one such row may exist.
					sql.append(periodList.get(i)).append("),");

				}
				sql.deleteCharAt(sql.length() - 1);

				sql.append(" where 1 = 1 ");

				for (MetaColumn periodGroup : periodGroupFields) {
					if (conditionMap.containsKey(periodGroup.getBindingDBColumnName())) {
						sql.append(" and ").append(fullTableName).append(".");
						sql.append(periodGroup.getBindingDBColumnName()).append(" = ");
						sql.append(conditionMap.get(periodGroup.getBindingDBColumnName()));
					}
				}

				sql.append(" and ").append(fullTableName).append(".");
				sql.append(periodField.getBindingDBColumnName()).append(" = ");
				// Only target-period rows in the condition groups are updated.
				sql.append(periodList.get(i + 1));

			}
			break;
			// The join form changes only target rows that have a source row with the same GroupId.
			case 4: {

				sql.append("update ").append(fullTableName).append(" t, ");

				sql.append(fullTableName).append(" s ");

				sql.append(" set ");

				for (MetaColumn bf : balanceFields) {
					sql.append("t.");
					sql.append(bf.getBindingDBColumnName());
					sql.append("_begin");

					sql.append(" = ");

					sql.append("t.");
					sql.append(bf.getBindingDBColumnName());
					sql.append("_begin");

					sql.append(" + ");

					sql.append("s.");
					sql.append(bf.getBindingDBColumnName());
					sql.append("_end");

					sql.append(",");
				}

				sql.deleteCharAt(sql.length() - 1);

				sql.append(" where 1 = 1 ");

				for (MetaColumn periodGroup : periodGroupFields) {
					if (conditionMap.containsKey(periodGroup.getBindingDBColumnName())) {
						sql.append(" and t.").append(periodGroup.getBindingDBColumnName()).append(" = ");
						sql.append(conditionMap.get(periodGroup.getBindingDBColumnName()));

						// The group conditions are applied to both aliases, so source and target
						// rows come from the same groups.
						sql.append(" and s.").append(periodGroup.getBindingDBColumnName()).append(" = ");
						sql.append(conditionMap.get(periodGroup.getBindingDBColumnName()));
					}
				}

				sql.append(" and t.");
				sql.append(periodField.getBindingDBColumnName()).append(" = ");
				sql.append(periodList.get(i + 1));

				sql.append(" and s.");
				sql.append(periodField.getBindingDBColumnName()).append(" = ");
				sql.append(periodList.get(i));

				sql.append(" and t.").append("GroupId");
				sql.append(" = ");
				sql.append(" s.").append("GroupId");

			}
		}

		dbm.execUpdate(sql.toString());
	}

	/**
	 * Sets end to end minus begin and begin to 0 on target-period rows, so end holds only the
	 * period's own movement before the previous end is added. In each pair end is written before
	 * begin, so an engine that applies SET assignments left to right still subtracts the old
	 * begin.
	 */
	private void updateEndPeriodValue(IDBManager dbm, Map<String, Object> conditionMap, int i) throws Throwable {
		StringBuilder sql = new StringBuilder();

		// 期末值 = 期末值 - 期初值, 期初值 = 0
		sql.append("update ").append(newMetaTable.getBindingDBTableName());

		sql.append(" set ");

		for (MetaColumn bf : balanceFields) {
			sql.append(bf.getBindingDBColumnName());
			sql.append("_end");

			sql.append(" = ");

			sql.append(bf.getBindingDBColumnName());
			sql.append("_end");

			sql.append(" - ");

			sql.append(bf.getBindingDBColumnName());
			sql.append("_begin");

			sql.append(" , ");

			sql.append(bf.getBindingDBColumnName());
			sql.append("_begin");

			sql.append(" = ");
			sql.append(0);
			sql.append(",");
		}
		sql.deleteCharAt(sql.length() - 1);

		sql.append(" where 1 = 1 ");

		for (MetaColumn periodGroup : periodGroupFields) {
			if (conditionMap.containsKey(periodGroup.getBindingDBColumnName())) {
				sql.append(" and ").append(periodGroup.getBindingDBColumnName()).append(" = ");
				sql.append(conditionMap.get(periodGroup.getBindingDBColumnName()));
			}
		}

		sql.append(" and ");

		sql.append(periodField.getBindingDBColumnName()).append(" = ");
		sql.append(periodList.get(i + 1));

		dbm.execUpdate(sql.toString());
	}

	/**
	 * Finds GroupIds in the source period that have any non-zero end balance and no row yet in the
	 * target period. It then batch-inserts one target-period row per GroupId, with a new OID,
	 * VERID 0, copied group values and zeros elsewhere.
	 */
	private void insertCurrentPeriodGroupValueRecords(DefaultContext context, IDBManager dbm, Map<String, Object> conditionMap, int i) throws Throwable {
		String fullTableName = newMetaTable.getBindingDBTableName();

		StringBuilder groupSQL = new StringBuilder();

		for (MetaColumn periodGroup : periodGroupFields) {
			if (conditionMap.containsKey(periodGroup.getBindingDBColumnName())) {
				groupSQL.append(" and ").append(periodGroup.getBindingDBColumnName()).append(" = ");
				groupSQL.append(conditionMap.get(periodGroup.getBindingDBColumnName()));
			}
		}

		StringBuilder rowSQL = new StringBuilder();

		rowSQL.append(" and ");

		rowSQL.append(periodField.getBindingDBColumnName()).append(" = ");

		StringBuilder dataSQL = new StringBuilder();
		// Builds "A_end <> 0 or B_end <> 0 ..."; primaryKeyCount only decides whether an "or" is
		// needed.
		for (int j = 0, primaryKeyCount = 0; j < balanceFields.size(); j++) {
			MetaColumn metaColumn = balanceFields.get(j);
			if (primaryKeyCount != 0) {
				dataSQL.append(" or ");
			}
			dataSQL.append(metaColumn.getBindingDBColumnName());
			dataSQL.append("_end");
			dataSQL.append(" <> 0 ");

			primaryKeyCount++;
		}

		// 插入当前期间
		StringBuilder insertSQL = new StringBuilder();

		// The select list is GroupId followed by the group columns, comma separated. The comma at
		// j == 0 separates them from GroupId.
		insertSQL.append(" select distinct ").append("GroupId");

		int size = periodGroupFields.size();

		for (int j = 0; j < size; j++) {
			if (j == 0) {
				insertSQL.append(",");
			}

			insertSQL.append(periodGroupFields.get(j).getBindingDBColumnName());

			if (j != size - 1) {
				insertSQL.append(",");
			}

		}

		insertSQL.append(" from ").append(fullTableName);

		insertSQL.append(" where 1 = 1 ");

		insertSQL.append(groupSQL);
		// rowSQL ends with "= ", so the period value appended next completes it; it is reused with
		// the target period at the end of the subquery.
		insertSQL.append(rowSQL);
		insertSQL.append(periodList.get(i));

		insertSQL.append(" and ").append("(");
		insertSQL.append(dataSQL);
		insertSQL.append(") ");

		// Excluding GroupIds already present in the target period keeps a rerun from inserting
		// duplicate rows.
		insertSQL.append(" and ").append("GroupId").append(" not in (");
		insertSQL.append(" select ").append("GroupId");
		insertSQL.append(" from ").append(fullTableName);
		insertSQL.append(" where 1 = 1 ");
		insertSQL.append(groupSQL);
		insertSQL.append(rowSQL);
		insertSQL.append(periodList.get(i + 1));
		insertSQL.append(") ");

		DataTable rData = dbm.execQuery(insertSQL.toString());

		// No groups need a new row.
		if (rData == null || rData.isEmpty()) {
			return;
		}

		ArrayList<String> cols = new ArrayList<String>(newMetaTable.size());
		ArrayList<MetaColumn> metaColumns = new ArrayList<MetaColumn>(newMetaTable.size());
		// Only persisted columns are inserted. cols uses the column keys for the statement, while
		// the switch below matches on DB column names.
		for (MetaColumn metaColumn : newMetaTable) {
			if (metaColumn.isPersist()) {
				metaColumns.add(metaColumn);
				cols.add(metaColumn.getKey());
			}
		}

		String sql = DBUtil.getInsertSQL(dbm, newMetaTable.getBindingDBTableName(), cols);

		BatchPsPara batchPara = new BatchPsPara(sql);

		int rDataSize = rData.size();

		for (int j = 0; j < rDataSize; j++) {
			// Each result row yields one insert, with a fresh OID taken from the context.
			long groupId = rData.getLong(j, "GroupId");
			PSArgs args = new PSArgs();

			long oid = context.applyNewOID();

			for (MetaColumn metaColumn : metaColumns) {

				switch (metaColumn.getBindingDBColumnName()) {
					case "OID":
						args.addArg(1010, oid);
						break;
					case "VERID":
						args.addArg(1010, 0);
						break;
					case "GroupId":
						args.addArg(1010, groupId);
						break;
					default:
						if (metaColumn.getBindingDBColumnName().equals(periodField.getBindingDBColumnName())) {
							// The period column receives the target period value, bound with type
							// 1001.
							args.addArg(1001, periodList.get(i + 1));
						} else if (metaColumn.getGroupType() == 2) {
							// Group columns are copied from the query row, which has them because
							// the select list includes every periodGroupFields column.
							args.addArg(metaColumn.getDataType(), rData.getObject(j, metaColumn.getBindingDBColumnName()));

						} else {
							// Balance _begin and _end and all other columns start at 0, so the
							// following updates fill them from the source period.
							args.addArg(metaColumn.getDataType(), 0);
						}
						break;
				}
			}

			batchPara.putArgs(args);
		}

		dbm.executeUpdate(batchPara);

	}

	/**
	 * Keeps only values whose key has column info, converting each to that column's data type;
	 * keys without info are dropped. A null value map gives null, not an empty map.
	 */
	private Map<String, Object> getConditionMap(HashMap<String, MetaColumn> conditonInfo, Map<String, Object> conditonValues) {
		if (conditonValues == null) {
			return null;
		}

		Map<String, Object> result = new HashMap<String, Object>();

		for (String key : conditonValues.keySet()) {
			if (conditonInfo.containsKey(key)) {
				result.put(key, TypeConvertor.toDataType(conditonInfo.get(key).getDataType(), conditonValues.get(key)));
			}
		}

		return result;

	}

	/**
	 * The list is built from the table passed on the first call; later calls return the same list
	 * whatever table they pass.
	 */
	protected ArrayList<MetaColumn> getMigrationSYSField(MetaTable dataColumnMappings) {

		if (migrationSYSFields == null) {
			migrationSYSFields = new ArrayList<MetaColumn>();

			migrationSYSFields.add(dataColumnMappings.getOIDColumn());
			migrationSYSFields.add(dataColumnMappings.getVERIDColumn());
		}

		return migrationSYSFields;

	}

}
