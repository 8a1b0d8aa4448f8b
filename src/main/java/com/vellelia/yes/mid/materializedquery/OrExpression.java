/*
 * Joins two where-clause subtrees with or. It renders them as one SQL condition, matches a row
 * when either side does, and merges the tables and columns both sides refer to. When both sides
 * report the same table or column key, the left side's entry is kept.
 */
package com.vellelia.yes.mid.materializedquery;

import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.List;

class OrExpression extends WhereExpression {
	private WhereExpression left = null;
	private WhereExpression right = null;

	public OrExpression(WhereExpression left, WhereExpression right) {
		super();
		this.left = left;
		this.right = right;
	}

	@Override
	public SqlString toSQL(boolean noBinding) throws Throwable {
		// Only nested and/or operands get parentheses; comparisons do not. For example, left a=1
		// and b=2 with right c=3 renders as (a=1 and b=2) or c=3.
		boolean parenLeft = left instanceof AndExpression || left instanceof OrExpression;
		boolean parenRight = right instanceof AndExpression || right instanceof OrExpression;

		return new SqlString(128).append(parenLeft ? "(" : "").append(left.toSQL(noBinding))
				.append(parenLeft ? ")" : "").append(" or ").append(parenRight ? "(" : "")
				.append(right.toSQL(noBinding)).append(parenRight ? ")" : "");
	}

	@Override
	public SqlString toSQL(SqlString sq, boolean noBinding) throws Throwable {
		boolean parenLeft = left instanceof AndExpression || left instanceof OrExpression;
		boolean parenRight = right instanceof AndExpression || right instanceof OrExpression;

		sq.append(parenLeft ? "(" : "");
		// Writes into the caller's buffer in the same order as the one-argument form, continuing
		// on the buffer each child's toSQL returns.
		left.toSQL(sq, noBinding).append(parenLeft ? ")" : "").append(" or ").append(parenRight ? "(" : "");
		right.toSQL(sq, noBinding).append(parenRight ? ")" : "");

		return sq;
	}

	@Override
	public List<MetaTable> getMetaTables() {
		// Extends the list returned by the left side in place with right-side tables it does not
		// already contain, compared by equals.
		List<MetaTable> leftTables = this.left.getMetaTables();
		List<MetaTable> rightTables = this.right.getMetaTables();

		if (rightTables.size() == 0) {
			return leftTables;
		} else {
			for (int i = 0; i < rightTables.size(); i++) {
				if (!leftTables.contains(rightTables.get(i))) {
					leftTables.add(rightTables.get(i));
				}
			}

			return leftTables;
		}
	}

	@Override
	boolean matches(DataTable row, int pos, boolean outerTransSucceeded) throws Throwable {
		// Short-circuits, so the right side is not evaluated once the left side matches.
		return this.left.matches(row, pos, outerTransSucceeded)
				|| this.right.matches(row, pos, outerTransSucceeded);
	}

	@Override
	boolean isEquivalentTo(WhereExpression other) throws Throwable {
		// Equivalence is positional, so a or b is not equivalent to b or a.
		if (other instanceof OrExpression) {
			OrExpression otherOrExpr = (OrExpression) other;
			return (this.left.isEquivalentTo(otherOrExpr.left)
					&& this.right.isEquivalentTo(otherOrExpr.right));
		}

		return false;
	}

	@Override
	public boolean hasMetaColumnWhereClause(MetaColumn column) {
		return this.left.hasMetaColumnWhereClause(column) || this.right.hasMetaColumnWhereClause(column);
	}

	@Override
	public HashMap<String, MetaColumn> getMetaColumns() throws Throwable {
		HashMap<String, MetaColumn> hash = this.left.getMetaColumns();
		HashMap<String, MetaColumn> _right = this.right.getMetaColumns();

		for (String key : _right.keySet()) {
			if (!hash.containsKey(key)) {
				hash.put(key, _right.get(key));
			}
		}

		return hash;
	}

	@Override
	public Object getMetaColumnValue(MetaColumn column) {
		// Reads from the left side when it has a condition on the column. Otherwise it defers to
		// the right side, whether or not that side has one.
		if (this.left.hasMetaColumnWhereClause(column)) {
			return this.left.getMetaColumnValue(column);
		} else {
			return this.right.getMetaColumnValue(column);
		}
	}

	@Override
	public MetaColumn getMetaColumn() throws Exception {
		// An or can cover several columns, so there is no single column to return.
		throw new Exception("不应该跑到这里");
	}

}
