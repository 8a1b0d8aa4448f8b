/*
 * Combines several WHERE conditions with AND. SQL output joins each condition's SQL with an and
 * connector, and a row matches only when every condition matches. Table, column and value-range
 * queries are gathered from the conditions in list order. Nested AndExp operands passed to
 * addCondition are flattened into one list, so no parentheses are produced between conditions.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.datastruct.meta.MetaDataStructTable;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 实用时，请保证每个Clause之间不需要在此体现括号。
 */
class AndExp extends WhereExp {

	/**
	 * Starts with the two constructor operands, in the order given; addCondition appends to this
	 * list.
	 */
	private List<WhereExp> conditions = null;

	public AndExp(WhereExp leftClause, WhereExp rightClause) {
		conditions = new ArrayList<WhereExp>();
		conditions.add(leftClause);
		conditions.add(rightClause);
	}
	
	/**
	 * Flattens recursively: adding (a and b) to (x and y) yields x, y, a, b rather than a nested
	 * entry. Other expressions are appended as they are, duplicates included.
	 */
	public AndExp addCondition(WhereExp condition) {
		if (condition instanceof AndExp) {
			for (WhereExp c : ((AndExp) condition).conditions) {
				this.addCondition(c);
			}
		} else {
			conditions.add(condition);
		}
		return this;
	}

	@Override
	public SqlString toSQL() throws Throwable {
		SqlString sb = new SqlString(128);
		// Every condition, the first included, is prefixed with the connector, which is why the
		// left side of the buffer is trimmed after the loop.
		for (WhereExp condition : conditions) {
			sb.append(" and ").append(condition.toSQL());
		}
		sb.deleteLeft(4);
		return sb;
	}

	@Override
	public SqlString toSQL(SqlString sb) throws Throwable {
		int size = conditions.size();
		for (int i = 0; i < size; i++) {
			WhereExp cond = conditions.get(i);
			if (i != 0) {
				sb.append(" and ");
			}
			cond.toSQL(sb);
		}
		return sb;
	}

	@Override
	public List<MetaDataStructTable> getTables() {
		List<MetaDataStructTable> result = new ArrayList<MetaDataStructTable>();
		MetaDataStructTable table;
		// A null table list from a condition counts as empty. Duplicates are dropped by equals,
		// keeping first-seen order.
		for (WhereExp condition : conditions) {
			List<MetaDataStructTable> tableList = condition.getTables();
			int size = tableList == null ? 0 : tableList.size();
			for (int i = 0; i < size; i++) {
				table = tableList.get(i);
				if (!result.contains(table)) {
					result.add(table);
				}
			}
		}
		return result;
	}

	@Override
	boolean matches(DataTable dataTable, int pos, boolean isOriginalPos)
			throws Throwable {
		for (WhereExp condition : conditions) {
			if (!condition.matches(dataTable, pos, isOriginalPos)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean hasColumnWhereClause(ColumnExp column) {
		for (WhereExp condition : conditions) {
			if (condition.hasColumnWhereClause(column)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<ColumnExp> getColumns(MetaDataStructTable table)
			throws Throwable {
		List<ColumnExp> result = new ArrayList<ColumnExp>();
		for (WhereExp condition : conditions) {
			List<ColumnExp> conditionColumns = condition.getColumns(table);
			for (ColumnExp column : conditionColumns) {
				if (!result.contains(column)) {
					result.add(column);
				}
			}
		}
		return result;
	}

	@Override
	public Object getColumnValue(ColumnExp column) {
		// Only the first condition that references the column supplies its value; later ones are
		// ignored.
		for (WhereExp condition : conditions) {
			if (condition.hasColumnWhereClause(column)) {
				return condition.getColumnValue(column);
			}
		}
		return null;
	}

	public List<WhereExp> getConditions() {
		return conditions;
	}

	@Override
	protected ValueRange getValueRange(ColumnExp column) {
		ValueRange range = null;
		// Folding starts from null, and each condition's range, null ones included, is passed to
		// ValueRange.merge.
		for(WhereExp c : conditions) {
			ValueRange r = c.getValueRange(column);
			range = ValueRange.merge(range, r);
			
		}
		return range;
	}
}
