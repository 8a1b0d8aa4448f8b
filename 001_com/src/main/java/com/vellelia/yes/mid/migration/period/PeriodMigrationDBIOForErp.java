/*
 * Rolls balances forward period by period in a migration new table, so that each period's begin
 * holds the prior period's end and its end holds begin plus its own amount. The constructor sorts
 * the main table's columns into a period column, group columns, balance columns and split columns,
 * and every SQL builder reads these lists. periodRollData fills the shared periodValues list. It
 * then runs insertMissingGroups, rollBeginValues, accumulateBeginValues, accumulateEndValues and
 * deleteNewTableRows, in that order, for each pair of adjacent periods, and records the period it
 * reached through updateLastPoint. When two adjacent periods sit in different data sources, the
 * earlier period's rows are first copied into the later source's previous-period tables.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.mysqls.group.OneGroupValue;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.migration.IPeriodProcess;
import com.vellelia.yigo.mid.util.DBManagerUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The instance keeps the period list of its latest periodRollData call in a field, so the helper
 * methods only work after that call has filled it.
 */
public class PeriodMigrationDBIOForErp {
	private MetaDataObject dataObject = null;
	/**
	 * Group columns of group type 2. Their values in rowMapping pick the rows that each statement
	 * touches, and they are copied into inserted rows.
	 */
	protected ArrayList<MetaColumn> groupColumns = new ArrayList<MetaColumn>();
	/**
	 * Non-group columns with a nonzero split type. Only deleteNewTableRows reads them, to find
	 * rows whose split values are all zero.
	 */
	protected ArrayList<MetaColumn> splitColumns = new ArrayList<MetaColumn>();
	/**
	 * Non-group columns with split type 0. For each such column X, the new table has X_begin and
	 * X_end, which the roll statements update.
	 */
	protected ArrayList<MetaColumn> balanceColumns = new ArrayList<MetaColumn>();
	/**
	 * The group column of group type 1; if several exist, the last one in table order wins. Every
	 * roll statement filters on it.
	 */
	protected MetaColumn periodColumn = null;
	private MetaTable mainTable;
	/**
	 * The table that all roll updates, inserts and deletes act on.
	 */
	private MetaTable newTable;
	/**
	 * Holds the last period rolled for each combination of group values; only updateLastPoint
	 * maintains it.
	 */
	private MetaTable lastPointTable;
	/**
	 * Periods of the current roll, as filled by getBetweenPeriod. Helpers read entry offset as the
	 * source period and offset + 1 as the target period.
	 */
	private ArrayList<Object> periodValues;
	/**
	 * Filled lazily by getKeyColumns with the OID and VERID columns of the first table it is
	 * given.
	 */
	private ArrayList<MetaColumn> keyColumnsCache = null;

	/**
	 * Loads the three tables from the data object and classifies the main table's columns, so the
	 * column lists are ready before any roll.
	 */
	public PeriodMigrationDBIOForErp(MetaDataObject dataObject) throws Throwable {
		this.dataObject = dataObject;
		this.mainTable = dataObject.getMainTable();
		this.newTable = this.dataObject.getErpMigrationNewTable();
		this.lastPointTable = this.dataObject.getMigrationLastPointTable();
		classifyColumns(mainTable);
	}

	/**
	 * Puts each non-key column into at most one list. Group type 1 becomes the period column,
	 * group type 2 a group column, and any other group type is dropped. Non-group columns go to
	 * the balance list when split type is 0 and to the split list otherwise.
	 */
	private void classifyColumns(MetaTable table) {
		ArrayList<MetaColumn> keys = getKeyColumns(table);
		for (Iterator<MetaColumn> iterator = table.iterator(); iterator.hasNext();) {
			MetaColumn column = iterator.next();
			if (keys.contains(column)) {
				continue;
			}

			if (column.isGroup()) {
				// 1: 期间列, 2: 分组列
				if (column.getGroupType() == 1) {
					this.periodColumn = column;
				} else if (column.getGroupType() == 2) {
					groupColumns.add(column);
				}
			} else {
				if (column.getSplitType() == 0) {
					balanceColumns.add(column);
				} else {
					splitColumns.add(column);
				}
			}

		}
	}

	/**
	 * Rolls every period from the source period through endPeriodValue for the groups named in
	 * rowMapping. Example: with periods P1, P2 and P3 the loop runs twice, rolling P1 into P2 and
	 * then P2 into P3; a single period gives no iteration and changes nothing.
	 */
	public void periodRollData(DefaultContext context, Object sourcePeriodValue, HashMap<String, MetaColumn> mapColumns,
			Map<String, Object> rowMapping, DataTable groupDt, Object endPeriodValue, IPeriodProcess process) throws Throwable {
		// Keeps only keys that are known columns and converts each value to that column's data
		// type. The result replaces rowMapping for every later step.
		rowMapping = convertMapValues(mapColumns, rowMapping);
		HashMap<String, Object> groupValues = new HashMap<String, Object>();
		// These values come from groupDt's current row, not from rowMapping, and feed only the
		// period calculations.
		for (MetaColumn mC : groupColumns) {
			groupValues.put(mC.getBindingDBColumnName(), groupDt.getObject(mC.getBindingDBColumnName()));
		}
		Object periodValue = null;

		// A Date goes straight to getPeriodValue. Any other value is first mapped to the first
		// date of its period, so both paths hand a date to getPeriodValue.
		if (sourcePeriodValue instanceof Date) {
			periodValue = process.getPeriodValue(context, (Date) sourcePeriodValue,
					periodColumn.getPeriodGranularity(), groupValues);
		} else {
			periodValue = process.getPeriodValue(context,
					process.getFirstDateOfPeriod(context, sourcePeriodValue, periodColumn.getPeriodGranularity(), groupValues),
					periodColumn.getPeriodGranularity(), groupValues);
		}

		// A fresh list on each call; getBetweenPeriod fills it, and the loop below walks it by
		// index.
		this.periodValues = new ArrayList<Object>();
		process.getBetweenPeriod(context, endPeriodValue, periodValue, periodColumn.getPeriodGranularity(),
				groupValues, this.periodValues);

		boolean needMoveBecauseGroup = false;
		IDBManager db = context.getDBManager();
        MigrationStruct migrationStruct = MigrationStruct.get(dataObject.getKey());
        // Switching data sources applies only when the manager spans several of them and the new
        // table has a table-group definition.
        boolean isGroupEnvironment = db instanceof MultiDBManager && TableGroupProps.getInstance().getTableGroupProp(migrationStruct.getNewTableName()) != null;

		int size = this.periodValues.size();
		for (int i = 0; i < size - 1; i++) {
            // Reset each round, so that a move for one pair does not make later pairs read the
            // previous-period tables.
            needMoveBecauseGroup = false;
			if (isGroupEnvironment) {
			    String previousDSN = getGroupDSNName(context, migrationStruct, rowMapping, i);
				String nowDSN = getGroupDSNName(context, migrationStruct, rowMapping, i + 1);
				// When the two periods live in different data sources, the source period's rows
				// are copied into the target source's previous-period tables, and the flag makes
				// the helpers read from there.
				if (!previousDSN.equals(nowDSN)) {
					needMoveBecauseGroup = copyNewTableToPrevious(context, previousDSN, nowDSN,
                            migrationStruct, rowMapping, i);
				}
                // All roll statements of this pair run on the target period's data source, with
                // local cache-DB use stopped on that manager.
                MultiDBManager multiDBManager = (MultiDBManager) (context.getDBManager());
	            IDBManager iDBManager = multiDBManager.getDBManagerByDsnName(nowDSN);
                iDBManager.getCacheDBRequest().stopLocalIsUseCacheDB();
                db = iDBManager;
            }

			// The order matters. Missing target groups get zero rows first; rollBeginValues then
			// seeds end with the period's own amount and zeroes begin; begin is then added from
			// the source period; only after that is end = end + begin. Example: a source end of
			// 100 and a target amount of 30 give begin 100 and end 130.
			insertMissingGroups(context, db, rowMapping, i, migrationStruct, needMoveBecauseGroup);
			rollBeginValues(db, rowMapping, i);
			accumulateBeginValues(db, rowMapping, i, migrationStruct, needMoveBecauseGroup);
			accumulateEndValues(db, rowMapping, i);

			// Still runs on the target data source. db is reset afterwards, so the last-point
			// table is written through the context's manager.
			deleteNewTableRows(db, rowMapping);
            db = context.getDBManager();
			updateLastPoint(context, db, rowMapping, this.periodValues.get(i + 1));
			// The previous-period tables are emptied once the pair that filled them has been
			// rolled.
			if (needMoveBecauseGroup) {
				clearPreviousTables(migrationStruct, db);
			}
		}
	}

	/**
	 * Upserts the last-point row for the group values in rowMapping. It counts the matching rows
	 * and updates their period column if any exist; otherwise it inserts one row. Only group
	 * columns present in rowMapping become conditions, so with none the count and the update cover
	 * the whole table.
	 */
	public void updateLastPoint(DefaultContext context, IDBManager db, Map<String, Object> rowMapping,
			Object periodValue) throws Throwable {
		boolean isFirst = true;
		SqlString countSql = new SqlString();
		countSql.append(" select count(OID) records from ").append(this.lastPointTable.getBindingDBTableName());
		for (MetaColumn mC : this.groupColumns) {
			if (rowMapping.containsKey(mC.getBindingDBColumnName())) {
				countSql.append(isFirst ? " where " : " and ");
				isFirst = false;
				countSql.append(mC.getBindingDBColumnName()).append(" = ");
				countSql.appendPara(rowMapping.get(mC.getBindingDBColumnName()));
			}
		}

		// Reads the count from the records column of result row 0.
		int nRet = db.execPrepareQuery(countSql.getSql(), countSql.getParameterList()).getInt(0, "records");
		if (nRet > 0) {
			SqlString updateSql = new SqlString();
			updateSql.append(" update ").append(this.lastPointTable.getBindingDBTableName());
			updateSql.append(" set ").append(this.periodColumn.getBindingDBColumnName());
			updateSql.append(" = ").appendPara(periodValue);

			isFirst = true;
			for (MetaColumn mC : this.groupColumns) {
				if (rowMapping.containsKey(mC.getBindingDBColumnName())) {
					updateSql.append(isFirst ? " where " : " and ");
					isFirst = false;
					updateSql.append(mC.getBindingDBColumnName()).append(" = ");
					updateSql.appendPara(rowMapping.get(mC.getBindingDBColumnName()));
				}
			}

			db.execPrepareUpdate(updateSql.getSql(), updateSql.getParameterList());
		} else {
			// The column list names every column of the last-point table, but values are added
			// only for OID, VERID, the group columns and the period column. The placeholders line
			// up only when the table has no other columns.
			StringBuilder insertSql = new StringBuilder();
			insertSql.append("insert into ").append(this.lastPointTable.getBindingDBTableName()).append("(");
			for (Iterator<MetaColumn> iterator = this.lastPointTable.iterator(); iterator.hasNext();) {
				MetaColumn column = iterator.next();
				insertSql.append(column.getBindingDBColumnName()).append(",");
			}
			insertSql.deleteCharAt(insertSql.lastIndexOf(","));

			List<Object> para = new ArrayList<Object>();
			insertSql.append(") ");
			insertSql.append(" values(");
			for (Iterator<MetaColumn> iterator = this.lastPointTable.iterator(); iterator.hasNext();) {
				MetaColumn column = iterator.next();

				// Each inserted row draws a new OID from the context, and VERID starts at 0.
				if (column.getBindingDBColumnName().equals("OID")) {
					insertSql.append(" ? ").append(",");
					para.add(context.applyNewOID());
				}

				if (column.getBindingDBColumnName().equals("VERID")) {
					insertSql.append(" ? ").append(",");
					para.add(0);
				}

				for (MetaColumn mC : this.groupColumns) {
					if (mC.getBindingDBColumnName().equals(column.getBindingDBColumnName())) {
						if (rowMapping.containsKey(column.getBindingDBColumnName())) {
							insertSql.append(" ? ").append(",");
							para.add(rowMapping.get(column.getBindingDBColumnName()));
						} else {
							// 按数据类型取默认值
							Object value = "";
							// Types 1005, 1006 and 1007 get a double 0, 1010 a long 0 and 1001 an
							// int 0; any other type keeps the empty string.
							switch (mC.getDataType()) {
							case 1001:
								value = 0;
								break;
							case 1005:
							case 1006:
							case 1007:
								value = 0D;
								break;
							case 1010:
								value = 0L;
								break;
							}
							insertSql.append(" ? ").append(",");
							para.add(value);
						}
						// Stops at the first group column with this name, so each column gets one
						// placeholder.
						break;
					}
				}

				if (column.getBindingDBColumnName().equals(this.periodColumn.getBindingDBColumnName())) {
					insertSql.append(" ? ").append(",");
					para.add(periodValue);
				}
			}

			insertSql.deleteCharAt(insertSql.lastIndexOf(","));
			insertSql.append(") ");

			db.execPrepareUpdate(insertSql.toString(), para);
		}
	}

	/**
	 * Deletes rows whose split columns all equal 0, skipping HasData, Slock, MapCount and GroupId,
	 * within the groups in rowMapping. No period condition is added, so matching rows of every
	 * period in those groups are removed.
	 */
	private void deleteNewTableRows(IDBManager db, Map<String, Object> rowMapping) throws Throwable {
		StringBuilder sql = new StringBuilder();
		sql.append(" delete from ").append(this.newTable.getBindingDBTableName());
		boolean isFirst = true;
		List<Object> para = new ArrayList<Object>();
		for (MetaColumn mC : this.splitColumns) {
			if (mC.getBindingDBColumnName().equals("HasData") || mC.getBindingDBColumnName().equals("Slock")
					|| mC.getBindingDBColumnName().equals("MapCount") || mC.getBindingDBColumnName().equals("GroupId")) {
				continue;
			}
			// The first split condition opens the where clause, and the group conditions below
			// always begin with and.
			sql.append(isFirst ? " where " : " and ").append(mC.getBindingDBColumnName()).append(" = ? ");
			para.add(0);
			isFirst = false;
		}
		for (MetaColumn mC : this.groupColumns) {
			if (rowMapping.containsKey(mC.getBindingDBColumnName())) {
				sql.append(" and ").append(mC.getBindingDBColumnName()).append(" = ");
				sql.append(" ? ");
				para.add(rowMapping.get(mC.getBindingDBColumnName()));
			}
		}

		db.execPrepareUpdate(sql.toString(), para);
	}

	/**
	 * Sets X_end = X_end + X_begin for each balance column on the target-period rows of the groups
	 * in rowMapping. It must run after accumulateBeginValues, so that begin already holds the
	 * carried value. Example: an end of 30 seeded by rollBeginValues plus a begin of 100 gives
	 * 130.
	 */
	private void accumulateEndValues(IDBManager db, Map<String, Object> rowMapping, int offset) throws Throwable {
		StringBuilder sql = new StringBuilder();

		sql.append("update ").append(this.newTable.getBindingDBTableName());
		sql.append(" set ");

		List<Object> para = new ArrayList<Object>();

		for (MetaColumn mC : this.balanceColumns) {
			sql.append(mC.getBindingDBColumnName());
			sql.append("_end");
			sql.append(" = ");
			sql.append(mC.getBindingDBColumnName());
			sql.append("_end");
			sql.append(" + ");
			sql.append(mC.getBindingDBColumnName());
			sql.append("_begin");
			sql.append(" ,");
		}
		sql.deleteCharAt(sql.length() - 1);

		boolean isFirst = true;
		for (MetaColumn mC : this.groupColumns) {
			if (rowMapping.containsKey(mC.getBindingDBColumnName())) {
				sql.append(isFirst ? " where " : " and ").append(mC.getBindingDBColumnName()).append(" = ");
				isFirst = false;
				sql.append(" ? ");
				para.add(rowMapping.get(mC.getBindingDBColumnName()));
			}
		}

		// The period condition is joined with and, so at least one group column in rowMapping must
		// have opened the where clause.
		sql.append(" and ");
		sql.append(this.periodColumn.getBindingDBColumnName()).append(" = ");
		sql.append(" ? ");
		para.add(this.periodValues.get(offset + 1));

		db.execPrepareUpdate(sql.toString(), para);
	}

    /**
     * 
     * accumulateBeginValues:(等额累加期初). <br/>
     * 
     * @param db
     * @param rowMapping
     * @param offset
     * @param migrationStruct
     * @param needMoveBecauseGroup
     */
    private void accumulateBeginValues(IDBManager db, Map<String, Object> rowMapping, int offset,
            MigrationStruct migrationStruct, boolean needMoveBecauseGroup) throws Throwable {

        // Adds the source period's X_end to the target period's X_begin, pairing rows by GroupId.
        // The SQL shape depends on the database dialect, and parameters are appended in the exact
        // order their placeholders appear.
        String thisNewTableName = this.newTable.getBindingDBTableName();
		List<Object> para = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder();
		int dbType = db.getDBType();
		// MySQL-like databases use a joined update of target t and source s. After a move, s is
		// the previous-period table, which holds only the copied period, so s gets no filters.
		// Otherwise s is the same table restricted to the group values and the source period.
		// Target rows with no matching s row stay out of the join and keep the begin of 0 set by
		// rollBeginValues.
		if (DBManagerUtil.isMySQLLikeDatabase(dbType)) {
			sql.append("update ").append(thisNewTableName).append(" t, ");
			sql.append(needMoveBecauseGroup ? migrationStruct.getPreviousNewTableName() : thisNewTableName).append(" s ");
			sql.append(" set ");

			for (MetaColumn mC : this.balanceColumns) {
				sql.append("t.");
				sql.append(mC.getBindingDBColumnName());
				sql.append("_begin");
				sql.append(" = ");
				sql.append("t.");
				sql.append(mC.getBindingDBColumnName());
				sql.append("_begin");
				sql.append(" + ");
				sql.append("s.");
				sql.append(mC.getBindingDBColumnName());
				sql.append("_end");
				sql.append(",");
			}
			sql.deleteCharAt(sql.length() - 1);

			boolean isFirst = true;
			for (MetaColumn mC : this.groupColumns) {
				if (rowMapping.containsKey(mC.getBindingDBColumnName())) {
					sql.append(isFirst ? " where " : " and ");
					isFirst = false;
					sql.append("t.").append(mC.getBindingDBColumnName()).append(" = ");
					sql.append(" ? ");
					para.add(rowMapping.get(mC.getBindingDBColumnName()));
					
					// Without a move, each group value is bound twice, for t and then for s,
					// interleaved as the placeholders appear.
					if (!needMoveBecauseGroup) {
					    sql.append(" and s.").append(mC.getBindingDBColumnName()).append(" = ");
			            sql.append(" ? ");
			            para.add(rowMapping.get(mC.getBindingDBColumnName()));
					}
				}
			}

			sql.append(" and t.");
			sql.append(this.periodColumn.getBindingDBColumnName()).append(" = ");
			sql.append(" ? ");
			para.add(this.periodValues.get(offset + 1));
			
			if (!needMoveBecauseGroup) {
	            sql.append(" and s.");
	            sql.append(this.periodColumn.getBindingDBColumnName()).append(" = ");
	            sql.append(" ? ");
	            para.add(this.periodValues.get(offset));
	        }

			sql.append(" and t.").append("GroupId").append(" = ");
            sql.append(" s.").append("GroupId");
		} else if (DBManagerUtil.isOracleLikeDatabase(dbType) || DBManagerUtil.isSQLServerLikeDatabase(dbType)) {
			sql.append("update ").append(thisNewTableName);
			sql.append(" set ");

			for (MetaColumn mC : this.balanceColumns) {
				sql.append(thisNewTableName).append(".");
				sql.append(mC.getBindingDBColumnName());
				sql.append("_begin");
				sql.append(" = ");
				sql.append(thisNewTableName).append(".");
				sql.append(mC.getBindingDBColumnName());
				sql.append("_begin");
				sql.append(" + ");
				sql.append("NVL((select ");
				sql.append("s.");
				sql.append(mC.getBindingDBColumnName());
				sql.append("_end");
				sql.append(" from ").append(thisNewTableName).append(" s ");
				sql.append(" where ").append(thisNewTableName).append(".");
				sql.append("GroupId").append(" = ");
				sql.append(" s.").append("GroupId");

				sql.append(" and s.").append(this.periodColumn.getBindingDBColumnName()).append(" = ?");
				para.add(this.periodValues.get(offset));

				sql.append("), 0),");
			}
			sql.deleteCharAt(sql.length() - 1);

			// where 1 = 1 lets every group condition begin with and, even when rowMapping holds
			// none.
			sql.append(" where 1 = 1 ");
			for (MetaColumn mC : this.groupColumns) {
				if (rowMapping.containsKey(mC.getBindingDBColumnName())) {
					sql.append(" and ").append(thisNewTableName).append(".");
					sql.append(mC.getBindingDBColumnName()).append(" = ?");
					para.add(rowMapping.get(mC.getBindingDBColumnName()));
				}
			}

			sql.append(" and ").append(thisNewTableName).append(".");
			sql.append(this.periodColumn.getBindingDBColumnName()).append(" = ?");
			para.add(this.periodValues.get(offset + 1));
		} else if (DBManagerUtil.isEsgynDBLikeDatabase(dbType)) {

			sql.append("update ").append(thisNewTableName);
			sql.append(" set ");

			for (MetaColumn mC : this.balanceColumns) {
				sql.append(mC.getBindingDBColumnName());
				sql.append("_begin");
				sql.append(" = IFNULL((");
				sql.append(mC.getBindingDBColumnName());
				sql.append("_begin");
				sql.append(",0) + ");
				sql.append(" IFNULL((select ");
				sql.append("s.");
				sql.append(mC.getBindingDBColumnName());
				sql.append("_end");
				sql.append(" from ").append(thisNewTableName).append(" s ");
				sql.append(" where ").append(thisNewTableName).append(".");
				sql.append("GroupId").append(" = ");
				sql.append(" s.").append("GroupId");

				sql.append(" and s.").append(this.periodColumn.getBindingDBColumnName()).append(" = ?");
				para.add(this.periodValues.get(offset));

				sql.append("),0),");
			}
			sql.deleteCharAt(sql.length() - 1);

			sql.append(" where 1 = 1 ");
			for (MetaColumn mC : this.groupColumns) {
				if (rowMapping.containsKey(mC.getBindingDBColumnName())) {
					sql.append(" and ").append(thisNewTableName).append(".");
					sql.append(mC.getBindingDBColumnName()).append(" = ?");
					para.add(rowMapping.get(mC.getBindingDBColumnName()));
				}
			}

			sql.append(" and ").append(thisNewTableName).append(".");
			sql.append(this.periodColumn.getBindingDBColumnName()).append(" = ?");
			para.add(this.periodValues.get(offset + 1));
		}
		db.execPrepareUpdate(sql.toString(), para);

		//期初为空时置为0
		if (!DBManagerUtil.isMySQLLikeDatabase(dbType) && (DBManagerUtil.isOracleLikeDatabase(dbType) || DBManagerUtil.isSQLServerLikeDatabase(dbType))) {
			// Runs only for the Oracle/SQL Server branch: one update per balance column, limited
			// to the same groups and to the target period.
			for (MetaColumn mC : this.balanceColumns) {
				StringBuilder balanceSql = new StringBuilder(512);
				List<Object> balancePara = new ArrayList<>();
				balanceSql.append("update ").append(thisNewTableName);
				balanceSql.append(" set ");
				String balanceColumnName = mC.getBindingDBColumnName() + "_begin";
				balanceSql.append(balanceColumnName).append("=? where ").append(balanceColumnName).append(" is null");
				balancePara.add(0);

				for (MetaColumn groupColumn : this.groupColumns) {
					String groupColumnName = groupColumn.getBindingDBColumnName();
					if (rowMapping.containsKey(groupColumnName)) {
						balanceSql.append(" and ").append(groupColumnName).append("= ?");
						balancePara.add(rowMapping.get(groupColumnName));
					}
				}
				balanceSql.append(" and ").append(this.periodColumn.getBindingDBColumnName()).append("= ?");
				balancePara.add(this.periodValues.get(offset + 1));
				db.execPrepareUpdate(balanceSql.toString(), balancePara);
			}
		}

	}

	/**
	 * Prepares the target-period rows: X_end takes the period's own amount X and X_begin goes back
	 * to 0, so the later additions start from a known base. The update is limited to the groups in
	 * rowMapping and the target period.
	 */
	private void rollBeginValues(IDBManager db, Map<String, Object> rowMapping, int offset) throws Throwable {

		StringBuilder updateSql = new StringBuilder();
		updateSql.append("update ").append(this.newTable.getBindingDBTableName());
		updateSql.append(" set ");

		List<Object> para = new ArrayList<Object>();

		for (MetaColumn mC : this.balanceColumns) {
			updateSql.append(mC.getBindingDBColumnName());
			updateSql.append("_end");
			updateSql.append(" = ");
			updateSql.append(mC.getBindingDBColumnName());
			updateSql.append(", ");
			updateSql.append(mC.getBindingDBColumnName());
			updateSql.append("_begin");
			updateSql.append(" = ?,");
			// One 0 parameter per balance column, bound before the group and period values to
			// match the placeholder order.
			para.add(0);
		}
		updateSql.deleteCharAt(updateSql.length() - 1);

		boolean isFirst = true;
		for (MetaColumn mC : this.groupColumns) {
			if (rowMapping.containsKey(mC.getBindingDBColumnName())) {
				updateSql.append(isFirst ? " where " : " and ").append(mC.getBindingDBColumnName()).append(" = ");
				isFirst = false;
				updateSql.append("?");
				para.add(rowMapping.get(mC.getBindingDBColumnName()));
			}
		}

		updateSql.append(" and ");
		updateSql.append(this.periodColumn.getBindingDBColumnName()).append(" = ");
		updateSql.append("?");
		para.add(this.periodValues.get(offset + 1));

		db.execPrepareUpdate(updateSql.toString(), para);
	}

    /**
     * 
     * insertMissingGroups:(补充分组). <br/>
     * 
     * @param context
     * @param dbManager
     * @param rowMapping
     * @param offset
     * @param migrationStruct
     * @param changeDB
     */
	private void insertMissingGroups(DefaultContext context, IDBManager dbManager, Map<String, Object> rowMapping,
			int offset, MigrationStruct migrationStruct, boolean changeDB) throws Throwable {
		// Finds groups that have a nonzero end in the source period but no target-period row, and
		// inserts a zero row for each, so the begin roll has a row to update. Example: a GroupId
		// with X_end 50 in the source and no target row gets a zeroed target row, and
		// accumulateBeginValues then gives it begin 50.
		String currentTableName = this.newTable.getBindingDBTableName();

		// 分组列
		SqlString groupCols = new SqlString();
		// Joins the group columns present in rowMapping with and; the fragment is reused by both
		// the outer query and the inner query.
		for (MetaColumn mC : this.groupColumns) {
			if (rowMapping.containsKey(mC.getBindingDBColumnName())) {
				groupCols.append(groupCols.length() > 0 ? " and " : "");

				groupCols.append(mC.getBindingDBColumnName()).append(" = ");
				groupCols.appendPara(rowMapping.get(mC.getBindingDBColumnName()));
			}
		}

		// 期间
		StringBuilder sql = new StringBuilder();
		// The period condition without its value; a period parameter is appended right after each
		// use.
		sql.append(" and ");
		sql.append(this.periodColumn.getBindingDBColumnName()).append(" = ");
		SqlString sqlCondition = new SqlString();

		int i = 0;
		// True when any balance column has a nonzero end; the tests are joined with or.
		for (MetaColumn mC : this.balanceColumns) {
			sqlCondition.append(i != 0 ? " or " : "");
			sqlCondition.append(mC.getBindingDBColumnName());
			sqlCondition.append("_end");
			sqlCondition.append(" <>  ").appendPara(0);
			i++;
		}

		SqlString selectSql = new SqlString();
		selectSql.append(" select distinct ").append("GroupId");/* 加入GroupId列，区分不同分组 */
		int groupSize = groupColumns.size();
		// Lists every group column after GroupId, so the inserts can copy them from the result.
		for (int j = 0; j < groupSize; j++) {
			if (j == 0) {
				selectSql.append(",");
			}
			selectSql.append(this.groupColumns.get(j).getBindingDBColumnName());
			if (j != groupSize - 1) {
				selectSql.append(",");
			}
		}
		selectSql.append(" from ");
		// After a move, the previous-period table holds only the copied source period, so it is
		// read without group or period filters.
		if (changeDB) {
		    //期初表从前期表读
		    selectSql.append(migrationStruct.getPreviousNewTableName());
			selectSql.append(" where ");
		} else {
			selectSql.append(currentTableName);
			selectSql.append(" where ");
			selectSql.append(groupCols);
			selectSql.append(sql);
			selectSql.appendPara(this.periodValues.get(offset));
			selectSql.append(" and ");
		}
		selectSql.append("(");
		selectSql.append(sqlCondition);
		selectSql.append(") ");
		/* 分组判定，若当前期末的分组存在于下期期初，则当前期末不需要补充分组信息 */
        selectSql.append(" and ").append("GroupId").append(" not in (");
		selectSql.append(" select ").append("GroupId");
		selectSql.append(" from ").append(currentTableName);
		selectSql.append(" where ");
		selectSql.append(groupCols);
		selectSql.append(sql);
		selectSql.appendPara(this.periodValues.get(offset + 1));
		selectSql.append(") ");
		DataTable dt = dbManager.execPrepareQuery(selectSql.getSql(), selectSql.getParameterList());

		// With no missing groups, nothing is inserted.
		if (dt == null || dt.isEmpty()) {
			return;
		}

		// Only persisted columns are inserted. insertColumns gives their keys to the generated
		// SQL, and persistColumns supplies values in the same order.
		ArrayList<Object> insertColumns = new ArrayList<Object>(this.newTable.size());
		ArrayList<MetaColumn> persistColumns = new ArrayList<MetaColumn>(this.newTable.size());
		for (Iterator<MetaColumn> iterator = newTable.iterator(); iterator.hasNext();) {
			MetaColumn metaColumn = iterator.next();
			if (metaColumn.isPersist()) {
				persistColumns.add(metaColumn);
				insertColumns.add(metaColumn.getKey());
			}
		}

		String insertSql = DBUtil.getInsertSQL(dbManager, this.newTable.getBindingDBTableName(), insertColumns);
		BatchPsPara psArgs = new BatchPsPara(insertSql);

		for (int i1 = 0, size1 = dt.size(); i1 < size1; i1++) {
		    // Each result row becomes one new row, with its own new OID and the GroupId from the
		    // result.
		    long groupID = dt.getLong(i1, "GroupId");
			PSArgs args = new PSArgs();
			long oid = context.applyNewOID();
			for (MetaColumn mC : persistColumns) {
				switch (mC.getBindingDBColumnName()) {
				case "OID":
					args.addArg(1010, oid);

					continue;

				case "VERID":
					args.addArg(1001, 0);

					continue;
					
				case "GroupId":
				    args.addArg(1010, groupID);
					continue;
				}

				// The period column gets the target period, bound with type code 1001.
				if (mC.getBindingDBColumnName().equals(this.periodColumn.getBindingDBColumnName())) {
					args.addArg(1001, this.periodValues.get(offset + 1));
					continue;
				}

				// Group columns copy the value selected for this GroupId; every other column gets
				// 0 converted to its data type.
				if (mC.getGroupType() == 2) {
					args.addArg(mC.getDataType(),
							dt.getObject(i1, mC.getBindingDBColumnName()));
				} else {
					args.addArg(mC.getDataType(), TypeConvertor.toDataType(mC.getDataType(), 0));
				}

			}
			psArgs.putArgs(args);
		}
		// All missing groups are inserted in one batch.
		dbManager.executeUpdate(psArgs);
	}

	/**
	 * Returns a new map holding only the rowMapping keys that name a column, each value converted
	 * to that column's data type. A null rowMapping gives null, and unknown keys are dropped.
	 */
	private Map<String, Object> convertMapValues(HashMap<String, MetaColumn> metaColumns, Map<String, Object> rowMapping) {
		if (rowMapping == null) {
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		for (String key : rowMapping.keySet()) {
			if (metaColumns.containsKey(key)) {
				map.put(key, TypeConvertor.toDataType(metaColumns.get(key).getDataType(), rowMapping.get(key)));
			}
		}
		return map;
	}

	/**
	 * Builds the list once, from the first table passed in; later calls ignore their argument and
	 * return the cached OID and VERID columns.
	 */
	protected ArrayList<MetaColumn> getKeyColumns(MetaTable table) {
		if (keyColumnsCache == null) {
			keyColumnsCache = new ArrayList<MetaColumn>();
			keyColumnsCache.add(table.getOIDColumn());
			keyColumnsCache.add(table.getVERIDColumn());
		}
		return keyColumnsCache;
	}
	
    /**
     * 
     * getGroupDSNName:(得到一个期间的DSN name). <br/>
     * 
     * @param context
     * @param migrationStruct
     * @param rowMapping
     * @param offset
     * @return
     */
	private String getGroupDSNName(DefaultContext context, MigrationStruct migrationStruct,
			Map<String, Object> rowMapping, int offset) throws Throwable {
		// Fills a group value with the period-group columns from rowMapping and the period at
		// offset, expands it through the table-group relations, and asks the new table's migration
		// group for the DSN.
		Object periodValue = this.periodValues.get(offset);
        List<MetaColumn> periodGroupColumns = migrationStruct.getMetaPeriodGroupColumns();
        OneGroupValue group = new OneGroupValue();
        for (MetaColumn mC : periodGroupColumns) {
            String columnName = mC.getBindingDBColumnName();
            group.setGroupValue(columnName, rowMapping.get(columnName));
        }
        group.setGroupValue(migrationStruct.getMetaPeriodColumn().getBindingDBColumnName(), periodValue);
        String mainTableName = migrationStruct.getNewTableName();
        group.expandValueByRelation(TableGroupProps.getInstance().getTableGroupProp(mainTableName));
        return TableGroupProps.getInstance().getGroupForMigration(mainTableName).getDSNName(mainTableName, group);
	}

    /**
     * 
     * copyNewTableToPrevious:(把上一期间所在库中的新表与键表数据复制到当前期间所在库的前期表). <br/>
     * 
     * @param context
     * @param previousDSN
     * @param nowDSN
     * @param migrationStruct
     * @param rowMapping
     * @param offset
     * @return
     */
	private boolean copyNewTableToPrevious(DefaultContext context, String previousDSN, String nowDSN,
			MigrationStruct migrationStruct, Map<String, Object> rowMapping, int offset) throws Throwable {
		// Loads the source period's new-table and key rows from the previous source, binding the
		// period-group values and then the source period. On the target source it empties the
		// previous-period tables, batch-inserts both row sets, then runs the stored statement that
		// inserts keys from the previous tables. Every call that completes returns true, which
		// turns on the previous-table reads for this pair.
		Object periodValue = this.periodValues.get(offset);
		String loadNewTableSql = migrationStruct.getLoadNewTableSql();
		List<MetaColumn> periodGroupColumns = migrationStruct.getMetaPeriodGroupColumns();
		List<Object> paraList = new ArrayList<Object>(periodGroupColumns.size() + 1);
		for (MetaColumn mC : periodGroupColumns) {
			paraList.add(rowMapping.get(mC.getBindingDBColumnName()));
		}
		paraList.add(periodValue);
		MultiDBManager multiDBManager = (MultiDBManager) (context.getDBManager());
		DataTable dt = multiDBManager.execPrepareQuery(previousDSN,
				loadNewTableSql, paraList);
		DataTable keyDt = multiDBManager.execPrepareQuery(previousDSN,
				migrationStruct.getLoadKeysDataByPeriodGroupPeriodSql(), paraList);
		//new TableName
		String newTableName = migrationStruct.getNewTableName();
		RefObject<Integer> newTable = new RefObject<Integer>(0);
		String previousNewTableName = migrationStruct.getPreviousNewTableName();
		// String replace swaps each occurrence of the new table name, so the insert writes to the
		// previous-period table. The RefObject filled by getInsertNewSql is passed on to the
		// batch.
		String insertNewSql = migrationStruct.getInsertNewSql(newTable).replace(newTableName, previousNewTableName);
		DataTableBatchPsPara dtBP = new DataTableBatchPsPara(insertNewSql, dt, newTable.getValue());

		//key tableName
		String keyTableName = migrationStruct.getKeysTableName();
		RefObject<Integer> keyTable = new RefObject<Integer>(0);
		String previousKeyTableName = migrationStruct.getPreviousKeysTableName();
		String insertKeysSql = migrationStruct.getInsertKeysSql(keyTable).replace(keyTableName, previousKeyTableName);
		DataTableBatchPsPara dbBPForNew = new DataTableBatchPsPara(insertKeysSql, keyDt, keyTable.getValue());

		IDBManager db = multiDBManager.getDBManagerByDsnName(nowDSN);
		db.getCacheDBRequest().stopLocalIsUseCacheDB();

		// Clearing first removes rows left over from an earlier move before the new copy goes in.
		clearPreviousTables(migrationStruct, db);
		db.executeUpdate(dtBP);
		db.executeUpdate(dbBPForNew);
		db.execPrepareUpdate(migrationStruct.getInsertKeysFromPreviousSql(), new Object[0]);

		return true;
	}

	/**
	 * Deletes all rows of both previous-period tables, with their names escaped by keyWordEscape.
	 * It is called before each copy and after each pair that used a copy.
	 */
	private void clearPreviousTables(MigrationStruct migrationStruct, IDBManager db) throws Throwable {
		String previousNewTableName = migrationStruct.getPreviousNewTableName();
		db.execUpdate("delete from " + db.keyWordEscape(previousNewTableName));
		String previousKeyTableName = migrationStruct.getPreviousKeysTableName();
		db.execUpdate("delete from " + db.keyWordEscape(previousKeyTableName));
	}

}
