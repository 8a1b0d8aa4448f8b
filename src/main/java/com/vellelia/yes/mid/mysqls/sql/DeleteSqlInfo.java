/*
 * Wraps a parsed DELETE statement for sharding. The target table name comes from the statement,
 * and the original value of a sharding column is read from the WHERE clause through SelectSqlInfo.
 * A DELETE has no new value. checkSupportMultiDBs rejects a WHERE clause that contains a subquery.
 * isNoGroup finds out whether the target table or any table in the WHERE clause has an entry in
 * TableGroupProps. Each of these two does its work once and keeps the outcome.
 */
package com.vellelia.yes.mid.mysqls.sql;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.dbmanager.interceptor.stage.visitor.BaseExpressionVisitor;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;

import java.sql.SQLException;

import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.delete.Delete;
import net.dallatro.jsqlparser.statement.select.SubSelect;

public class DeleteSqlInfo extends SqlInfo {

	private DeleteSqlInfo(String tableName) {
		super(tableName);
		this.delete = null;
	}

	// 删除的SQL语句对象
	final Delete delete;

	DeleteSqlInfo(String sql, Delete delete) {
		super(sql);
		this.delete = delete;
	}

	@Override
	public Statement getStatement() {
		return this.delete;
	}

	@Override
	public String parseTableName() {
		return this.delete.getTable().getName();
	}

	@Override
	public ColumnValue parseGroupOriginalValue(String columnGroupName) throws SQLException {
		/*
		 * 分库分表时，按下面的方法从查询的Where语句中取出条件中分库列的值（按主键查询，按原值分库）
		 */
		return SelectSqlInfo.parsePrimaryKeyValueInWhere(this.delete.getWhere(), columnGroupName, this, null);
	}

	@Override
	public ColumnValue parseGroupNewValue(String columnGroupName) throws SQLException {
		// A DELETE writes no column value, so there is never a new value to route by.
		return null;
	}

	/**
	 * Set only after the check passes; a subquery throws before this line, so the check runs again
	 * on the next call.
	 */
	boolean multiDbChecked = false;

	// 检验SQL是否支持多数据库
	public void checkSupportMultiDBs() {
		if (!multiDbChecked) {
			if (this.delete.getWhere() != null) {
				this.delete.getWhere().accept(new BaseExpressionVisitor() {
					@Override
					public void visit(SubSelect subSelect) {
						throw new RuntimeException(
								"SQL不支持分库，DELETE语句不应该包含子查询" + subSelect.toString() + "，请修改。\n" + DeleteSqlInfo.this.sql);
					}
				});

			}
			multiDbChecked = true;
		}
	}

	/**
	 * Null means not yet computed; the first answer is cached, so later changes in TableGroupProps
	 * are not seen by this instance.
	 */
	Boolean noGroupCache = null;

	@Override
	public boolean isNoGroup() {
		if (noGroupCache == null) {
			boolean hasGroup = false;
			// 语句中的表是否包含分库
			String tableName = this.parseTableName();
			hasGroup = TableGroupProps.getInstance().getTableGroupProp(tableName) != null;
			// The target table has no group, so the WHERE clause is searched for any other table
			// that has one.
			if (!hasGroup) {

				RefObject<Boolean> found = new RefObject<>(false);
				BaseExpressionVisitor visitor = new BaseExpressionVisitor() {

					@Override
					public void visit(Table tableName) {
						// After the first grouped table is found the lookup is skipped, but super
						// is still called so the walk goes on.
						if (!found.getValue()) {
							if (TableGroupProps.getInstance().getTableGroupProp(tableName.getName()) != null) {
								found.setValue(true);
							}
						}
						super.visit(tableName);
					}
				};
				if (this.delete.getWhere() != null) {
					this.delete.getWhere().accept(visitor);
				}
				hasGroup = found.getValue();
			}
			noGroupCache = !hasGroup;
		}
		return noGroupCache;
	}
}
