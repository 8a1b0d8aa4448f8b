/*
 * Applies the merge and conversion rules of a migration to in-memory DataTables, all driven by the
 * MetaMigrationParas given at construction. mergeData and covertData first run a license check
 * whose frequency depends on the shared static Counter. They then walk the table with its cursor
 * and build GroupKey values to find rows of the same group. getOperateType decides per row whether
 * the target is inserted, updated, deleted or left alone, using the two private condition checks.
 * getOriginalValue picks the pre-change value a field carries for that operation, and
 * optimzationFilter drops rows whose delta columns are all zero.
 */
package com.vellelia.yes.mid.io.migration;

import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class MigrationDataProcess {
	/**
	 * Set once in the constructor and read by mergeData, covertData and optimzationFilter.
	 */
	private MetaMigrationParas migrationParas = null;

	public MigrationDataProcess(MetaMigrationParas migrationParas) {
		super();
		this.migrationParas = migrationParas;
	}

	/**
	 * 传入一段数据，按分组列排序后，将分组列相同的行合并成一行
	 * @param context
	 *            上下文信息
	 * @param table
	 *            需要合并的数据表
	 * @throws Throwable
	 */
	public void mergeData(DefaultContext context, DataTable table) throws Throwable {
	    // 鉴权：未认证时每 10000 次调用检查一次
        LicenseChecker2 licenseChecker = new LicenseChecker2(this);
        licenseChecker.constants = new MigrationConstants(licenseChecker.process);
        IServiceContext serviceContext = context;
        // The check also runs on every call when the VE is authenticated, on the very first call
        // (count 0), or while Counter.passed is false. Otherwise it runs only when the count is a
        // multiple of 10000, e.g. 20000 checks but 20001 skips. The count grows after the check in
        // both cases.
        if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
            if (Counter.count % 10000L == 0L) {
                licenseChecker.checkLicense(serviceContext);
            }
        } else {
            licenseChecker.checkLicense(serviceContext);
        }
        Counter.count += 1L;
		
		// An empty table is left untouched, but the call has still counted toward Counter.
		if (table.size() == 0) {
			return;
		}
		
		// Sorting ascending by every group column, period included, makes the rows of one group
		// adjacent, which the backward pass below relies on.
		SortCriteria[] criteria = new SortCriteria[migrationParas.getGroupColumnList().size()];
		for (int i = 0, length = criteria.length; i < length; i++) {
			MetaColumn column = migrationParas.getGroupColumnList().get(i);
			criteria[i] = new SortCriteria(column.getKey(), true);
		}
		table.setSort(criteria);
		table.sort();
		
		// 从后往前合并分组列相同的数据
		table.last();
		// current holds the key of the lower of the two rows being compared; building it throws if
		// the last row has an empty group value.
		GroupKey current = new GroupKey(table, migrationParas, true);
		GroupKey last = null;
		boolean differ = false;
		while (true) {
			// index remembers the lower row before the cursor moves up, so its values can still be
			// read and the row deleted afterwards.
			int index = table.getPos();
			
			// After a key change the upper row becomes the new reference; after a merge, current
			// already equals that row's key and is kept.
			if (differ) {
				current = last;
			}
			
			if (table.previous() == false) {
				break;
			}

			last = new GroupKey(table, migrationParas, true);
			// Worked case: sorted keys A, A, B with amounts 1, 2, 5. B and the A above it differ,
			// so nothing merges. On the next pass the two A rows match, the upper row gets 1 + 2 =
			// 3 and the lower is deleted, leaving A 3 and B 5.
			if (last.compareTo(current) == 0) {
				differ = false;
				for (MetaColumn dataColumn : migrationParas.getDataColumnList()) {
					MetaDMSourceField sourceField = migrationParas.getFieldMap().get(dataColumn.getKey());

					// A data column without a mapped source field keeps the upper row's value.
					if (sourceField == null) {
						continue;
					}

					Object value = null;
					if (sourceField.getOpSign() == 2) {
						// 替换操作取后一行的值
						value = table.getObject(index, dataColumn.getKey());
					} else {// 累加

						// Both values are converted to BigDecimal, added, and converted back to
						// the column's data type, so the upper row builds up the whole group's
						// total as the pass moves up.
						BigDecimal amountValue = TypeConvertor
								.toBigDecimal(table.getObject(dataColumn.getKey()));
						BigDecimal valueIndex = TypeConvertor
								.toBigDecimal(table.getObject(index, dataColumn.getKey()));
						BigDecimal dvalue = valueIndex.add(amountValue);
						value = TypeConvertor.toDataType(dataColumn.getDataType(), dvalue);
					}
					table.setObject(dataColumn.getKey(), value);
				}
				// The lower row is removed, and the upper row, now holding the merged values,
				// becomes the candidate for the next comparison.
				table.delete(index);
			} else {
				differ = true;
			}
		}

		// 将需要取反的数据列取反
		if (migrationParas.getNegtiveDataColumnList().size() > 0) {
			// Runs over the merged rows and flips the sign of each listed column, e.g. 3 becomes
			// -3.
			table.beforeFirst();
			while (table.next()) {
				for (MetaColumn dataColumn : migrationParas.getNegtiveDataColumnList()) {
					BigDecimal dvalue = TypeConvertor
							.toBigDecimal(table.getObject(dataColumn.getKey()));
					Object value = TypeConvertor.toDataType(dataColumn.getDataType(), dvalue.negate());
					table.setObject(dataColumn.getKey(), value);
				}
			}
		}

	}

	/**
	 * 按不含周期列的分组列汇总数据，每组生成一行，周期列取组内的最小值
	 * 
	 * @param context
	 *            上下文信息
	 * @param table
	 *            需要转换的数据表
	 * @return 只包含分组列和OID列的数据表
	 * @throws Throwable
	 */
	public DataTable covertData(DefaultContext context, DataTable table) throws Throwable {
	    // Same counter-based license check as in mergeData, here using the LicenseChecker and
	    // LicenseConstants types.
	    LicenseChecker licenseChecker = new LicenseChecker(this);
	    licenseChecker.keyInfo = new LicenseConstants(licenseChecker.migrationProcess);
	    IServiceContext serviceContext = context;
	    if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
	        if (Counter.count % 10000L == 0L) {
	            licenseChecker.checkLicense(serviceContext);
	        }
	    } else {
	        licenseChecker.checkLicense(serviceContext);
	    }
	    Counter.count += 1L;
	    
		// The result holds one row per run of adjacent rows with equal non-period keys; the group
		// columns are copied, and the OID column is added but never filled here.
		DataTable reval = new DataTable();
		// 只生成分组列和OID列
		for (MetaColumn column : migrationParas.getGroupColumnList()) {
			ColumnInfo info = new ColumnInfo(column.getKey(), column.getDataType());
			info.setAccessControl(column.isAccessControl());
			info.setPrimary(column.getIsPrimary());
			info.setCodeColumnKey(column.getCodeColumnKey());
			reval.addColumn(info);
		}
		
		reval.addColumn(new ColumnInfo("OID", 1010));
		
		// For an empty input, the caller still gets the full column layout with no rows.
		if (table.size() == 0) {
			return reval;
		}
		
		// Only neighbouring rows are compared, so the input must already be ordered by the group
		// columns; a key that reappears after a different key starts a second result row.
		table.first();
		GroupKey current = new GroupKey(table, migrationParas, false);
		boolean sameGroup = false;
		String keyPeriodColumn = migrationParas.getPeriodColumn().getKey();// 周期
		while (true) {
			// Example: two adjacent rows with equal keys and periods 5 then 3 give one result row
			// with period 3, because the first row's period is replaced by the smaller one.
			if (sameGroup) {
				int compareValue = table.getMetaData().getColumnInfo(keyPeriodColumn).getDataTypeAction()
						.compare(table.getObject(keyPeriodColumn), reval.getObject(keyPeriodColumn));
				// 如果周期更小 重新赋值
				if (compareValue < 0) {
					reval.setObject(keyPeriodColumn, table.getObject(keyPeriodColumn));
				}
			} else {
				// A new group starts a new result row, and later period comparisons in the same
				// group read from it.
				reval.append();
				// 赋值
				for (MetaColumn column2 : migrationParas.getGroupColumnList()) {
					reval.setObject(column2.getKey(), table.getObject(column2.getKey()));
				}
			}
			if (table.next() == false) {
				break;
			}
			// The key is rebuilt for each row and compared with the previous row's key, so a row
			// with an empty group value throws here.
			GroupKey pre = current;
			current = new GroupKey(table, migrationParas, false);
			sameGroup = current.compareTo(pre) == 0;
		}

		return reval;
	}

	/**
	 * 获取行更新状态
	 * <p> 1: 新增 </p>
	 * <p> 3: 删除 </p>
	 * <p> 2: 更新 </p>
	 * <p> -1: 忽略更新 </p>
	 * @param context 上下文
	 * @param dataMigration 迁移映射
	 * @param targetTable 目标表数据
	 * @param currentState 当前状态
	 * @param matchCondition 更新后条件匹配
	 * @param matchOriginalCondition 更新前条件匹配
	 * @return 操作类型
	 * @throws Throwable
	 */
	public int getOperateType(DefaultContext context, MetaDataMigration dataMigration, DataTable targetTable, int currentState, boolean matchCondition, boolean matchOriginalCondition) throws Throwable {
		// -1 is the result whenever no branch below assigns an operation.
		int operateType = -1;
		
		// 已经有更新过数据
		if (currentState == 1
				|| currentState == 2 && targetTable.getState() == 1) {
			
			// 新数据需要新增
			if (checkNewCondition(context, dataMigration, matchCondition)) {
				// Reached when currentState is 1, or 2 while the target row is in state 1: only an
				// insert is possible, and only if the new data passes the condition.
				operateType = 1;
			}
		}// 已经有更新过数据
		else if (currentState == 3
				|| currentState == 2 && targetTable.getState() == 3) {

			// 之前的数据满足执行删除的条件
			if (checkOriginalCondition(context, dataMigration, matchOriginalCondition)) {
				// Reached when currentState is 3, or 2 while the target row is in state 3: only a
				// delete is possible, and it is judged on the original data.
				operateType = 3;
			}
		} else {
			// Otherwise both checks run. Original failing and new passing gives 1, and original
			// passing and new failing gives 3. Both passing gives 2 only when the target state is
			// 2 or 0, and both failing gives -1.
			boolean newMatched = checkNewCondition(context, dataMigration, matchCondition);
			boolean originalMatched = checkOriginalCondition(context, dataMigration, matchOriginalCondition);
			if (originalMatched == false 
					&& newMatched == true) {// 原来数据不符合条件，新数据符合条件,需要新增
				operateType = 1;
			} else if (originalMatched == true 
					&& newMatched == false) {// 之前数据满足条件,现在不满足，需要删除
				operateType = 3;
			} else if (originalMatched == true 
					&& newMatched == true
					// 如果子表已经被执行 更新 ，则忽略下次更新
					&& (targetTable.getState() == 2 || targetTable.getState() == 0)) {

				operateType = 2;
			}
		}
		return operateType;
	}

	/**
	 * 校验新数据是否符合条件
	 * @param context 上下文
	 * @param dataMigration 迁移映射
	 * @param matchCondition 原始条件匹配结果
	 * @return true: 符合条件, 否则false
	 * @throws Throwable
	 */
	private boolean checkNewCondition(DefaultContext context, MetaDataMigration dataMigration, boolean matchCondition)  throws Throwable{
		// When matchCondition is false the expression is not evaluated and false is returned; a
		// null or empty condition simply returns matchCondition.
		boolean reval = matchCondition;
		
		String condition = dataMigration.getCondition();
		if (matchCondition && condition != null && !condition.isEmpty()) {
			
			Object object = context.getMidParser().eval(0, condition, context, null);
			// Both the incoming match and the evaluated expression must be true.
			reval = matchCondition && TypeConvertor.toBoolean(object) ? true : false;
		}
		return reval;
	}
	
	/**
	 * 校验原始数据是否符合条件
	 * @param context 上下文
	 * @param dataMigration 迁移映射
	 * @param matchCondition 原始条件匹配结果
	 * @return true: 符合条件, 否则false
	 * @throws Throwable
	 */
	private boolean checkOriginalCondition(DefaultContext context, MetaDataMigration dataMigration, boolean matchCondition)  throws Throwable{
		// Same short-cuts as checkNewCondition: no evaluation when matchCondition is false or the
		// condition is null or empty.
		boolean reval = matchCondition;
		
		String condition = dataMigration.getCondition();
		if (matchCondition && condition != null && !condition.isEmpty()) {
			// The original-value flag is set only for this evaluation and cleared right after, so
			// later evaluations on the same context run with it off.
			context.setOriginalValue(true);
			
			Object object = context.getMidParser().eval(0, condition, context, null);
			reval = matchCondition && TypeConvertor.toBoolean(object) ? true : false;
			
			context.setOriginalValue(false);
		}
		return reval;
	}
	
	/**
	 * 获取字段原始值(删除更新前的原始值)
	 * @param context 上下文
	 * @param targetTable 目标表数据
	 * @param field 字段元数据
	 * @param operateType 操作状态
	 * @param newValue 原来表达式执行结果
	 * @return 原始值
	 * @throws Throwable
	 */
	public Object getOriginalValue(DefaultContext context, DataTable targetTable, MetaDMSourceField field, int operateType, Object newValue) throws Throwable {
		// Any combination not handled below returns null, such as operateType -1 on a non-group
		// field or an unknown field type on an update.
		Object originalValue = null;
		if (field.getGroupType() != -1) {// 分组列
			
			// For a group column, only an update looks up an old value. Type 0 reads the column
			// named by the definition from the target's original row, type 1 evaluates the
			// definition with the original-value flag set, and type 2 uses the constant. Insert
			// and delete reuse newValue.
			if (operateType == 2) {
				
				switch (field.getType()) {

				case 0:
					originalValue = targetTable.getOriginalObject(field.getDefinition());
					break;
				case 1:
					context.setOriginalValue(true);
					originalValue = context.getMidParser().eval(0, field.getDefinition(), context, null);
					context.setOriginalValue(false);
					break;
				case 2:
					originalValue = field.getConstValue();
					break;
				default:
					break;
				}
			} else {
				originalValue = newValue;
			}
		} else { // 非分组列
			// 其他状态不进行任何操作
			if (operateType == 1) {
				originalValue = null;
			} else if (operateType == 2) {
				
				// A non-group field reads an old value only when its opSign is 0; other operators
				// keep newValue, e.g. a type 0 field with opSign 1 returns newValue.
				if (field.getType() == 0 && field.getOpSign() == 0) {
					originalValue = targetTable.getOriginalObject(field.getDefinition());
				} else if (field.getType() == 1 && field.getOpSign() == 0) {//源表
					context.setOriginalValue(true);
					originalValue = context.getMidParser().eval(0, field.getDefinition(), context, null);
					context.setOriginalValue(false);
				} else {
					originalValue = newValue;
				}
			} else if (operateType == 3) {
				// 使用新值
				originalValue = newValue;
			}
		}
		
		return originalValue;
	}
	/**
	 * 删除增量数据都为0的行
	 * @param targetTable
	 */
	public void optimzationFilter(DataTable targetTable) {
		// Without add-delta columns there is nothing to test, and every row is kept.
		if (migrationParas.getAddDeltaColumnList().size() == 0) {
			return;
		}
		targetTable.beforeFirst();
		while (targetTable.next()) {
			boolean isempty = true;
			for (MetaColumn dataColumn : migrationParas.getAddDeltaColumnList()) {
				BigDecimal primary = TypeConvertor.toBigDecimal(targetTable.getObject(dataColumn.getKey()));
				// One non-zero delta column is enough to keep the row, e.g. deltas 0 and 2 keep it
				// while 0 and 0 remove it.
				if (primary.compareTo(BigDecimal.ZERO) != 0) {
					isempty = false;
					break;
				}
			}
			if ( isempty == true ) {
				targetTable.delete();
				// Stepping back after the delete lets the loop's next() reach the row that
				// followed the deleted one instead of skipping it.
				targetTable.previous();
			}
		}
	}
	
}
