/*
 * Wraps a parsed INSERT statement for sharding. The new value of a sharding column is taken from
 * the VALUES list at the same position as that column in the column list. It is read as a constant
 * or as a 1-based JDBC parameter index. An INSERT has no original value. INSERT ... SELECT is
 * rejected by checkSupportMultiDBs and gives no new value. isNoGroup looks up the target table
 * and, for INSERT ... SELECT, each table in the select, and caches the result.
 */
package com.vellelia.yes.mid.mysqls.sql;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.dbmanager.interceptor.stage.visitor.BaseExpressionVisitor;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;

import java.sql.SQLException;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.insert.Insert;
import net.dallatro.jsqlparser.statement.select.SubSelect;

/**
 * INSERT 语句解析
 * 
 */
public class InsertSqlInfo extends SqlInfo {

	private InsertSqlInfo(String tableName) {
		super(tableName);
		this.insert = null;
	}

	// INSERT 语句对象
	final Insert insert;

	InsertSqlInfo(String sql, Insert insert) {
		super(sql);
		this.insert = insert;
	}

	@Override
	public Statement getStatement() {
		return this.insert;
	}

	@Override
	public String parseTableName() {
		Object obj = null;
		return this.insert.getTable().getName();
	}

	@Override
	protected ColumnValue parseGroupOriginalValue(String columnGroupName) throws SQLException {
		// Always throws, because an INSERT has no earlier row value to route by.
		throw new RuntimeException("分库分表，Insert语句无原值。");
	}

	@Override
	public ColumnValue parseGroupNewValue(String columnGroupName) throws SQLException {
		// 解析INSERT INTO table values(...)部分的值（INSERT INTO table
		// SELECT的方式不支持分库时进库时的新值）
		/*
		 * 分库分表时，按下面的方法从INSERT语句的原值列表中取出分库列的新值（只针对按值分库）
		 */
		if (insert.getItemsList() instanceof SubSelect)
			return null;
		// insert into table ()values()中有()
		List<Column> colList = insert.getColumns();
		int colsize = colList.size();
		for (int i = 0; i < colsize; i++) {
			// Names match case-insensitively and the first match wins. For example, with columns
			// (id, name), VALUES (?, 'x') and sharding column ID, index 0 is used.
			if (columnGroupName.equalsIgnoreCase(colList.get(i).getColumnName())) {
				// 找到了分库列
				List<Expression> exprList = ((ExpressionList) insert.getItemsList()).getExpressions();
				Object columnExt = exprList.get(i);
				ColumnValue colValue = new ColumnValue();
				if (columnExt instanceof JdbcParameter) {
					// indexOf gives the 0-based position of this placeholder among all JDBC
					// parameters of the statement; adding 1 makes it 1-based, e.g. the second ?
					// gives 2.
					colValue.parameterIndex = getJdbcParameters().indexOf((JdbcParameter) columnExt) + 1;
				} else {// 常数
					// The constant's text must parse as a long; a quoted string such as 'x' makes
					// Long.valueOf throw NumberFormatException.
					colValue.value = Long.valueOf(columnExt.toString());
				}
				return colValue;
			}
		}
		// Null when the sharding column is not in the column list.
		return null;
	}

	boolean multiDbChecked = false;

	// 检验SQL是否支持多数据库
	public void checkSupportMultiDBs() {
		if (!multiDbChecked) {
			if (insert.getItemsList() instanceof SubSelect) {
				throw new RuntimeException("分库分表，Insert语句不支持子查询。");
			}
			multiDbChecked = true;
		}
	}

	/**
	 * Null means not yet computed; once set, the cached answer is returned without looking at
	 * TableGroupProps again.
	 */
	Boolean noGroupCache = null;

	@Override
	public boolean isNoGroup() {
		if (noGroupCache == null) {
			boolean hasGroup = false;
			// 语句中的表是否包含分库
			String tableName = this.parseTableName();
			hasGroup = TableGroupProps.getInstance().getTableGroupProp(tableName) != null;
			if (!hasGroup) {
				// Only INSERT ... SELECT names other tables, so only then are the select's tables
				// searched for a group.
				if (this.insert.getItemsList() instanceof SubSelect) {
					RefObject<Boolean> found = new RefObject<>(false);
					((SubSelect) this.insert.getItemsList()).getSelectBody().accept(new BaseExpressionVisitor() {

						@Override
						public void visit(Table tableName) {
							if (!found.getValue()) {
								if (TableGroupProps.getInstance().getTableGroupProp(tableName.getName()) != null) {
									found.setValue(true);
								}
							}
							super.visit(tableName);
						}
					});
					hasGroup = found.getValue();
				}
			}
			noGroupCache = !hasGroup;
		}
		return noGroupCache;
	}
}
