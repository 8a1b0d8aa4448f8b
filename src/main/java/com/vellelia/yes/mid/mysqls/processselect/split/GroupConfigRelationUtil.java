/*
 * Decides whether a join in a parsed select links a table to a relation table registered in
 * GroupConfig.instance. It does this by finding a column-equals-column test in an ON or WHERE
 * expression. The entry points isRelationJoin and getRelationJoins call hasRelationCondition. That
 * method walks parentheses and AND branches down to each EqualsTo, then uses isRelationTable and
 * isRelationColumn to check the tables and columns. Columns are matched to from items by reference
 * through getExtendFromItem, so that link must already be set on each Column before these calls.
 */
package com.vellelia.yes.mid.mysqls.processselect.split;

import com.vellelia.yes.mid.mysqls.group.DataObjectRelationTable;
import com.vellelia.yes.mid.mysqls.group.GroupConfig;
import com.vellelia.yes.mid.mysqls.group.RefDataObject;
import com.vellelia.yes.mid.mysqls.processselect.SplitSelectIntoGroup;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;

public class GroupConfigRelationUtil {

	/**
	 * A join counts only when its right item is itself a relation table and either the ON clause
	 * or, failing that, the WHERE clause holds a qualifying equality for that item.
	 */
	public static boolean isRelationJoin(Join join, Expression where) {
		if (isRelationTable(join.getRightItem())) {
			if (hasRelationCondition(join.getRightItem(), join
					.getOnExpression())
					|| hasRelationCondition(join.getRightItem(), where)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * fromItem不能是Join。。。
	 * */
	public static boolean isRelationTable(FromItem fromItem) {
		if (fromItem instanceof Table) {
			Table table = (Table) fromItem;
			if (GroupConfig.instance.getDataObjectRelationTable(table.getName()) != null) {
				return true;
			}
		}
		return false;
	}

	public static boolean isRelationColumn(Column joinColumn) {
		// A column whose owning item is unset or is not a plain table is never a relation column.
		FromItem fromItem = joinColumn.getExtendFromItem();
		if (fromItem instanceof Table) {
			Table table = (Table) fromItem;
			DataObjectRelationTable relationTable = GroupConfig.instance
					.getDataObjectRelationTable(table.getName());
			if (relationTable == null) {
				return false;
			}
			for (RefDataObject refDataObject : relationTable
					.getRefDataObjects()) {
				// The name comparison ignores case, and the first matching ref ends the loop.
				if (refDataObject.refSOIDColumnName
						.equalsIgnoreCase(joinColumn.getColumnName())) {
					return true;
				}
			}
		}
		return false;
	}

	// 注意返回值使用
	public static List<Join> getRelationJoins(FromItem matchFromItem,
			List<?> joins, Expression where) {
		// Returns a new list; a join is kept when its ON clause holds a matching condition, or when
		// the shared WHERE holds one for matchFromItem and one for the join's own table.
		ArrayList<Join> result = new ArrayList<Join>();
		for (Object tmp : joins) {
			Join join = (Join) tmp;
			if (hasRelationCondition(matchFromItem, join.getOnExpression())
					|| hasRelationCondition(matchFromItem, where)
					&& hasRelationCondition(join.getRightItem(), where)) {
				result.add(join);
			}
		}
		return result;
	}

	/**
	 * matchFromItem 跟当前table，或者 其join表 相关联
	 * */
	private static boolean hasRelationCondition(FromItem matchFromItem,
			Expression expression) {
		// A missing ON or WHERE clause yields false.
		if (expression == null) {
			return false;
		}
		if (expression instanceof Parenthesis) {
			return hasRelationCondition(matchFromItem,
					((Parenthesis) expression).getExpression());
		} else if (expression instanceof AndExpression) {
			// Only AND is walked, and its right side is checked only when the left side fails. An
			// OR or any other operator falls through to the final false, so a relation inside an
			// OR branch is not seen.
			boolean result = hasRelationCondition(matchFromItem,
					((AndExpression) expression).getLeftExpression());
			if (!result) {
				result = hasRelationCondition(matchFromItem,
						((AndExpression) expression).getRightExpression());
			}
			return result;
		} else if (expression instanceof EqualsTo) {
			Expression leftExpression = ((BinaryExpression) expression)
					.getLeftExpression();
			Expression rightExpression = ((BinaryExpression) expression)
					.getRightExpression();
			// Both sides must be column references, so an equality against a literal never
			// qualifies.
			if (leftExpression instanceof Column
					&& rightExpression instanceof Column) {
				Column leftColumn = (Column) leftExpression;
				Column rightColumn = (Column) rightExpression;

				// When matchFromItem is a relation table on either side, one column must be a ref
				// column of its relation table and the other column's name must pass
				// isJoinFieldSameDataObject. This branch returns either way, so the branches below
				// are not tried.
				if (isRelationTable(matchFromItem)
						&& (matchFromItem == leftColumn.getExtendFromItem() || matchFromItem == rightColumn
								.getExtendFromItem())) {
					if (isRelationColumn(rightColumn)
							&& SplitSelectIntoGroup
									.isJoinFieldSameDataObject(leftColumn
											.getColumnName()) || isRelationColumn(leftColumn)
							&& SplitSelectIntoGroup
									.isJoinFieldSameDataObject(rightColumn
											.getColumnName())) {
						return true;
					}
					return false;
				}

				// Here matchFromItem is the left column's table. The right column must belong to a
				// relation table and be one of its ref columns, and the left column name must pass
				// isJoinFieldSameDataObject.
				if (matchFromItem == leftColumn.getExtendFromItem()
						&& isRelationTable(rightColumn.getExtendFromItem())) {
					if (isRelationColumn(rightColumn)
							&& SplitSelectIntoGroup
									.isJoinFieldSameDataObject(leftColumn
											.getColumnName())) {
						return true;
					}
					return false;
				}
				// Same test as the branch above with the sides swapped.
				if (matchFromItem == rightColumn.getExtendFromItem()
						&& isRelationTable(leftColumn.getExtendFromItem())) {
					if (isRelationColumn(leftColumn)
							&& SplitSelectIntoGroup
									.isJoinFieldSameDataObject(rightColumn
											.getColumnName())) {
						return true;
					}
					return false;
				}
			}
		}
		return false;
	}

}
