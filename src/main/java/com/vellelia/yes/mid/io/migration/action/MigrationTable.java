/*
 * Holds the change rows collected for one migration target and sends them to the database. The
 * constructor lays out the in-memory table with group columns first and data columns after them,
 * and notes whether any check rules exist. Once rows are filled and a strategy is set through
 * setProcess, doProcess can run. With optimization on, it drops rows whose additive columns are
 * all zero. It then sorts and merges rows with equal group keys, calls the strategy's batch
 * update, and runs the check rules if there are any.
 */
package com.vellelia.yes.mid.io.migration.action;

import com.vellelia.yes.mid.io.migration.action.process.IStrategy;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.struct.datatable.DataTableParser;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamigration.calculate.MetaColumnM;
import com.vellelia.yigo.meta.datamigration.calculate.MetaMigrationTableParas;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRule;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckScript;
import com.vellelia.yigo.meta.dataobject.MetaMigrationValueCompare;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class MigrationTable {
	private DataTable changeData;
	private boolean useOptimzation = true;
	private boolean needLoadData = false;
	private IStrategy process = null;
	private MetaMigrationTableParas migrationTableParas = null;

	public MigrationTable(DefaultContext context, MetaMigrationTableParas migrationTableParas, boolean useOptimzation)
			throws Throwable {
		this.useOptimzation = useOptimzation;
		this.migrationTableParas = migrationTableParas;
		this.changeData = new DataTable();
		for (MetaColumnM groupColumn : migrationTableParas.getGroupColumnList()) { // 添加分组字段
			ColumnInfo columnInfo = new ColumnInfo(groupColumn.getKey(), groupColumn.getDataType());
			this.changeData.addColumn(columnInfo);
		}
		for (MetaColumnM metaColumn : migrationTableParas.getDataColumnList()) {
			ColumnInfo columnInfo = new ColumnInfo(metaColumn.getKey(), metaColumn.getDataType());
			this.changeData.addColumn(columnInfo);
		}
		// True as soon as one check rule is configured; it enables checkData and is exposed
		// through isNeedLoadData.
		needLoadData = migrationTableParas.getCheckRuleList().size() > 0;
	}

	public void doProcess(DefaultContext context) throws Throwable {
		if (this.changeData.size() == 0) {
			return;
		}
		//使用优化时需要过滤数据
		if (this.useOptimzation) {
			this.optimzationFilter();
		}
		// Checked again because the filter may have removed every row.
		if (this.changeData.size() == 0) {
			return;
		}
		//排序和做合并计算
		this.sortAndMergeData(context);
		//更新逻辑
		this.process.batchUpdateData(context);
		//检查逻辑
		if(needLoadData){
			checkData(context);
		}
		//快照数据回滚
		if(this.migrationTableParas.getPeriodColumn() != null){
			rollData(context);
		}
		
	}

	private void rollData(DefaultContext context){
	}
	private void optimzationFilter() {
		// With no additive columns nothing is filtered, so every row is kept.
		if (this.migrationTableParas.getAddColumnMap().size() == 0) {
			return;
		}
		this.changeData.beforeFirst();
		while (this.changeData.next()) {
			boolean deleteCurrentRow = true;
			// A row survives if any additive column is non-zero; it is deleted only when all of
			// them are zero.
			for (MetaColumnM column : migrationTableParas.getAddColumnMap().values()) {
				BigDecimal value = TypeConvertor.toBigDecimal(this.changeData.getObject(column.getKey()));
				if (value.compareTo(BigDecimal.ZERO) != 0) {
					deleteCurrentRow = false;
					break;
				}
			}
			if (deleteCurrentRow) {
				this.changeData.delete();
				// After a delete the cursor steps back, so the next call to next lands on the row
				// that moved into the freed slot; e.g. with rows A(0), B(5), A is deleted and B is
				// still visited.
				this.changeData.previous();
			}
		}
	}

	// 此处思想是从下至上进行分组,分组键相同的相邻行合并为一行
	private void sortAndMergeData(DefaultContext context) throws Throwable {
		if (this.changeData.size() == 0) {
			return;
		}
		int groupColumnSize = this.migrationTableParas.getGroupColumnList().size();
		SortCriteria[] sortCriterias = new SortCriteria[groupColumnSize];
		for (int i = 0; i < groupColumnSize; i++) {
			MetaColumnM column = this.migrationTableParas.getGroupColumnList().get(i);
			sortCriterias[i] = new SortCriteria(column.getKey(), true);
		}
		// Sorting ascending on every group column places rows with equal keys next to each other,
		// which the upward pairwise merge relies on.
		this.changeData.setSort(sortCriterias);
		this.changeData.sort();
		this.changeData.last();
		GroupKey groupKey1 = new GroupKey(this.changeData, this.migrationTableParas, true), groupKey2 = null;
		boolean keyChanged = false;
		int currentGroupPos;
		// 由于相同的主键会形成一个组,所以需要进行分组和累加
		while (true) {
			// currentGroupPos is the row that holds the running totals of the current group.
			// Example with sorted rows K:1, K:2, L:3: starting at L, K:2 differs; then K:2 is the
			// base, K:1 matches and becomes 3, and the K:2 row is deleted, leaving K:3 and L:3.
			currentGroupPos = this.changeData.getPos();
			if (keyChanged) { // 上一次比较时分组键不同，以新分组的键作为后续比较的基准
				groupKey1 = groupKey2;
			}
			boolean hasPrevious = this.changeData.previous();
			if (hasPrevious) {
				groupKey2 = new GroupKey(this.changeData, this.migrationTableParas, true);
				int compare = groupKey2.compareTo(groupKey1);
				if (compare == 0) { // 表示需要与上一条主键相同的数据合并
					// Additive columns are summed into the upper row and converted back to the
					// column's data type.
					for (MetaColumnM column : migrationTableParas.getAddColumnMap().values()) {
						BigDecimal v1 = TypeConvertor.toBigDecimal(this.changeData.getObject(column.getKey()));
						BigDecimal v2 = TypeConvertor.toBigDecimal(this.changeData.getObject(currentGroupPos,
								column.getKey()));
						BigDecimal now = v2.add(v1);
						Object value = TypeConvertor.toDataType(column.getDataType(), now);
						this.changeData.setObject(column.getKey(), value);
					}
					// Assign columns take the value from the lower row, which is the one later in
					// sort order.
					for (MetaColumnM column : migrationTableParas.getAssignColumnMap().values()) {
						Object value = this.changeData.getObject(currentGroupPos, column.getKey());
						this.changeData.setObject(column.getKey(), value);
					}
					// The lower row is removed after its values are merged upward, so the upper
					// row now carries the group's totals and becomes the next currentGroupPos.
					this.changeData.delete(currentGroupPos);
					keyChanged = false;
				} else {
					keyChanged = true;
				}
			} else {
				// 已到首行,合并结束
				return;
			}
		}
	}

	// 检查数据合法性,对应检查规则配置
	private void checkData(DefaultContext context) throws Throwable {
		DataTableParser parser = null;
		this.changeData.beforeFirst();
		while (this.changeData.next()) {
			for (MetaMigrationCheckRule rule : migrationTableParas.getCheckRuleList()) {
				// A rule that is neither a value compare nor a script counts as passed.
				Boolean checkResult = true;
				if (rule instanceof MetaMigrationValueCompare) {
					MetaMigrationValueCompare valueCompare = (MetaMigrationValueCompare) rule;
					BigDecimal value = TypeConvertor.toBigDecimal(this.changeData.getObject(valueCompare
							.getColumnKey()));
					BigDecimal expectedValue = new BigDecimal(valueCompare.getValue());
					// The check fails only when the column value is below the configured value;
					// e.g. a value of 5 against a rule of 10 fails, while 10 passes.
					checkResult = value.compareTo(expectedValue) == -1 ? false : true;
				} else if (rule instanceof MetaMigrationCheckScript) {
					MetaMigrationCheckScript checkScript = (MetaMigrationCheckScript) rule;
					// The parser is built once, on the first script rule, and reused for every
					// later row and rule.
					if (parser == null) {
						parser = new DataTableParser(this.changeData);
					}
					Object value = parser.eval(checkScript.getType(), checkScript.getContent());
					checkResult = TypeConvertor.toBoolean(value);
				}
				if (!checkResult) {
					// The first failing rule on any row throws, which stops all remaining checks.
					throw new MidCoreException(MidCoreException.MIGRATION_RULE_CHECK_CONFLICT, MidCoreException.formatMessage(context.getEnv(), MidCoreException.MIGRATION_RULE_CHECK_CONFLICT));
				}
			}
		}
	}

	public DataTable getChangeData() {
		return changeData;
	}

	public void setProcess(IStrategy process) {
		this.process = process;
	}

	public MetaMigrationTableParas getMigrationTableParas() {
		return migrationTableParas;
	}

	public boolean isNeedLoadData() {
		return needLoadData;
	}

}
