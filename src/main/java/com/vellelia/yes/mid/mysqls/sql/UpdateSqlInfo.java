/*
 * Builds the routing facts for an UPDATE statement. The original shard value is read from the
 * WHERE clause through the select helper. The new value comes from the SET list, where a
 * placeholder is recorded by its 1-based position among the statement's JDBC parameters and any
 * other expression is read as a long. checkSupportMultiDBs rejects subqueries in SET or WHERE once
 * per instance. isNoGroup caches whether the target table, or else any table read in SET or WHERE,
 * has a group setting.
 */
package com.vellelia.yes.mid.mysqls.sql;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.dbmanager.interceptor.stage.visitor.BaseExpressionVisitor;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;

import java.sql.SQLException;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.update.Update;

/**
 * UPDATE 语句解析: routes by the shard column value in the WHERE clause (original value) and, when
 * the statement sets the shard column, by the value it sets (new value).
 */
public class UpdateSqlInfo extends SqlInfo {

	// UPDATE 语句对象
	final Update update;

	UpdateSqlInfo(String sql, Update update) {
		super(sql);
		this.update = update;
	}

	@Override
	public Statement getStatement() {
		return this.update;
	}

	@Override
	public String parseTableName() {
		return this.update.getTable().getName();
	}

	public Expression getWhere() {
		return this.update.getWhere();
	}

	@Override
	protected ColumnValue parseGroupOriginalValue(String columnGroupName) throws SQLException {
		return SelectSqlInfo.parsePrimaryKeyValueInWhere(this.update.getWhere(), columnGroupName, this, null);
	}

	@Override
	public ColumnValue parseGroupNewValue(String columnGroupName) throws SQLException {
		// 从 SET 部分取出分库列的新值；未设置分库列时没有新值
		List<Column> colList = this.update.getColumns();
		// The SET columns and expressions are parallel lists, so expression i is the value
		// assigned to column i.
		List<Expression> exprList = this.update.getExpressions();
		int colsize = colList.size();
		for (int i = 0; i < colsize; i++) {
			// Names are compared ignoring case, and the first matching SET entry is returned, so a
			// column set twice routes by its first value.
			if (columnGroupName.equalsIgnoreCase(colList.get(i).getColumnName())) {
				Expression columnExt = exprList.get(i);
				ColumnValue colValue = new ColumnValue();
				if (columnExt instanceof JdbcParameter) {
					// indexOf is 0-based while JDBC positions start at 1; for example, if SET col
					// = ? holds the third ? of the statement, parameterIndex becomes 3.
					colValue.parameterIndex = getJdbcParameters().indexOf((JdbcParameter) columnExt) + 1;
				} else {// 常数
					// Any non-placeholder expression is parsed from its text, so a string literal
					// or a function call here makes Long.valueOf throw NumberFormatException.
					colValue.value = Long.valueOf(columnExt.toString());
				}
				return colValue;
			}
		}
		// null means the statement does not change the shard column, so there is no new value to
		// route by.
		return null;
	}

	/**
	 * This is set only after both SET and WHERE pass; a check that throws leaves it false, so the
	 * next call checks again.
	 */
	boolean multiDbChecked = false;

	// 检验SQL是否支持多数据库：SET 与 WHERE 中都不得有子查询
	public void checkSupportMultiDBs() {
		if (!multiDbChecked) {
			BaseExpressionVisitor visitor = new BaseExpressionVisitor() {
				@Override
				public void visit(SubSelect subSelect) {
					throw new RuntimeException(
							"SQL不支持分库，UPDATE语句不应该包含子查询" + subSelect.toString() + "，请修改。\n" + UpdateSqlInfo.this.sql);
				}
			};
			// SET expressions are visited before WHERE; the first subquery met throws with that
			// subquery and the whole SQL in the message.
			for (Expression expr : this.update.getExpressions()) {
				expr.accept(visitor);
			}
			if (this.update.getWhere() != null) {
				this.update.getWhere().accept(visitor);
			}
			multiDbChecked = true;
		}
	}

	/**
	 * A Boolean rather than a boolean, so that null can mean the answer has not been worked out
	 * yet.
	 */
	Boolean noGroupCache = null;

	@Override
	public boolean isNoGroup() {
		if (noGroupCache == null) {
			// 语句中的表是否包含分库
			boolean hasGroup = TableGroupProps.getInstance().getTableGroupProp(this.parseTableName()) != null;
			// The target table is not sharded, so tables read in SET or WHERE subqueries decide.
			if (!hasGroup) {
				// A holder is used because the anonymous visitor cannot assign a captured local
				// variable.
				RefObject<Boolean> found = new RefObject<>(false);
				BaseExpressionVisitor visitor = new BaseExpressionVisitor() {

					@Override
					public void visit(Table tableName) {
						// Once a grouped table is found, later tables skip the lookup, but
						// super.visit still runs so the walk carries on.
						if (!found.getValue()) {
							if (TableGroupProps.getInstance().getTableGroupProp(tableName.getName()) != null) {
								found.setValue(true);
							}
						}
						super.visit(tableName);
					}
				};
				for (Expression expr : this.update.getExpressions()) {
					expr.accept(visitor);
				}
				if (this.update.getWhere() != null) {
					this.update.getWhere().accept(visitor);
				}
				hasGroup = found.getValue();
			}
			// For example, an ungrouped target table whose WHERE has a subquery on a grouped table
			// gives hasGroup true, so isNoGroup returns false.
			noGroupCache = !hasGroup;
		}
		return noGroupCache;
	}
}
