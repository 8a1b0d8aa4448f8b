/*
 * Rewrites the column references in a parsed SELECT tree in place, using the replacement rules
 * held in a ChangedFromItems list. One visitor object implements the expression, items-list,
 * from-item, order-by, select-item and select callbacks. Each expression visit leaves its result
 * in lastExpression, which the parent reads right after accept to decide whether to write the
 * child back. visit(PlainSelect) drives the walk in this order: select items, join ON conditions,
 * GROUP BY, ORDER BY, WHERE and HAVING; it saves and restores currentSelect so nested subqueries
 * see their own select. A Column is looked up through each ChangedFromItem's checkColumn, newest
 * entry first, or through the select's own items when there are no rules.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.expression.AllComparisonExpression;
import net.dallatro.jsqlparser.expression.AnyComparisonExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.DateValue;
import net.dallatro.jsqlparser.expression.DoubleValue;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.InverseExpression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.NullValue;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.StringValue;
import net.dallatro.jsqlparser.expression.TimeValue;
import net.dallatro.jsqlparser.expression.TimestampValue;
import net.dallatro.jsqlparser.expression.WhenClause;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Addition;
import net.dallatro.jsqlparser.expression.operators.arithmetic.BitwiseAnd;
import net.dallatro.jsqlparser.expression.operators.arithmetic.BitwiseOr;
import net.dallatro.jsqlparser.expression.operators.arithmetic.BitwiseXor;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Concat;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Division;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Modulo;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Between;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.ExistsExpression;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsListVisitor;
import net.dallatro.jsqlparser.expression.operators.relational.LikeExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Matches;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.MultiInExpression;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.FromItemVisitor;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.OrderByVisitor;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SelectItemVisitor;
import net.dallatro.jsqlparser.statement.select.SelectVisitor;
import net.dallatro.jsqlparser.statement.select.SubJoin;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

/**
 * 替换列
 * 
 */
public class SelectChangeColumnVisitor implements ExpressionVisitor, ItemsListVisitor, FromItemVisitor,
		OrderByVisitor, SelectItemVisitor, SelectVisitor {

	/**
	 * The innermost select being walked; it is handed to checkColumn and read for its joins, so a
	 * Column must not be visited before a PlainSelect visit has set it.
	 */
	PlainSelect currentSelect;
	/**
	 * Holds the result of the last expression visit: the node itself, or the replacement chosen
	 * for a Column. A parent must read it right after accept, because visiting another child
	 * overwrites it.
	 */
	Expression lastExpression;
	/**
	 * Shared replacement rules, read on every Column visit; this class never adds entries to it.
	 */
	ChangedFromItems changedFromItems;
	/**
	 * True only while a GROUP BY or ORDER BY entry is being visited. visit(Column) copies it onto
	 * each ChangedFromItem for the length of one checkColumn call and then resets that item's flag
	 * to false.
	 */
	public boolean isFromGroupByOrderBy;

	/**
	 * The ChangedFromItems is kept by reference, and its list is re-read on each Column visit, so
	 * entries the caller adds later are seen by later visits.
	 */
	public SelectChangeColumnVisitor(ChangedFromItems changedFromItems) {
		this.changedFromItems = changedFromItems;
	}

	@Override
	public void visit(NullValue nullValue) {
		// Literals and parameters contain no columns; they return themselves, so a parent's
		// write-back leaves them in place.
		lastExpression = nullValue;
	}

	@Override
	public void visit(Function function) {
		// visit(ExpressionList) handles the parameters and swaps bare Column arguments in the
		// list. When the only argument is a call to the same function name (ignoring case), the
		// nesting is collapsed. For example, MAX(MAX(x)) takes the inner argument list (x), and
		// lastExpression becomes the inner node, so a parent that writes back receives the inner
		// call.
		if (function.getParameters() != null) {
			function.getParameters().accept(this);
			Object firstExp = function.getParameters().getExpressions().get(0);
			if (firstExp instanceof Function && function.getParameters().getExpressions().size() == 1
					&& ((Function) firstExp).getName().equalsIgnoreCase(function.getName())) {
				lastExpression = (Expression) firstExp;
				function.setParameters(((Function) firstExp).getParameters());
			} else
				lastExpression = function;
		} else
			lastExpression = function;

	}

	@Override
	public void visit(InverseExpression inverse) {
		// The NOT operand is always written back, whether or not it was a Column.
		inverse.getExpression().accept(this);
		inverse.setExpression(lastExpression);
		lastExpression = inverse;
	}

	@Override
	public void visit(JdbcParameter parameter) {
		lastExpression = parameter;
	}

	@Override
	public void visit(DoubleValue doubleValue) {
		lastExpression = doubleValue;
	}

	@Override
	public void visit(LongValue longValue) {
		lastExpression = longValue;
	}

	@Override
	public void visit(DateValue dateValue) {
		lastExpression = dateValue;
	}

	@Override
	public void visit(TimeValue timeValue) {
		lastExpression = timeValue;
	}

	@Override
	public void visit(TimestampValue timestampValue) {
		lastExpression = timestampValue;
	}

	@Override
	public void visit(Parenthesis parenthesis) {
		// Only a bare Column inside the parentheses is swapped; a nested operator is rewritten in
		// place and keeps its node.
		parenthesis.getExpression().accept(this);
		if (parenthesis.getExpression() instanceof Column)
			parenthesis.setExpression(lastExpression);
		lastExpression = parenthesis;
	}

	@Override
	public void visit(StringValue stringValue) {
		lastExpression = stringValue;
	}

	@Override
	public void visit(Addition addition) {
		// Arithmetic, concatenation and bitwise operators always write both sides back. A
		// non-Column child returns itself, so for that child the set changes nothing.
		addition.getLeftExpression().accept(this);
		addition.setLeftExpression(lastExpression);
		addition.getRightExpression().accept(this);
		addition.setRightExpression(lastExpression);
		lastExpression = addition;
	}

	@Override
	public void visit(Division division) {
		division.getLeftExpression().accept(this);
		division.setLeftExpression(lastExpression);
		division.getRightExpression().accept(this);
		division.setRightExpression(lastExpression);
		lastExpression = division;
	}

	@Override
	public void visit(Multiplication multiplication) {
		multiplication.getLeftExpression().accept(this);
		multiplication.setLeftExpression(lastExpression);
		multiplication.getRightExpression().accept(this);
		multiplication.setRightExpression(lastExpression);
		lastExpression = multiplication;
	}

	@Override
	public void visit(Subtraction subtraction) {
		subtraction.getLeftExpression().accept(this);
		subtraction.setLeftExpression(lastExpression);
		subtraction.getRightExpression().accept(this);
		subtraction.setRightExpression(lastExpression);
		lastExpression = subtraction;
	}

	@Override
	public void visit(Modulo modulo) {
		modulo.getLeftExpression().accept(this);
		modulo.setLeftExpression(lastExpression);
		modulo.getRightExpression().accept(this);
		modulo.setRightExpression(lastExpression);
		lastExpression = modulo;
	}

	@Override
	public void visit(AndExpression and) {
		// AND/OR do not write back their operands. Any replacement relies on the comparison nodes
		// below them and on the in-place Column rename.
		and.getLeftExpression().accept(this);
		and.getRightExpression().accept(this);
		lastExpression = and;
	}

	@Override
	public void visit(OrExpression or) {
		// OR follows the same rule as AND: only the nodes below it are rewritten.
		or.getLeftExpression().accept(this);
		or.getRightExpression().accept(this);
		lastExpression = or;
	}

	@Override
	public void visit(Between between) {
		// The left operand is always replaced; a range bound only when it was a bare Column.
		between.getLeftExpression().accept(this);
		between.setLeftExpression(lastExpression);
		between.getBetweenExpressionStart().accept(this);
		if (between.getBetweenExpressionStart() instanceof Column)
			between.setBetweenExpressionStart(lastExpression);
		between.getBetweenExpressionEnd().accept(this);
		if (between.getBetweenExpressionEnd() instanceof Column)
			between.setBetweenExpressionEnd(lastExpression);
		lastExpression = between;
	}

	@Override
	public void visit(EqualsTo equalsTo) {
		// A comparison swaps a side only when that side was a bare Column. A side that is itself
		// an expression keeps its node and is changed in place. For example, in a.x = b.y with
		// both columns mapped, both sides end up as the replacement expressions.
		equalsTo.getLeftExpression().accept(this);
		if (equalsTo.getLeftExpression() instanceof Column)
			equalsTo.setLeftExpression(lastExpression);
		equalsTo.getRightExpression().accept(this);
		if (equalsTo.getRightExpression() instanceof Column)
			equalsTo.setRightExpression(lastExpression);
		lastExpression = equalsTo;
	}

	@Override
	public void visit(GreaterThan greaterThan) {
		greaterThan.getLeftExpression().accept(this);
		if (greaterThan.getLeftExpression() instanceof Column)
			greaterThan.setLeftExpression(lastExpression);
		greaterThan.getRightExpression().accept(this);
		if (greaterThan.getRightExpression() instanceof Column)
			greaterThan.setRightExpression(lastExpression);
		lastExpression = greaterThan;
	}

	@Override
	public void visit(GreaterThanEquals greaterThanEquals) {
		greaterThanEquals.getLeftExpression().accept(this);
		if (greaterThanEquals.getLeftExpression() instanceof Column)
			greaterThanEquals.setLeftExpression(lastExpression);
		greaterThanEquals.getRightExpression().accept(this);
		if (greaterThanEquals.getRightExpression() instanceof Column)
			greaterThanEquals.setRightExpression(lastExpression);
		lastExpression = greaterThanEquals;
	}

	@Override
	public void visit(InExpression inExpression) {
		inExpression.getLeftExpression().accept(this);
		// The IN left operand is always written back. The item list is visited only for its side
		// effects: an ExpressionList swaps bare Columns in place, and a subquery is walked under
		// its own currentSelect.
		inExpression.setLeftExpression(lastExpression);
		inExpression.getItemsList().accept(this);
		lastExpression = inExpression;
	}

	@Override
	public void visit(MultiInExpression multiInExp) {
		// Each tuple column is visited only for its in-place rename; a non-Column replacement from
		// checkColumn is not stored anywhere.
		for (Column col : multiInExp.getColumnList()) {
			col.accept(this);
		}
		lastExpression = multiInExp;
	}

	@Override
	public void visit(IsNullExpression isNull) {
		isNull.getLeftExpression().accept(this);
		// The IS NULL operand is always written back.
		isNull.setLeftExpression(lastExpression);
		lastExpression = isNull;
	}

	@Override
	public void visit(LikeExpression like) {
		// Both LIKE operands are always written back, including the pattern side.
		like.getLeftExpression().accept(this);
		like.setLeftExpression(lastExpression);
		like.getRightExpression().accept(this);
		like.setRightExpression(lastExpression);
		lastExpression = like;
	}

	@Override
	public void visit(MinorThan minorThan) {
		minorThan.getLeftExpression().accept(this);
		if (minorThan.getLeftExpression() instanceof Column)
			minorThan.setLeftExpression(lastExpression);
		minorThan.getRightExpression().accept(this);
		if (minorThan.getRightExpression() instanceof Column)
			minorThan.setRightExpression(lastExpression);
		lastExpression = minorThan;
	}

	@Override
	public void visit(MinorThanEquals minorThanEquals) {
		minorThanEquals.getLeftExpression().accept(this);
		if (minorThanEquals.getLeftExpression() instanceof Column)
			minorThanEquals.setLeftExpression(lastExpression);
		minorThanEquals.getRightExpression().accept(this);
		if (minorThanEquals.getRightExpression() instanceof Column)
			minorThanEquals.setRightExpression(lastExpression);
		lastExpression = minorThanEquals;
	}

	@Override
	public void visit(NotEqualsTo notEqualsTo) {
		notEqualsTo.getLeftExpression().accept(this);
		if (notEqualsTo.getLeftExpression() instanceof Column)
			notEqualsTo.setLeftExpression(lastExpression);
		notEqualsTo.getRightExpression().accept(this);
		if (notEqualsTo.getRightExpression() instanceof Column)
			notEqualsTo.setRightExpression(lastExpression);
		lastExpression = notEqualsTo;
	}

	@Override
	public void visit(Column column) {
		// Entries are tried from the last to the first, and the first non-null checkColumn result
		// wins; with three entries, index 2 is asked before 1 and 0. A Column result is also
		// copied onto this node's name and table, so other references to this same node (for
		// example AND operands or IN tuples that get no write-back) see the rename.
		Expression expression = null;
		List<ChangedFromItem> itms = changedFromItems.getDatas();
		if (itms != null && itms.size() > 0) {
			for (int i = itms.size() - 1; i >= 0; i--) {
				ChangedFromItem itm = itms.get(i);
				// The GROUP BY/ORDER BY flag is lent to the item only for this call and cleared
				// right after, whether or not a match was found.
				itm.isFromGroupByOrderBy=isFromGroupByOrderBy;
				 expression = itm.checkColumn(column, currentSelect);
				 itm.isFromGroupByOrderBy=false;
				if (expression != null) {
					lastExpression = expression;
					if (expression instanceof Column) {
						column.setColumnName(((Column) expression).getColumnName());
						column.setTable(((Column) expression).getTable());
					}
					return;
				}
			}
		} else if ((column.getTable() == null || column.getTable().getWholeTableName() == null)
				&& currentSelect.getJoins() != null) {
			// 在select中寻找
			Object selectColumn = ParseHelper.getParsedSqlUtil().findObjectByColumnOrExpression(currentSelect, column, true,
					null, null);
			// Runs only with no rules, an unqualified column and a select with joins. The column
			// is matched against the select's own items. For a matched plain column, or a select
			// expression that is a plain column, the name and table are copied in; any other match
			// leaves the column unchanged.
			if (selectColumn != null) {
				if (selectColumn instanceof SelectExpressionItem
						&& ((SelectExpressionItem) selectColumn).getExpression() instanceof Column) {
					Column itm = (Column) ((SelectExpressionItem) selectColumn).getExpression();
					column.setColumnName(itm.getColumnName());
					column.setTable(itm.getTable());
				} else if (selectColumn instanceof Column) {
					Column itm = (Column) selectColumn;
					column.setColumnName(itm.getColumnName());
					column.setTable(itm.getTable());
				}
				lastExpression = column;
				return;
			}
		}

		// No rule matched, so the column returns itself and parents leave it where it is.
		lastExpression = column;

	}

	@Override
	public void visit(SubSelect subSelect) {
		// A subquery is walked as its own select; visit(PlainSelect) sets currentSelect for it and
		// restores the outer one on return.
		subSelect.getSelectBody().accept(this);
		lastExpression = subSelect;
	}

	@Override
	public void visit(CaseExpression caseExpression) {
		// The switch and else expressions are written back only when they were a bare Column.
		// A WhenClause stores its rewritten THEN value.
		Expression swithcEx = caseExpression.getSwitchExpression();
		if (swithcEx != null) {
			swithcEx.accept(this);
			if (swithcEx instanceof Column)
				caseExpression.setSwitchExpression(lastExpression);
		}
		// WHEN clauses are not written back into the case; each clause updates its own THEN value.
		for (Expression w : (List<Expression>) caseExpression.getWhenClauses()) {
			w.accept(this);
		}
		Expression elseEx = caseExpression.getElseExpression();
		if (elseEx != null) {
			elseEx.accept(this);
			if (elseEx instanceof Column)
				caseExpression.setElseExpression(lastExpression);
		}
		lastExpression = caseExpression;

	}

	@Override
	public void visit(WhenClause whenClause) {
		// The WHEN condition is only rewritten in place. lastExpression is left holding the THEN
		// result rather than the clause, and visit(CaseExpression) ignores it.
		whenClause.getWhenExpression().accept(this);
		whenClause.getThenExpression().accept(this);
		whenClause.setThenExpression(lastExpression);
	}

	@Override
	public void visit(ExistsExpression exists) {
		// EXISTS only walks its subquery, which has its own currentSelect.
		exists.getRightExpression().accept(this);
		lastExpression = exists;
	}

	@Override
	public void visit(AllComparisonExpression allComparison) {
		// The cast selects the ExpressionVisitor overload of accept, so control lands in
		// visit(SubSelect).
		allComparison.GetSubSelect().accept((ExpressionVisitor) this);
		lastExpression = allComparison;
	}

	@Override
	public void visit(AnyComparisonExpression anyComparison) {
		anyComparison.GetSubSelect().accept((ExpressionVisitor) this);
		lastExpression = anyComparison;
	}

	@Override
	public void visit(Concat concat) {
		concat.getLeftExpression().accept(this);
		concat.setLeftExpression(lastExpression);
		concat.getRightExpression().accept(this);
		concat.setRightExpression(lastExpression);
		lastExpression = concat;
	}

	@Override

	public void visit(Matches matches) {
		// MATCHES is not descended into; it returns itself.
		lastExpression = matches;
	}

	@Override
	public void visit(BitwiseAnd bitwiseAnd) {
		bitwiseAnd.getLeftExpression().accept(this);
		bitwiseAnd.setLeftExpression(lastExpression);
		bitwiseAnd.getRightExpression().accept(this);
		bitwiseAnd.setRightExpression(lastExpression);
		lastExpression = bitwiseAnd;
	}

	@Override
	public void visit(BitwiseOr bitwiseOr) {
		bitwiseOr.getLeftExpression().accept(this);
		bitwiseOr.setLeftExpression(lastExpression);
		bitwiseOr.getRightExpression().accept(this);
		bitwiseOr.setRightExpression(lastExpression);
		lastExpression = bitwiseOr;
	}

	@Override
	public void visit(BitwiseXor bitwiseXor) {
		bitwiseXor.getLeftExpression().accept(this);
		bitwiseXor.setLeftExpression(lastExpression);
		bitwiseXor.getRightExpression().accept(this);
		bitwiseXor.setRightExpression(lastExpression);
		lastExpression = bitwiseXor;
	}

	@Override
	public void visit(ExpressionList expressionList) {
		// An element is swapped by index only when it was a bare Column that came back as a
		// different object. A null element is skipped and stays null.
		List<Expression> expList = (List<Expression>) expressionList.getExpressions();
		for (int i = 0; i < expList.size(); i++) {
			Expression expression = expList.get(i);
			if (expression != null) {
				expression.accept(this);
			}
			if (expression instanceof Column && expression != lastExpression) {
				expList.set(i, lastExpression);
			}
		}
	}

	/**
	 * Tables and sub-joins in FROM are not descended into; columns are rewritten only in
	 * expressions and select items.
	 */
	@Override
	public void visit(Table table) {
	}

	@Override
	public void visit(SubJoin subJoin) {
	}

	/**
	 * Star items are handled by visit(PlainSelect) after this no-op visit.
	 */
	@Override
	public void visit(AllColumns allColumns) {
	}

	@Override
	public void visit(AllTableColumns allTableColumns) {
	}

	@Override
	public void visit(SelectExpressionItem item) {
		// Keeps the output column name stable. The name before rewriting is the alias or, if there
		// is none, the bare column name. If rewriting changes that name, the old name becomes the
		// alias: SELECT t.id, where id maps to s.user_id, ends up as s.user_id AS id. A non-Column
		// expression without an alias has no name and gets no alias.
		String oldAs = item.getAlias();
		if (oldAs == null && item.getExpression() instanceof Column)
			oldAs = ((Column) item.getExpression()).getColumnName();
		item.getExpression().accept(this);
		if (item.getExpression() instanceof Column)
			item.setExpression(lastExpression);
		String currentAs = item.getAlias();
		if (currentAs == null && item.getExpression() instanceof Column)
			currentAs = ((Column) item.getExpression()).getColumnName();
		if (oldAs != null && !oldAs.equalsIgnoreCase(currentAs))
			item.setAlias(oldAs);
	}

	@Override
	public void visit(OrderByElement orderByElement) {
		// Only a bare Column is swapped here; visit(PlainSelect) then compares the result again.
		orderByElement.getExpression().accept(this);
		if (orderByElement.getExpression() instanceof Column)
			orderByElement.setExpression(lastExpression);
	}

	@Override
	public void visit(PlainSelect plainSelect) {
		// Saved so the select that was current before this one, such as the outer select of a
		// subquery, is current again on return.
		PlainSelect oldSelect = currentSelect;
		currentSelect = plainSelect;

		List<SelectItem> items = (List<SelectItem>) plainSelect.getSelectItems();
		// 表.* 若指向已删除的子查询，则展开为该子查询的选择项
		List<SelectItem> itemList = new ArrayList<SelectItem>();
		boolean flag = true;
		int len = items.size();
		for (int i = 0; i < len; i++) {
			SelectItem sItem = items.get(i);
			flag = true;
			sItem.accept(this);
			// 如果是FromItem有连接  则去掉*
			if (sItem instanceof AllColumns) {
				// In a select with joins, a bare * is turned into alias.* (or table.* when the
				// FROM item has no alias) and written into the original items list at the same
				// position.
				List<Join> joinItems = currentSelect.getJoins();
				if (joinItems != null && joinItems.size() > 0) {
					FromItem f = currentSelect.getFromItem();
					String fALias = f.getAlias();
					Table t = new Table();
					if(fALias==null)t=(Table)f;
					else t.setName(fALias);
					AllTableColumns tableColumns = new AllTableColumns(t);
					items.set(i, tableColumns);
				}
			}
			if (sItem instanceof AllTableColumns) {
				// Here flag false means "not yet expanded". A table.* whose table name equals,
				// ignoring case, the alias of a DeletedSubSelect is replaced by that subquery's
				// own select items when its body is a PlainSelect, and the first matching entry
				// wins. For example, sub.* over a deleted "(SELECT a, b ...) sub" becomes a, b.
				// Otherwise the table.* is kept as it was.
				flag = false;
				List<ChangedFromItem> itms = changedFromItems.items;
				if (itms != null && itms.size() > 0) {
					for (ChangedFromItem fromItem : itms) {
						if (fromItem instanceof DeletedSubSelect) {
							SubSelect sl = ((DeletedSubSelect) fromItem).subSelect;
							if (sl.getAlias().equalsIgnoreCase(((AllTableColumns) sItem).getTable().getName())) {
								SelectBody sb = sl.getSelectBody();
								if (sb instanceof PlainSelect) {
									itemList.addAll(((PlainSelect) sb).getSelectItems());
									flag = true;
									break;
								}
							}
						}
					}
				}
				if (!flag) {
					itemList.add(sItem);
				}
			} else
				itemList.add(sItem);
		}
		plainSelect.setSelectItems(itemList);

		List<Join> joins = plainSelect.getJoins();
		// ON conditions are rewritten in place; the root of each condition is not written back.
		if (joins != null) {
			for (Join join : joins) {
				Expression ex = join.getOnExpression();
				if (ex != null)
					ex.accept(this);
			}
		}
		if (plainSelect.getGroupByColumnReferences() != null) {
			// GROUP BY entries are visited with isFromGroupByOrderBy set. An entry is replaced
			// whenever the result object differs from it, so a Column mapped to another
			// expression, or a collapsed nested function, takes its place.
			List<Expression> list = (List<Expression>) plainSelect.getGroupByColumnReferences();
			for (int i = 0; i < list.size(); i++) {
				Expression expression = list.get(i);
				this.isFromGroupByOrderBy=true;
				expression.accept(this);
				this.isFromGroupByOrderBy=false;
				if (expression != lastExpression)
					list.set(i, lastExpression);
			}
		}

		if (plainSelect.getOrderByElements() != null) {
			for (OrderByElement orderByElement : (List<OrderByElement>) plainSelect.getOrderByElements()) {
				// ORDER BY uses the same flag. The element's own visit already swaps a bare
				// Column, and this check also catches a replaced non-Column result.
				this.isFromGroupByOrderBy=true;
				orderByElement.accept(this);
				this.isFromGroupByOrderBy=false;
				if (orderByElement.getExpression() != lastExpression)
					orderByElement.setExpression(lastExpression);
			}
		}

		Expression where = plainSelect.getWhere();
		// WHERE and HAVING rely on rewriting below their roots, so a root that is itself a bare
		// Column is not replaced.
		if (where != null)
			where.accept(this);
		Expression having = plainSelect.getHaving();
		if (having != null)
			having.accept(this);
		currentSelect = oldSelect;

	}

	@Override
	public void visit(Union union) {
		// Each branch is walked in order as an independent select. currentSelect is restored after
		// each branch, and the union node itself holds no columns to rewrite.
		List<PlainSelect> selects = union.getPlainSelects();
		int len = selects.size();
		for (int i = 0; i < len; i++) {
			selects.get(i).accept(this);
		}

	}
}
