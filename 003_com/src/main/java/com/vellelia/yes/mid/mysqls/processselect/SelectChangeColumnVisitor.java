/*
 * Rewrites column references throughout a parsed SELECT tree in place, using the entries of a
 * shared ChangedFromItems to decide what each column becomes. One object plays every visitor role.
 * Each visit method leaves its result in the expression field, and the parent reads that field to
 * swap the child it just visited; nodes with nothing to rewrite put themselves there.
 * visit(PlainSelect) is the entry point: it sets the current select, walks the select items, join
 * conditions, GROUP BY, ORDER BY, WHERE and HAVING, then restores the previous select so nested
 * subselects resolve columns against their own select. Columns are matched through
 * ChangedFromItem.checkColumn; when there are no changed items at all, unqualified columns in
 * joined selects are qualified through ParsedSqlUtil instead.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import java.util.ArrayList;
import java.util.Iterator;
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
 * 表列改变
 *
 */
public class SelectChangeColumnVisitor implements ExpressionVisitor, ItemsListVisitor, SelectVisitor,
		OrderByVisitor, SelectItemVisitor, FromItemVisitor {

	/**
	 * The select currently being visited, which column resolution reads. visit(PlainSelect) sets
	 * it on entry and restores the outer one on exit, so it stays null until a PlainSelect has
	 * been entered.
	 */
	PlainSelect plainSelect;
	/**
	 * Result slot of the last visit: the node that should stand in place of the one just visited.
	 * Parents must read it right after calling accept, because any later visit overwrites it.
	 */
	Expression expression;
	/**
	 * Shared list of changed from items; this class only reads it, through getDatas() and the
	 * datas field.
	 */
	ChangedFromItems changedFromItems;

	public SelectChangeColumnVisitor(ChangedFromItems changedFromItems) {
		this.changedFromItems = changedFromItems;
	}

	@Override
	public void visit(NullValue nullValue) {
		this.expression = nullValue;
	}

	@Override
	public void visit(Function function) {
		// Parameters are rewritten first. If the first parameter is then a call to the same
		// function (names compared ignoring case), the nesting is collapsed. For MAX(MAX(x)), the
		// outer call takes the inner call's parameters (x) and the inner call becomes the result,
		// so either node now reads MAX(x).
		if (function.getParameters() != null) {
			function.getParameters().accept(this);
			Object subFunction = function.getParameters().getExpressions()
					.get(0);
			if (subFunction instanceof Function
					&& ((Function) subFunction).getName().equalsIgnoreCase(
							function.getName())) {
				this.expression = (Expression) subFunction;
				function.setParameters(((Function) subFunction)
						.getParameters());
			} else
				this.expression = function;
		} else
			this.expression = function;
	}

	@Override
	public void visit(InverseExpression inverseExpression) {
		// Only the inner expression is rewritten, through its own node; the inverse node itself is
		// kept.
		inverseExpression.getExpression().accept(this);
		this.expression = inverseExpression;
	}

	@Override
	public void visit(JdbcParameter jdbcParameter) {
		this.expression = jdbcParameter;
	}

	@Override
	public void visit(DoubleValue doubleValue) {
		this.expression = doubleValue;
	}

	@Override
	public void visit(LongValue longValue) {
		this.expression = longValue;
	}

	@Override
	public void visit(DateValue dateValue) {
		this.expression = dateValue;
	}

	@Override
	public void visit(TimeValue timeValue) {
		this.expression = timeValue;
	}

	@Override
	public void visit(TimestampValue timestampValue) {
		this.expression = timestampValue;
	}

	@Override
	public void visit(Parenthesis parenthesis) {
		// The inner expression is swapped only when it was a bare Column; other inner nodes are
		// changed in place by their own visit.
		parenthesis.getExpression().accept(this);
		if (parenthesis.getExpression() instanceof Column)
			parenthesis.setExpression(this.expression);
		this.expression = parenthesis;
	}

	@Override
	public void visit(StringValue stringValue) {
		this.expression = stringValue;
	}

	@Override
	public void visit(Addition addition) {
		// Both operands are swapped unconditionally. A literal or nested operator comes back
		// unchanged because every non-column visit sets the slot to the node itself. The left side
		// must be stored before the right is visited, since that visit overwrites the slot.
		addition.getLeftExpression().accept(this);
		addition.setLeftExpression(this.expression);
		addition.getRightExpression().accept(this);
		addition.setRightExpression(this.expression);
		this.expression = addition;
	}

	@Override
	public void visit(Division division) {
		division.getLeftExpression().accept(this);
		division.setLeftExpression(this.expression);
		division.getRightExpression().accept(this);
		division.setRightExpression(this.expression);
		this.expression = division;
	}

	@Override
	public void visit(Multiplication multiplication) {
		multiplication.getLeftExpression().accept(this);
		multiplication.setLeftExpression(this.expression);
		multiplication.getRightExpression().accept(this);
		multiplication.setRightExpression(this.expression);
		this.expression = multiplication;
	}

	@Override
	public void visit(Subtraction subtraction) {
		subtraction.getLeftExpression().accept(this);
		subtraction.setLeftExpression(this.expression);
		subtraction.getRightExpression().accept(this);
		subtraction.setRightExpression(this.expression);
		this.expression = subtraction;
	}

	@Override
	public void visit(Modulo modulo) {
		modulo.getLeftExpression().accept(this);
		modulo.setLeftExpression(this.expression);
		modulo.getRightExpression().accept(this);
		modulo.setRightExpression(this.expression);
		this.expression = modulo;
	}

	/**
	 * Boolean nodes are never swapped themselves; their operands are rewritten in place, and
	 * this.expression is left holding the node itself.
	 */
	@Override
	public void visit(AndExpression andExpression) {
		andExpression.getLeftExpression().accept(this);
		andExpression.getRightExpression().accept(this);
		this.expression = andExpression;
	}

	@Override
	public void visit(OrExpression orExpression) {
		orExpression.getLeftExpression().accept(this);
		orExpression.getRightExpression().accept(this);
		this.expression = orExpression;
	}

	@Override
	public void visit(Between between) {
		// Only the left operand is rewritten; the range bounds are not visited, so columns used as
		// bounds stay as written.
		between.getLeftExpression().accept(this);
		between.setLeftExpression(this.expression);
		this.expression = between;
	}

	@Override
	public void visit(EqualsTo equalsTo) {
		// Comparison operands are swapped only when they were bare Columns, so a column can become
		// whatever checkColumn returns. Operands of other kinds keep their node and change only in
		// place.
		equalsTo.getLeftExpression().accept(this);
		if (equalsTo.getLeftExpression() instanceof Column)
			equalsTo.setLeftExpression(this.expression);
		equalsTo.getRightExpression().accept(this);
		if (equalsTo.getRightExpression() instanceof Column)
			equalsTo.setRightExpression(this.expression);
		this.expression = equalsTo;
	}

	@Override
	public void visit(GreaterThan greaterThan) {
		greaterThan.getLeftExpression().accept(this);
		if (greaterThan.getLeftExpression() instanceof Column)
			greaterThan.setLeftExpression(this.expression);
		greaterThan.getRightExpression().accept(this);
		if (greaterThan.getRightExpression() instanceof Column)
			greaterThan.setRightExpression(this.expression);
		this.expression = greaterThan;
	}

	@Override
	public void visit(GreaterThanEquals greaterThanEquals) {
		greaterThanEquals.getLeftExpression().accept(this);
		if (greaterThanEquals.getLeftExpression() instanceof Column)
			greaterThanEquals.setLeftExpression(this.expression);
		greaterThanEquals.getRightExpression().accept(this);
		if (greaterThanEquals.getRightExpression() instanceof Column)
			greaterThanEquals.setRightExpression(this.expression);
		this.expression = greaterThanEquals;
	}

	@Override
	public void visit(InExpression inExpression) {
		// The left side is swapped, then the items list is visited. An expression list swaps its
		// own Column entries, and a subselect list is walked through visit(SubSelect).
		inExpression.getLeftExpression().accept(this);
		inExpression.setLeftExpression(this.expression);
		inExpression.getItemsList().accept(this);
		this.expression = inExpression;
	}

	@Override
	public void visit(MultiInExpression multiInExpression) {
		// The column list is not written back. These columns change only through the name and
		// table copy that visit(Column) makes on the original node when checkColumn returns a
		// Column.
		for (Column column : multiInExpression.getColumnList())
			column.accept(this);
		this.expression = multiInExpression;
	}

	@Override
	public void visit(IsNullExpression isNullExpression) {
		isNullExpression.getLeftExpression().accept(this);
		isNullExpression.setLeftExpression(this.expression);
		this.expression = isNullExpression;
	}

	@Override
	public void visit(LikeExpression likeExpression) {
		likeExpression.getLeftExpression().accept(this);
		likeExpression.setLeftExpression(this.expression);
		likeExpression.getRightExpression().accept(this);
		likeExpression.setRightExpression(this.expression);
		this.expression = likeExpression;
	}

	@Override
	public void visit(MinorThan minorThan) {
		minorThan.getLeftExpression().accept(this);
		if (minorThan.getLeftExpression() instanceof Column)
			minorThan.setLeftExpression(this.expression);
		minorThan.getRightExpression().accept(this);
		if (minorThan.getRightExpression() instanceof Column)
			minorThan.setRightExpression(this.expression);
		this.expression = minorThan;
	}

	@Override
	public void visit(MinorThanEquals minorThanEquals) {
		minorThanEquals.getLeftExpression().accept(this);
		if (minorThanEquals.getLeftExpression() instanceof Column)
			minorThanEquals.setLeftExpression(this.expression);
		minorThanEquals.getRightExpression().accept(this);
		if (minorThanEquals.getRightExpression() instanceof Column)
			minorThanEquals.setRightExpression(this.expression);
		this.expression = minorThanEquals;
	}

	@Override
	public void visit(NotEqualsTo notEqualsTo) {
		notEqualsTo.getLeftExpression().accept(this);
		if (notEqualsTo.getLeftExpression() instanceof Column)
			notEqualsTo.setLeftExpression(this.expression);
		notEqualsTo.getRightExpression().accept(this);
		if (notEqualsTo.getRightExpression() instanceof Column)
			notEqualsTo.setRightExpression(this.expression);
		this.expression = notEqualsTo;
	}

	@Override
	public void visit(Column tableColumn) {
		// Entries are tried from last to first, so the most recently added entry that recognises
		// the column wins; a null from checkColumn means no match.
		List<ChangedFromItem> changedDatas = changedFromItems.getDatas();
		if (changedDatas != null && changedDatas.size() > 0) {
			for (int i = changedDatas.size() - 1; i >= 0; i--) {
				ChangedFromItem changedFromItem = changedDatas.get(i);
				Expression exp = changedFromItem.checkColumn(tableColumn,
						plainSelect);
				if (exp != null) {
					this.expression = exp;
					// A Column result is also copied into the original node, so holders that do
					// not swap their child still see the new name and table. Any other result type
					// reaches the parent only through the slot.
					if (exp instanceof Column) {
						tableColumn.setColumnName(((Column) exp)
								.getColumnName());
						tableColumn.setTable(((Column) exp).getTable());
					}
					// Returning here skips the qualification fallback and the final assignment
					// below.
					return;
				}
			}
		} else if ((tableColumn.getTable() == null || tableColumn.getTable()
				.getWholeTableName() == null)
				&& plainSelect.getJoins() != null) {
			// Fallback used only when the changed item list is null or empty: an unqualified
			// column in a select with joins is qualified with the from item that owns it. With an
			// alias, a new Table holding just the alias name is used, so id in FROM orders o JOIN
			// users u becomes o.id. Without an alias, the found table itself is set, which may be
			// null.
			Table table = ParsedSqlUtil.getTableFromItemByColumnName(
					plainSelect, tableColumn);
			if (table != null && table.getAlias() != null) {
				Table newTable = new Table();
				newTable.setName(table.getAlias());
				tableColumn.setTable(newTable);
			} else
				tableColumn.setTable(table);
		}
		// Reached when nothing matched or no qualification applied; the column stands for itself.
		this.expression = tableColumn;
	}

	@Override
	public void visit(SubSelect subSelect) {
		// The body is visited with this same visitor, so visit(PlainSelect) swaps in the inner
		// select for column resolution and restores the outer one afterwards. The subselect node
		// itself is kept.
		subSelect.getSelectBody().accept(this);
		this.expression = subSelect;
	}

	@Override
	public void visit(CaseExpression caseExpression) {
		// Switch, WHEN and ELSE expressions are visited only for their in-place effects. None of
		// them is replaced on the case node, except the THEN results that visit(WhenClause) sets
		// itself.
		Expression switchExp = caseExpression.getSwitchExpression();
		if (switchExp != null) {
			switchExp.accept(this);
		}

		List clauses = caseExpression.getWhenClauses();
		Iterator iter = clauses.iterator();
		while (iter.hasNext()) {
			// The clause list is raw-typed; each entry is cast to Expression so that accept
			// dispatches to visit(WhenClause).
			Expression exp = (Expression) iter.next();
			exp.accept(this);
		}

		Expression elseExp = caseExpression.getElseExpression();
		if (elseExp != null) {
			elseExp.accept(this);
		}
		this.expression = caseExpression;
	}

	@Override
	public void visit(WhenClause whenClause) {
		// The condition changes only in place, while the THEN result is swapped. This visit does
		// not put the clause in the slot, so the slot keeps the THEN result, which
		// visit(CaseExpression) ignores.
		whenClause.getWhenExpression().accept(this);
		whenClause.getThenExpression().accept(this);
		whenClause.setThenExpression(this.expression);
	}

	@Override
	public void visit(ExistsExpression existsExpression) {
		// The EXISTS subquery is walked like any subselect, and the EXISTS node is kept.
		existsExpression.getRightExpression().accept(this);
		this.expression = existsExpression;
	}

	@Override
	public void visit(AllComparisonExpression allComparisonExpression) {
		// The cast picks the ExpressionVisitor overload of accept. This sends the subselect to
		// visit(SubSelect), so its body is walked with its own select context.
		allComparisonExpression.GetSubSelect().accept((ExpressionVisitor) this);
		this.expression = allComparisonExpression;
	}

	@Override
	public void visit(AnyComparisonExpression anyComparisonExpression) {
		anyComparisonExpression.GetSubSelect().accept((ExpressionVisitor) this);
		this.expression = anyComparisonExpression;
	}

	@Override
	public void visit(Concat concat) {
		concat.getLeftExpression().accept(this);
		concat.setLeftExpression(this.expression);
		concat.getRightExpression().accept(this);
		concat.setRightExpression(this.expression);
		this.expression = concat;
	}

	/**
	 * Matches and the bitwise operators are not traversed; they leave the node itself in
	 * this.expression.
	 */
	@Override
	public void visit(Matches matches) {
		this.expression = matches;
	}

	@Override
	public void visit(BitwiseAnd bitwiseAnd) {
		this.expression = bitwiseAnd;
	}

	@Override
	public void visit(BitwiseOr bitwiseOr) {
		this.expression = bitwiseOr;
	}

	@Override
	public void visit(BitwiseXor bitwiseXor) {
		this.expression = bitwiseXor;
	}

	@Override
	public void visit(ExpressionList expressionList) {
		// Entries are swapped only when the original entry was a Column and the visit returned a
		// different object. The local variable shadows the field, so this.expression is the visit
		// result here.
		List<Expression> expressions = expressionList.getExpressions();
		for (int i = 0; i < expressions.size(); ++i) {
			Expression expression = expressions.get(i);
			expression.accept(this);
			if (expression instanceof Column) {
				if (expression != this.expression) {
					expressions.set(i, this.expression);
				}
			}
		}
	}

	@Override
	public void visit(PlainSelect plainSelect) {
		// The outer select is saved because nested subselects re-enter this method and must hand
		// the context back at the end.
		PlainSelect oldPlainSelect = this.plainSelect;
		this.plainSelect = plainSelect;
		List<Object> selectItems = plainSelect.getSelectItems();

		List<Object> newSelectItems = new ArrayList<Object>();
		for (int i = 0; i < selectItems.size(); i++) {
			SelectItem selectItem = (SelectItem) selectItems.get(i);
			// Each item is visited first. For a SelectExpressionItem, this rewrites its expression
			// and keeps its output name.
			selectItem.accept(this);
			if (selectItem instanceof AllColumns) {
				// A bare * in a select with joins is given a table: the first from item's alias,
				// or the from item itself cast to Table when it has no alias. The new item is
				// written into the existing items list at the same position.
				List<?> joins = plainSelect.getJoins();
				if (joins != null && joins.size() > 0) {
					FromItem fromItem = plainSelect.getFromItem();
					String tableName = fromItem.getAlias();
					Table table = new Table();
					if (tableName == null)
						table = (Table) fromItem;
					else
						table.setName(tableName);
					selectItems.set(i, new AllTableColumns(table));
				}
			}

			// t.* is expanded when t names a DeletedSubSelect entry (alias compared ignoring case)
			// whose body is a plain select. That subselect's items are spliced in instead, so
			// SELECT t.* FROM (SELECT a, b FROM x) t gives SELECT a, b. Only the first matching
			// entry is used. Other items, and t.* with no match, are copied as they are.
			if (selectItem instanceof AllTableColumns) {
				boolean isFound = false;
				List<ChangedFromItem> datas = changedFromItems.datas;
				if (datas != null && datas.size() > 0) {
					for (ChangedFromItem data : datas) {
						if (data instanceof DeletedSubSelect) {
							SubSelect subSelect = ((DeletedSubSelect) data).subSelect;
							if (subSelect
									.getAlias()
									.equalsIgnoreCase(
											((AllTableColumns) selectItem)
													.getTable().getName())) {
								SelectBody subSelectBody = subSelect
										.getSelectBody();
								if (subSelectBody instanceof PlainSelect) {
									PlainSelect subPlainSelect = (PlainSelect) subSelectBody;
									List subSelectItems = subPlainSelect
											.getSelectItems();
									newSelectItems.addAll(subSelectItems);
									isFound = true;
									break;
								}
							}
						}
					}
				}
				if (!isFound)
					newSelectItems.add(selectItem);
			} else {
				newSelectItems.add(selectItem);
			}
		}
		// The rebuilt list replaces the original and keeps the items in their original order.
		plainSelect.setSelectItems(newSelectItems);

		List<?> joins = plainSelect.getJoins();
		if (joins != null) {
			for (Object tmp : joins) {
				Join join = (Join) tmp;
				// ON conditions are rewritten through their operands; the root node of each
				// condition is not swapped.
				Expression onExpression = join.getOnExpression();
				if (onExpression != null) {
					onExpression.accept(this);
				}
			}
		}
		if (plainSelect.getGroupByColumnReferences() != null) {
			List<Expression> listGroupby = plainSelect
					.getGroupByColumnReferences();
			// GROUP BY entries are swapped whenever the visit returns a different object, not only
			// when they were bare columns.
			for (int i = 0; i < listGroupby.size(); i++) {
				Expression columnReference = listGroupby.get(i);
				columnReference.accept(this);
				if (columnReference != this.expression) {
					listGroupby.set(i, this.expression);
				}
			}
		}
		if (plainSelect.getOrderByElements() != null) {
			Iterator<?> iter = plainSelect.getOrderByElements().iterator();
			while (iter.hasNext()) {
				OrderByElement orderByElement = (OrderByElement) iter
						.next();
				// visit(OrderByElement) leaves the rewritten expression in the slot, and it is
				// then set back on the element.
				orderByElement.accept(this);
				if (orderByElement.getExpression() != this.expression) {
					orderByElement.setExpression(this.expression);
				}
			}
		}

		// As with ON, the WHERE and HAVING roots are kept. A bare column as the whole condition
		// changes only through the in-place copy in visit(Column).
		Expression expression = plainSelect.getWhere();
		if (expression != null) {
			expression.accept(this);
		}

		// 处理having 列
		expression = plainSelect.getHaving();
		if (expression != null) {
			expression.accept(this);
		}

		// Restored last, after every clause of this select has been walked against it.
		this.plainSelect = oldPlainSelect;
	}

	/**
	 * From items are not traversed. Table references, subjoins and star items are left as they are
	 * here, and star items are handled in visit(PlainSelect) instead.
	 */
	@Override
	public void visit(Table tableName) {
	}

	@Override
	public void visit(SubJoin subjoin) {
	}

	@Override
	public void visit(AllColumns allColumns) {
	}

	@Override
	public void visit(AllTableColumns allTableColumns) {
	}

	@Override
	public void visit(SelectExpressionItem selectExpressionItem) {
		// The item's output name is captured before the rewrite: its alias, or the column name for
		// a bare column. If the rewrite changes that name (compared ignoring case), or turns the
		// column into another kind of expression, the old name becomes the alias so the result
		// keeps its label. So SELECT price, where price maps to column cost, becomes SELECT cost
		// AS price. Items without an alias that are not bare columns get no alias.
		String oldAliasOrColumnName = selectExpressionItem.getAlias();
		if (oldAliasOrColumnName == null
				&& selectExpressionItem.getExpression() instanceof Column)
			oldAliasOrColumnName = ((Column) selectExpressionItem
					.getExpression()).getColumnName();
		selectExpressionItem.getExpression().accept(this);
		selectExpressionItem.setExpression(this.expression);
		String newAliasOrColumnName = selectExpressionItem.getAlias();
		if (newAliasOrColumnName == null
				&& selectExpressionItem.getExpression() instanceof Column)
			newAliasOrColumnName = ((Column) selectExpressionItem
					.getExpression()).getColumnName();
		if (oldAliasOrColumnName != null
				&& !oldAliasOrColumnName
						.equalsIgnoreCase(newAliasOrColumnName))
			selectExpressionItem.setAlias(oldAliasOrColumnName);
	}

	/**
	 * Union bodies are not entered, so the selects inside a union keep their columns unchanged.
	 */
	@Override
	public void visit(Union union) {
	}

	@Override
	public void visit(OrderByElement orderBy) {
		// Only the expression is visited; the caller reads the slot and sets the result back on
		// the element.
		orderBy.getExpression().accept(this);
	}
}
