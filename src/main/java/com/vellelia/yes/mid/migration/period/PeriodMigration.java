/*
 * Recomputes opening and closing balances across periods for a balance table described by a
 * migration data object. The constructor loads the object by key and sorts the main table's
 * columns, skipping OID and VERID, into a period column, period-group columns, group columns,
 * balance columns and data columns. When a period column exists, rollData either hands update
 * strategy 5 to the ERP IO, keyed by the period-group columns, or, for each group row the helper
 * returns, calls dealPeriodMigtarionByGroup. That method loads the group's rows in the period
 * range, fills missing periods, chains each period's opening balance from the previous closing
 * balance and saves the result.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.connection.preparesql.QuerySQLParameters;
import com.vellelia.yes.mid.io.migration.period.PeriodMigrationHelper;
import com.vellelia.yes.mid.migration.process.merge.MigrationMergeProxy;
import com.vellelia.yes.mid.query.CustomColumnMetaData;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.migration.IPeriodProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.ve.VE;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PeriodMigration {
	/** 分期数据的开发阶段，是否分期求和 */
	private boolean isPeriodSum = false;
	/** 开发阶段到执行阶段的临时变量 */
	private MetaDataObject migrationMetaDataObject = null;
	/** 主表的列元数据 */
	private CustomColumnMetaData columnMetaData = null;
	/** 执行阶段的所有数据库IO */
	private PeriodMigrationDBIO io = null;
	/** Erp执行阶段的所有数据库IO */
	private PeriodMigrationDBIOForErp ioErp = null;
	/** 维度字段 */
	protected ArrayList<MetaColumn> groupFields = new ArrayList<MetaColumn>();
	/**
	 * Group and period-group columns keyed by column key; these maps, not the lists, are passed to
	 * the helper and ERP IO to select the grouping columns.
	 */
	protected HashMap<String, MetaColumn> groupFieldsMap = new HashMap<String, MetaColumn>();
	protected ArrayList<MetaColumn> periodGroupFields = new ArrayList<MetaColumn>();
	protected HashMap<String, MetaColumn> periodGroupFieldsMap = new HashMap<String, MetaColumn>();
	/** 数据字段 */
	protected ArrayList<MetaColumn> dataFields = new ArrayList<MetaColumn>();
	/** 余额字段 */
	protected ArrayList<MetaColumn> balanceFields = new ArrayList<MetaColumn>();
	/** 期间字段 */
	protected MetaColumn periodField = null;
	/** 单据服务字段 */
	private ArrayList<MetaColumn> migrationSYSFields = null;
	/** 期间粒度 */
	private int periodGranularity = -1;
	/**
	 * Resolves period values and ranges at the granularity read from the period column. It is set
	 * only when a period column exists, which is also when isPeriodSum becomes true, so rollData's
	 * early return keeps it from being used while null.
	 */
	private IPeriodProcess periodProcess = null;
	private PeriodMigrationHelper helper = null;

	/**
	 * 构造器
	 * 
	 * @param _context
	 * @param migrationKey
	 * @throws Throwable
	 */
	public PeriodMigration(DefaultContext _context, String migrationKey) throws Throwable {
		// 运行数据，从MetaTable取
		migrationMetaDataObject = _context.getVE().getMetaFactory().getDataObject(migrationKey);
		// Only the main table is analysed, and columnMetaData built from it describes the result
		// columns of every per-group query.
		MetaTable metaTable = migrationMetaDataObject.getMainTable();
		columnMetaData = new CustomColumnMetaData(metaTable);
		this.analyseMigration(metaTable, _context.getVE());
		// 数据库IO
		this.io = new PeriodMigrationDBIO(this.migrationMetaDataObject);
		this.ioErp = new PeriodMigrationDBIOForErp(this.migrationMetaDataObject);
		this.helper = new PeriodMigrationHelper();
	}

	private void analyseMigration(MetaTable metaTable, VE ve) throws Exception {
		// OID and VERID are kept out of every category here, but dealPeriodMigtarionByGroup still
		// selects them as result columns.
		ArrayList<MetaColumn> sysFiledToIgnore = this.getMigrationSYSField(metaTable);
		for (Iterator<MetaColumn> itor = metaTable.iterator(); itor.hasNext();) {
			MetaColumn meta = itor.next();
			if (sysFiledToIgnore.contains(meta)) {
				continue;
			}
			if (meta.isGroup()) {
				// 1: 期间字段
				if (meta.getGroupType() == 1) {
					// If several columns have group type 1, the last one iterated wins.
					this.periodField = meta;
					this.periodGranularity = meta.getPeriodGranularity();
					this.isPeriodSum = true;// 标记为期间分区求和
					String periodImpl = meta.getPeriodImpl();
					// A missing or empty implementation class name falls back to PeriodUtil;
					// otherwise the named class is created by reflection and must implement
					// IPeriodProcess, or the cast fails.
					if (periodImpl == null || periodImpl.isEmpty()) {
						this.periodProcess = new PeriodUtil();
					} else {
						this.periodProcess = (IPeriodProcess) ReflectHelper.newInstance(ve, periodImpl);
					}
					continue;
				} else if (meta.getGroupType() == 2) { // 2: 期间分组字段
					this.periodGroupFields.add(meta);
					this.periodGroupFieldsMap.put(meta.getKey(), meta);
				} else {
					this.groupFields.add(meta);
					this.groupFieldsMap.put(meta.getKey(), meta);
				}
			} else if (meta.getSplitType() == 0) { // 0: 余额字段
				// Branch order matters: a group column never becomes a balance column, and a
				// balance column is never also a data column, even when it is persisted.
				this.balanceFields.add(meta);
			}
			// 可能是余额期间分组字段，不是保存字段就可能是null
			else if (meta.isPersist() && !meta.isIgnoreQuery()) {
				// Non-group, non-balance columns that are not persisted, or are marked to be
				// ignored by queries, fall into no category.
				this.dataFields.add(meta);
			}
		}
	}

	/**
	 * 执行期间求和
	 * 
	 * @param _context
	 * @param startPoint
	 * @throws Throwable
	 */
	public void rollData(DefaultContext _context, Object startPoint, Map<String, Object> filterDataMap) throws Throwable {
		// Without a period column there is nothing to roll.
		if (!this.isPeriodSum) {
			return;
		}
		MetaDataObject migrationOfExecuteObject = this.migrationMetaDataObject;
		// For strategies 4 and 5, the merge proxy runs before any period data is read.
		if (migrationOfExecuteObject.getMigrationUpdateStrategy().intValue() == 4
				|| migrationOfExecuteObject.getMigrationUpdateStrategy().intValue() == 5) {
			// 处理Migration Split和Migration Merge的依赖关系
			MigrationMergeProxy migrationMergeProxy = new MigrationMergeProxy(this.migrationMetaDataObject.getKey(), false);
			migrationMergeProxy.process(_context);
		}
		// 临界期间
		Object boundPeriodValue;
		// With no start point, the bound period is the current year followed by a two-digit month:
		// month 3 gives the year then 03, and month 11 gives the year then 11. startPoint becomes
		// the current Date, so dealPeriodMigtarionByGroup takes its Date branch.
		if (startPoint == null || startPoint.toString().isEmpty()) {
			startPoint = new Date();
			LocalDate today = LocalDate.now();
			boundPeriodValue = StringUtil.strcat(today.getYear(), today.getMonthValue() < 10 ? "0" : "", today.getMonthValue());
		} else {
			boundPeriodValue = startPoint;
		}
		// Strategy 5 goes through the ERP IO and always returns before the per-group loop below.
		if (migrationOfExecuteObject.getMigrationUpdateStrategy().intValue() == 5) {
			if (this.periodGroupFields == null || this.periodGroupFields.isEmpty()) {
				throw new Exception(
						"余额表" + migrationOfExecuteObject.getMainTable().getBindingDBTableName() + "没有设置期间分组字段");
			}
			DataTable periodData = this.helper.getPeriodData(_context, migrationOfExecuteObject,
					this.periodGroupFieldsMap, filterDataMap);
			// Falls back to the minimum period data when the regular query finds nothing.
			if (periodData.isEmpty()) {
				periodData = this.helper.getMinPeriodData(_context, migrationOfExecuteObject, this.periodField,
						this.periodGroupFieldsMap, filterDataMap, this.periodGroupFields);
			}
			if (!periodData.isEmpty()) {
				Object rowObj = periodData.getObject(0, this.periodField.getBindingDBColumnName());
				Object rowObj_tmp = rowObj;
				if (rowObj == null) {
					return;
				}
				// Integer and long period columns read back as BigDecimal are narrowed, so
				// toString gives plain digits both for the comparison and for the value passed on.
				if (rowObj_tmp instanceof BigDecimal) {
					int dataType = this.periodField.getDataType();
					if (dataType == 1001) {
						rowObj_tmp = ((BigDecimal) rowObj_tmp).intValue();
					} else if (dataType == 1010) {
						rowObj_tmp = ((BigDecimal) rowObj_tmp).longValue();
					}
				}
				String rowPeriod = rowObj_tmp.toString();
				// The comparison is on strings, so it orders periods correctly only when both
				// values have the same number of digits. When the bound is earlier than the
				// fetched period, only the last point is saved and nothing is rolled.
				if (boundPeriodValue.toString().compareTo(rowPeriod) < 0) {
					// 保存上一次更新的期间
					this.ioErp.updateLastPoint(_context, _context.getDBManager(), filterDataMap, boundPeriodValue);
					return;
				}
				this.ioErp.periodRollData(_context, startPoint, this.periodGroupFieldsMap, filterDataMap, periodData,
						rowObj_tmp, this.periodProcess);
			}
			return;
		}
		// Each returned row holds one group's key values and its starting period, which
		// dealPeriodMigtarionByGroup reads from the table's current row.
		DataTable periodData = this.helper.getPeriodData(_context, migrationOfExecuteObject, this.groupFieldsMap,
				filterDataMap);
		if (periodData.size() > 0) {
			MetaTable metaTable = migrationOfExecuteObject.getMainTable();
			periodData.beforeFirst();
			while (periodData.next()) { // 遍历同维度和同粒度的所有数据
				this.dealPeriodMigtarionByGroup(_context, metaTable, periodData, startPoint);
			}
		}
	}

	/**
	 * 处理余额表的期间分区求和
	 * 
	 * @param _context
	 * @param keyMetaTable
	 * @param keyDataTableRow
	 * @param curTime
	 */
	public void dealPeriodMigtarionByGroup(DefaultContext _context, MetaTable keyMetaTable, DataTable keyDataTableRow,
			Object curTime) throws Throwable {
		// 维度值
		HashMap<String, Object> groupPara = new HashMap<String, Object>();
		String tableName = this.tableName(keyMetaTable);
		// 生产sql
		ArrayList<MetaColumn> ignore = this.getMigrationSYSField(keyMetaTable);
		QuerySQLParameters sql = new QuerySQLParameters();
		sql.setTableName(tableName);
		// Data types of the condition values, added in the same order as the conditions (group
		// columns, then the lower period bound, then the upper), so execPrepareQuery can pair them
		// with parasList by position.
		ArrayList<Integer> fieldDataTypeList = new ArrayList<Integer>();
		// 系统字段
		for (MetaColumn meta : ignore) {
			sql.addResultFieldKey(this.columnName(meta));
		}
		// 分组字段
		for (MetaColumn group : this.groupFields) {
			sql.addResultFieldKey(this.columnName(group));
			// Group conditions come first, so the first groupFields.size() entries of parasList
			// are the group values that appandRowAndFillData reads by index.
			sql.putCondition(this.columnName(group), keyDataTableRow.getObject(group.getKey()));
			groupPara.put(this.columnName(group), keyDataTableRow.getObject(group.getKey()));
			fieldDataTypeList.add(this.getDataType(keyMetaTable, group.getKey()));
		}
		// 计算期间范围
		Object firstPeriod = null;
		Object lastPeriod = null;
		// A Date end point becomes its period value; any other value is treated as a period,
		// mapped to its first date and back, which normalises it to the granularity.
		if (curTime instanceof Date) {
			lastPeriod = this.periodProcess.getPeriodValue(_context, (Date) curTime, this.periodGranularity, groupPara);
		} else {
			lastPeriod = this.periodProcess.getPeriodValue(_context,
					this.periodProcess.getFirstDateOfPeriod(_context, curTime, this.periodGranularity, groupPara),
					this.periodGranularity, groupPara);
		}
		// The lower bound is the period carried by the group row; when it is null, no lower
		// condition or data type is added.
		firstPeriod = keyDataTableRow.getObject(this.periodField.getKey());
		sql.addResultFieldKey(this.columnName(this.periodField));
		if (firstPeriod != null) {
			sql.putCondition(this.columnName(this.periodField), firstPeriod, ">=");
			fieldDataTypeList.add(this.getDataType(keyMetaTable, this.periodField.getKey()));
		}
		if (lastPeriod != null) {
			sql.putCondition(this.columnName(this.periodField), lastPeriod, "<=");
			fieldDataTypeList.add(this.getDataType(keyMetaTable, this.periodField.getKey()));
		}
		// 数据字段
		for (MetaColumn meta : this.dataFields) {
			sql.addResultFieldKey(this.columnName(meta));
		}
		// 余额字段
		for (MetaColumn meta : this.balanceFields) {
			sql.addResultFieldKey(this.columnName(meta));
		}
		// 排序期间字段
		sql.putSortColumn(this.columnName(this.periodField), true);

		String querySQL = sql.createSQL(_context.getDBManager(), keyMetaTable);
		// 加上排序条件
		if (sql.existSort()) {
			// The order by text is appended separately to the SQL returned by createSQL.
			querySQL += "order by " + sql.getSortStr(_context.getDBManager());
		}
		ArrayList<Object> parasList = sql.getConditionFieldValueList();
		DataTable dataTable = _context.getDBManager().execPrepareQuery(querySQL, this.columnMetaData, fieldDataTypeList,
				parasList);
		// 检查可以无需更新的数据是否需要更新
		if (!this.needUpdate(dataTable, lastPeriod, this.periodField, keyMetaTable)) {
			return;
		}

		// 分期期初 = 上一期的期末，分期期末=当期本期发生加上期初
		dataTable.first();
		// The range is recomputed from the data: it starts at the earliest fetched period and,
		// when no upper bound was given, ends at the latest one.
		firstPeriod = dataTable.getObject(this.columnName(this.periodField));
		if (lastPeriod == null) {
			dataTable.last();
			lastPeriod = dataTable.getObject(this.columnName(this.periodField));
		}
		ArrayList<Object> periodValues = new ArrayList<Object>();
		// 获取区间内所有的期间值
		this.periodProcess.getBetweenPeriod(_context, firstPeriod, lastPeriod, this.periodGranularity, groupPara,
				periodValues);
		// Closing balances carried from the previous period, keyed by DB column name; the map
		// stays empty until the first period that has exactly one row.
		HashMap<String, BigDecimal> balancePeriod = new HashMap<String, BigDecimal>();
		// 填补中间无数据行，并且与下一期期初对齐
		for (Object value : periodValues) {
			// Narrows the table to one period's rows so their count can be checked.
			dataTable.setFilterEval(new ColumnValueFilter(value, this.columnName(this.periodField)));
			dataTable.filter();
			int curPeriodIsNull = dataTable.size();
			// A period with no row gets a new row only if some carried balance is nonzero, so gaps
			// whose carried balances are all zero stay empty.
			if (curPeriodIsNull == 0) {
				boolean isNeedAddPeriod = false;
				for (MetaColumn balanceColumn : this.balanceFields) {
					BigDecimal tempValue = TypeConvertor.toBigDecimal(balancePeriod.get(this.columnName(balanceColumn)));
					if (tempValue.compareTo(BigDecimal.ZERO) != 0) {
						isNeedAddPeriod = true;
						break;
					}
				}
				if (isNeedAddPeriod) {
					this.appandRowAndFillData(dataTable, parasList, value, balancePeriod, keyMetaTable);
				}
			} else if (curPeriodIsNull == 1) {
				// A period with exactly one row is recomputed and its closing balances are carried
				// on; with two or more rows the period is skipped and the carried balances stay
				// unchanged.
				dataTable.first();
				balancePeriod = this.fillBalanceData(dataTable, balancePeriod, keyMetaTable);
			}
		}
		// Clearing the filter lets the save see the whole table again.
		dataTable.setFilterEval(null);
		dataTable.filter();
		this.io.savePeriodData(_context, dataTable, lastPeriod);
	}

	private void appandRowAndFillData(DataTable data, ArrayList<Object> para, Object period,
			HashMap<String, BigDecimal> balancePeriod, MetaTable metaTable) {
		// Adds a row for an empty period: group values from the query parameters, the period, zero
		// for data fields and for each balance's own movement, and the carried closing balance as
		// both opening and closing. For example, a carried 130 gives movement 0, opening 130 and
		// closing 130.
		int row = data.append();
		BigDecimal zeroValue = BigDecimal.ZERO;
		int index = 0;
		int dataType = 0;
		// 维度字段
		for (MetaColumn group : this.groupFields) {
			dataType = data.getMetaData().getColumnInfo(this.columnName(group)).getUserDataType();
			data.setObject(row, this.columnName(group), TypeConvertor.toJavaType(dataType, para.get(index++)));
		}
		// 周期字段
		dataType = data.getMetaData().getColumnInfo(this.columnName(this.periodField)).getUserDataType();
		data.setObject(this.columnName(this.periodField), TypeConvertor.toJavaType(dataType, period));
		// 数据字段
		for (MetaColumn meta : this.dataFields) {
			dataType = data.getMetaData().getColumnInfo(this.columnName(meta)).getUserDataType();
			data.setObject(this.columnName(meta), TypeConvertor.toJavaType(dataType, 0));
		}
		// 余额字段
		for (MetaColumn meta : this.balanceFields) {
			dataType = data.getMetaData().getColumnInfo(this.columnName(meta)).getUserDataType();
			BigDecimal lastPeriodValue = balancePeriod.get(this.columnName(meta));
			data.setObject(this.columnName(meta), TypeConvertor.toJavaType(dataType, zeroValue));
			data.setObject(this.beginColumnName(metaTable, meta), TypeConvertor.toJavaType(dataType, lastPeriodValue));
			data.setObject(this.endColumnName(metaTable, meta), TypeConvertor.toJavaType(dataType, lastPeriodValue));
		}
	}

	private HashMap<String, BigDecimal> fillBalanceData(DataTable dataTable,
			HashMap<String, BigDecimal> balancePeriod, MetaTable metaTable) {
		// For each balance column, the opening balance is the carried closing balance, or the
		// row's own stored opening when nothing is carried yet, and the closing balance is the
		// opening plus the period's movement held in the balance column. For example, opening 100
		// and movement 30 give closing 130, which becomes the next period's opening.
		HashMap<String, BigDecimal> curBalanceData = new HashMap<String, BigDecimal>();
		for (MetaColumn column : this.balanceFields) {
			Object objValue = dataTable.getObject(this.columnName(column));
			BigDecimal curPeriodValue = TypeConvertor.toBigDecimal(objValue);
			BigDecimal basPeriodValue = balancePeriod.get(this.columnName(column));
			if (basPeriodValue == null) {
				basPeriodValue = TypeConvertor.toBigDecimal(dataTable.getObject(this.beginColumnName(metaTable, column)));
			}
			BigDecimal endPeriodValue = basPeriodValue.add(curPeriodValue);
			int dataType = dataTable.getMetaData().getColumnInfo(this.columnName(column)).getUserDataType();
			// 余额字段填充为本期发生
			dataTable.setObject(this.columnName(column), TypeConvertor.toJavaType(dataType, curPeriodValue));
			// 将本期期初进行更新
			dataTable.setObject(this.beginColumnName(metaTable, column),
					TypeConvertor.toJavaType(dataType, basPeriodValue));
			// 将本期期末进行更新
			dataTable.setObject(this.endColumnName(metaTable, column),
					TypeConvertor.toJavaType(dataType, endPeriodValue));
			// 填给下一期的期初
			curBalanceData.put(this.columnName(column), endPeriodValue);
		}
		dataTable.setState(2);
		// The returned map replaces the caller's carried balances.
		return curBalanceData;
	}

	/**
	 * 判断是否需要更新余额数据的期初期末
	 * 
	 * @param dataTable
	 * @param lastPeriod
	 * @param periodField
	 * @param keyMetaTable
	 * @return
	 */
	private boolean needUpdate(DataTable dataTable, Object lastPeriod, MetaColumn periodField,
			MetaTable keyMetaTable) {
		// Zero rows need nothing and two or more rows always need an update. A single row needs
		// one only if its period differs from lastPeriod or its opening plus movement differs from
		// its closing, for example opening 100, movement 30 and stored closing 120.
		int isNull = dataTable.size();
		if (isNull == 0) {
			return false;
		}
		if (isNull == 1) {
			dataTable.first();
			for (MetaColumn balanceColumn : this.balanceFields) {
				BigDecimal curPeriodValue = TypeConvertor.toBigDecimal(dataTable.getObject(this.columnName(balanceColumn)));
				BigDecimal basPeriodValue = TypeConvertor.toBigDecimal(dataTable.getObject(this.beginColumnName(keyMetaTable, balanceColumn)));
				BigDecimal endPeriodValue = TypeConvertor.toBigDecimal(dataTable.getObject(this.endColumnName(keyMetaTable, balanceColumn)));
				// 当期间发生了变化
				if (CompareUtil.compare(lastPeriod, dataTable.getObject(this.columnName(periodField))) != 0) {
					return true;
				}
				// 如果当期期初期末不相等则需要更新数据
				if (curPeriodValue.add(basPeriodValue).compareTo(endPeriodValue) != 0) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * 将单据服务自动添加的字段给出来
	 * 
	 * @param metaTable
	 * @return
	 */
	protected ArrayList<MetaColumn> getMigrationSYSField(MetaTable metaTable) {
		// Built once and cached, so later calls return the list from the first call's table,
		// whatever table they pass.
		if (this.migrationSYSFields == null) {
			this.migrationSYSFields = new ArrayList<MetaColumn>();
			this.migrationSYSFields.add(metaTable.getOIDColumn());
			this.migrationSYSFields.add(metaTable.getVERIDColumn());
		}
		return this.migrationSYSFields;
	}

	private final String beginColumnName(MetaTable metaTable, MetaColumn meta) {
		// For example, a balance column with key Amount uses the column keyed Amount_begin; its DB
		// column name is returned, or null when the table has no such column.
		MetaColumn column = metaTable.get(meta.getKey() + "_begin");
		if (column != null) {
			return column.getBindingDBColumnName();
		}
		return null;
	}

	private final String endColumnName(MetaTable metaTable, MetaColumn meta) {
		// Same lookup with the _end suffix, giving the closing-balance column.
		MetaColumn column = metaTable.get(meta.getKey() + "_end");
		if (column != null) {
			return column.getBindingDBColumnName();
		}
		return null;
	}

	final String columnName(MetaColumn meta) {
		return meta.getBindingDBColumnName();
	}

	private final String tableName(MetaTable metaTable) {
		return metaTable.getBindingDBTableName();
	}

	private final int getDataType(MetaTable metaTable, String columnKey) {
		return metaTable.get(columnKey).getDataType();
	}
}
