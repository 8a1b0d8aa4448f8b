/*
 * Rewrites a parsed SELECT in place after some of its FROM sources have changed: it replaces each
 * column reference that a recorded change can resolve, and it expands `alias.*` items of removed
 * subqueries into their select lists. One visitor object covers expressions, item lists, selects,
 * ORDER BY, select items and FROM items. Results pass through the shared field expression: a child
 * visit leaves its replacement, or the node itself, there, and the parent reads it right after and
 * writes it back. Columns are resolved against the query being walked, held in plainSelect and
 * swapped while nested selects are visited. A flag switches column handling to in-place repair for
 * GROUP BY and ORDER BY.
 */
package com.vellelia.yes.mid.mysqls.processselect.regular.visitor;

import net.dallatro.jsqlparser.query.extend.ParseHelper;
import com.vellelia.yes.mid.mysqls.processselect.ChangedFromItem;
import com.vellelia.yes.mid.mysqls.processselect.ChangedFromItems;
import com.vellelia.yes.mid.mysqls.processselect.DeletedSubSelect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dallatro.jsqlparser.expression.AllComparisonExpression;
import net.dallatro.jsqlparser.expression.AnyComparisonExpression;
import net.dallatro.jsqlparser.expression.BinaryExpression;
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
 * 解析Select语句的访问类
 */
public class SelectChangeColumnVisitor implements ExpressionVisitor, ItemsListVisitor, SelectVisitor,
		OrderByVisitor, SelectItemVisitor, FromItemVisitor {
	/**
	 * The query whose clauses are being walked, passed to checkColumn so a column is resolved
	 * within its own select. It is null until the first PlainSelect is visited.
	 */
	private PlainSelect plainSelect;
	/**
	 * Result of the latest visit: either the replacement for a column or the visited node itself.
	 * Parents must read it immediately after accept, because the next visit overwrites it.
	 */
	private Expression expression;
	/**
	 * Source of the recorded changes, consulted by every Column visit and by the `alias.*`
	 * expansion in visit(PlainSelect).
	 */
	private ChangedFromItems changedFromItems;
	/**
	 * True only while one GROUP BY or ORDER BY entry is visited; visit(PlainSelect) sets it before
	 * each such entry and resets it after. While it is true, columns are edited in place instead
	 * of being replaced.
	 */
	public boolean isFromGroupByOrderBy;

	/**
	 * The instance is kept by reference, not copied.
	 */
	public SelectChangeColumnVisitor(ChangedFromItems changedFromItems) {
		this.changedFromItems = changedFromItems;
	}

	@Override
	public void visit(NullValue nullValue) {
		this.expression = nullValue;
	}

	@Override
	public void visit(Function function) {
		if (function.getParameters() != null) {
			function.getParameters().accept(this);
			// Parameters are rewritten first. Then a function whose only argument is a call of the
			// same name, ignoring case, is collapsed: for max(max(a)) the outer call takes the
			// inner call's argument list, giving max(a), and the inner call is left in expression.
			Object subFunction = function.getParameters().getExpressions().get(0);
			if (function.getParameters().getExpressions().size() == 1 && subFunction instanceof Function && ((Function) subFunction).getName().equalsIgnoreCase(function.getName())) {
				this.expression = (Expression) subFunction;
				function.setParameters(((Function) subFunction).getParameters());
			} else {
				this.expression = function;
			}
		} else {
			this.expression = function;
		}
	}

	@Override
	public void visit(InverseExpression inverseExpression) {
		// The operand is written back and wrapped in parentheses when a column became a compound
		// expression, so the inversion still applies to all of it.
		inverseExpression.getExpression().accept(this);
		inverseExpression.setExpression(addParenthesisIfNeed(inverseExpression.getExpression(), expression));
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
		parenthesis.getExpression().accept(this);
		// Only a bare column inside is swapped. The existing parentheses already group any
		// compound replacement, so no extra wrapping is added.
		if (parenthesis.getExpression() instanceof Column) {
			parenthesis.setExpression(expression);
		}
		this.expression = parenthesis;
	}

	@Override
	public void visit(StringValue stringValue) {
		this.expression = stringValue;
	}

	@Override
	public void visit(Addition addition) {
		// Each operand is visited and then set to whatever expression holds. It is wrapped when a
		// column turned into a binary or CASE expression: with x replaced by a + b, x * 2 becomes
		// (a + b) * 2, not a + b * 2. This write-back happens for every operand kind, so any node
		// that can appear here must leave itself or its replacement in expression.
		addition.getLeftExpression().accept(this);
		addition.setLeftExpression(addParenthesisIfNeed(addition.getLeftExpression(), this.expression));
		addition.getRightExpression().accept(this);
		addition.setRightExpression(addParenthesisIfNeed(addition.getRightExpression(), this.expression));
		this.expression = addition;
	}

	@Override
	public void visit(Division division) {
		division.getLeftExpression().accept(this);
		division.setLeftExpression(addParenthesisIfNeed(division.getLeftExpression(), this.expression));
		division.getRightExpression().accept(this);
		division.setRightExpression(addParenthesisIfNeed(division.getRightExpression(), this.expression));
		this.expression = division;
	}

	@Override
	public void visit(Multiplication multiplication) {
		multiplication.getLeftExpression().accept(this);
		multiplication.setLeftExpression(addParenthesisIfNeed(multiplication.getLeftExpression(), this.expression));
		multiplication.getRightExpression().accept(this);
		multiplication.setRightExpression(addParenthesisIfNeed(multiplication.getRightExpression(), this.expression));
		this.expression = multiplication;
	}

	@Override
	public void visit(Subtraction subtraction) {
		// Same pattern as addition, where the wrapping changes the value. With x replaced by b -
		// c, and b = 5, c = 3, the expression 10 - x must become 10 - (b - c) = 8, not 10 - b - c
		// = 2.
		subtraction.getLeftExpression().accept(this);
		subtraction.setLeftExpression(addParenthesisIfNeed(subtraction.getLeftExpression(), this.expression));
		subtraction.getRightExpression().accept(this);
		subtraction.setRightExpression(addParenthesisIfNeed(subtraction.getRightExpression(), this.expression));
		this.expression = subtraction;
	}

	@Override
	public void visit(Modulo modulo) {
		modulo.getLeftExpression().accept(this);
		modulo.setLeftExpression(addParenthesisIfNeed(modulo.getLeftExpression(), this.expression));
		modulo.getRightExpression().accept(this);
		modulo.setRightExpression(addParenthesisIfNeed(modulo.getRightExpression(), this.expression));
		this.expression = modulo;
	}

	@Override
	public void visit(AndExpression andExpression) {
		// Both sides are visited only for their in-place edits. Expression is not set to the AND
		// node, and neither side is itself replaced.
		andExpression.getLeftExpression().accept(this);
		andExpression.getRightExpression().accept(this);
	}

	@Override
	public void visit(OrExpression orExpression) {
		orExpression.getLeftExpression().accept(this);
		orExpression.getRightExpression().accept(this);
	}

	@Override
	public void visit(Between between) {
		// The tested value follows the arithmetic write-back. The two bounds are swapped only when
		// they were bare columns, and they are wrapped when the replacement is compound.
		between.getLeftExpression().accept(this);
		between.setLeftExpression(addParenthesisIfNeed(between.getLeftExpression(), this.expression));
		between.getBetweenExpressionStart().accept(this);
		if (between.getBetweenExpressionStart() instanceof Column)
			between.setBetweenExpressionStart(addParenthesisIfNeed(this.expression));
		between.getBetweenExpressionEnd().accept(this);
		if (between.getBetweenExpressionEnd() instanceof Column)
			between.setBetweenExpressionEnd(addParenthesisIfNeed(this.expression));
	}

	@Override
	public void visit(EqualsTo equalsTo) {
		// Comparison operands are replaced only when they were bare columns, and a compound
		// replacement is wrapped: a = x with x resolved to b + c becomes a = (b + c). The
		// comparison is changed in place and does not put itself in expression.
		equalsTo.getLeftExpression().accept(this);
		if (equalsTo.getLeftExpression() instanceof Column)
			equalsTo.setLeftExpression(addParenthesisIfNeed(this.expression));
		equalsTo.getRightExpression().accept(this);
		if (equalsTo.getRightExpression() instanceof Column)
			equalsTo.setRightExpression(addParenthesisIfNeed(this.expression));
	}

	@Override
	public void visit(GreaterThan greaterThan) {
		greaterThan.getLeftExpression().accept(this);
		if (greaterThan.getLeftExpression() instanceof Column)
			greaterThan.setLeftExpression(addParenthesisIfNeed(this.expression));
		greaterThan.getRightExpression().accept(this);
		if (greaterThan.getRightExpression() instanceof Column)
			greaterThan.setRightExpression(addParenthesisIfNeed(this.expression));
	}

	@Override
	public void visit(GreaterThanEquals greaterThanEquals) {
		greaterThanEquals.getLeftExpression().accept(this);
		if (greaterThanEquals.getLeftExpression() instanceof Column)
			greaterThanEquals.setLeftExpression(addParenthesisIfNeed(this.expression));
		greaterThanEquals.getRightExpression().accept(this);
		if (greaterThanEquals.getRightExpression() instanceof Column)
			greaterThanEquals.setRightExpression(addParenthesisIfNeed(this.expression));
	}

	@Override
	public void visit(InExpression inExpression) {
		// The left side follows the arithmetic write-back. Visiting the item list then swaps
		// column entries of a value list, or descends into a subquery.
		inExpression.getLeftExpression().accept(this);
		inExpression.setLeftExpression(addParenthesisIfNeed(inExpression.getLeftExpression(), this.expression));
		inExpression.getItemsList().accept(this);
	}

	@Override
	public void visit(MultiInExpression multiInExpression) {
		for (Column column : multiInExpression.getColumnList()) {
			column.accept(this);
		}
	}

	@Override
	public void visit(IsNullExpression isNullExpression) {
		isNullExpression.getLeftExpression().accept(this);
		isNullExpression.setLeftExpression(addParenthesisIfNeed(isNullExpression.getLeftExpression(), this.expression));
	}

	@Override
	public void visit(LikeExpression likeExpression) {
		likeExpression.getLeftExpression().accept(this);
		likeExpression.setLeftExpression(addParenthesisIfNeed(likeExpression.getLeftExpression(), this.expression));
		likeExpression.getRightExpression().accept(this);
		likeExpression.setRightExpression(addParenthesisIfNeed(likeExpression.getRightExpression(), this.expression));
	}

	@Override
	public void visit(MinorThan minorThan) {
		// Here a column operand's replacement is stored as returned, without the wrapping step.
		minorThan.getLeftExpression().accept(this);
		if (minorThan.getLeftExpression() instanceof Column)
			minorThan.setLeftExpression(this.expression);
		minorThan.getRightExpression().accept(this);
		if (minorThan.getRightExpression() instanceof Column)
			minorThan.setRightExpression(this.expression);
	}

	@Override
	public void visit(MinorThanEquals minorThanEquals) {
		minorThanEquals.getLeftExpression().accept(this);
		if (minorThanEquals.getLeftExpression() instanceof Column)
			minorThanEquals.setLeftExpression(this.expression);
		minorThanEquals.getRightExpression().accept(this);
		if (minorThanEquals.getRightExpression() instanceof Column)
			minorThanEquals.setRightExpression(this.expression);
	}

	@Override
	public void visit(NotEqualsTo notEqualsTo) {
		notEqualsTo.getLeftExpression().accept(this);
		if (notEqualsTo.getLeftExpression() instanceof Column)
			notEqualsTo.setLeftExpression(addParenthesisIfNeed(this.expression));
		notEqualsTo.getRightExpression().accept(this);
		if (notEqualsTo.getRightExpression() instanceof Column)
			notEqualsTo.setRightExpression(addParenthesisIfNeed(this.expression));
	}

	@Override
	public void visit(Column tableColumn) {
		// Changes are tried from the end of the list back to the start. In normal mode the first
		// one whose checkColumn returns an expression wins, and the result of cloneExpression on
		// that expression becomes the replacement.
		List<ChangedFromItem> changedDatas = this.changedFromItems.getDatas();
		if (changedDatas != null && changedDatas.size() > 0) {
			for (int i = changedDatas.size() - 1; i >= 0; i--) {
				ChangedFromItem changedFromItem = changedDatas.get(i);

				if (isFromGroupByOrderBy == false) {
					Expression exp = changedFromItem.checkColumn(tableColumn, plainSelect);
					if (exp != null) {
						this.expression = ParseHelper.getParsedSqlUtil().cloneExpression(exp);
						// A replacement column with the same name in a different letter case keeps
						// the query's own spelling. For example, ORDERKEY resolved to orderkey
						// stays ORDERKEY.
						if (expression instanceof Column && ((Column) expression).getColumnName().equalsIgnoreCase(tableColumn.getColumnName())) {
							((Column) expression).setColumnName(tableColumn.getColumnName());
						}
						return;
					}

				} else {
					//如果是有问题的语句， 例如
					/*
					 select * from
					 (  select sum(o_orderkey) as o_orderkey , avg(o_orderkey) as o_orderkey1 from orders group by o_orderkey) as b
					 right join customer_t as a
					 on a.c_custkey=b.o_orderkey1
					 group by b.o_orderkey1,b.o_orderkey
					 having o_orderkey >1;

					 * 需要尝试 “消除group by 后面的子查询 ”
					 *
					 */
					if(tableColumn.getExtendSelectItemInGroupByOrderByHaving()!=null){
						// In GROUP BY/ORDER BY mode nothing is replaced. Only columns linked to a
						// select item are repaired, and only against removed subqueries. Every
						// change in the list is examined, with no early return, and the column
						// itself ends up in expression.
						if(changedFromItem instanceof DeletedSubSelect){
							// First, if the linked select item is a column still attached to the
							// removed subquery, the link is detached from that subquery and moved
							// to that column's own select item.
							if(tableColumn.getExtendSelectItemInGroupByOrderByHaving().getExpression() instanceof Column){
								Column columnInSelectItem =(Column) tableColumn.getExtendSelectItemInGroupByOrderByHaving().getExpression();
								//子查询已经被删除，而字段还挂载在被删除的子查询上面
								if(columnInSelectItem.getExtendFromItem() == ((DeletedSubSelect) changedFromItem).subSelect) {
									//把Column的指向子查询的部分清除，直接指向select 字段
									tableColumn.clearAssignFromItem();
									tableColumn.setExtendSelectItemInGroupByOrderByHaving(columnInSelectItem.getExtendSelectItem());
								}
							}
							if(tableColumn.getTable()!=null){
								String  columnTableName = tableColumn.getTable().getName();
								// Next, a qualifier that names the removed subquery's alias,
								// ignoring case, is rewritten from the possibly moved link. For
								// b.x linked to t.y the column becomes t.y. If it is linked to a
								// non-column such as sum(y), the qualifier is dropped and x
								// remains.
								if(((DeletedSubSelect) changedFromItem).subSelect.getAlias().equalsIgnoreCase(columnTableName)){
									if(tableColumn.getExtendSelectItemInGroupByOrderByHaving().getExpression() instanceof Column){
										Column columnInSelectItem =(Column) tableColumn.getExtendSelectItemInGroupByOrderByHaving().getExpression();
										tableColumn.setTable(columnInSelectItem.getTable());
										tableColumn.setColumnName(columnInSelectItem.getColumnName());
									}else{
										tableColumn.setTable(null);
									}

								}
							}

						}
					}
				}
			}
		}
		// Reached when no change resolved the column, and always in group mode. The parent then
		// writes back the same column object.
		expression = tableColumn;
	}

	@Override
	public void visit(SubSelect subSelect) {
		// Descends into the body without setting expression. The nested PlainSelect visit switches
		// plainSelect for its own columns and restores it afterwards.
		subSelect.getSelectBody().accept(this);
	}

	@Override
	public void visit(CaseExpression caseExpression) {
		Expression switchExp = caseExpression.getSwitchExpression();
		// The switch and ELSE parts are swapped only when they were bare columns. WHEN clauses
		// rewrite themselves in place, and the CASE node is left in expression so a parent keeps
		// it.
		if (switchExp != null) {
			switchExp.accept(this);
			if (switchExp instanceof Column)
				caseExpression.setSwitchExpression(addParenthesisIfNeed(this.expression));
		}

		List clauses = caseExpression.getWhenClauses();
		for (Iterator iter = clauses.iterator(); iter.hasNext();) {
			Expression exp = (Expression) iter.next();
			exp.accept(this);
		}

		Expression elseExp = caseExpression.getElseExpression();
		if (elseExp != null) {
			elseExp.accept(this);
			if (elseExp instanceof Column)
				caseExpression.setElseExpression(addParenthesisIfNeed(this.expression));
		}
		this.expression = caseExpression;
	}

	@Override
	public void visit(WhenClause whenClause) {
		// The condition is visited only for its in-place edits. The THEN value follows the
		// arithmetic write-back.
		whenClause.getWhenExpression().accept(this);
		whenClause.getThenExpression().accept(this);
		whenClause.setThenExpression(addParenthesisIfNeed(whenClause.getThenExpression(), this.expression));
	}

	@Override
	public void visit(ExistsExpression existsExpression) {
		// Only the subquery is walked, and the EXISTS node keeps its place.
		existsExpression.getRightExpression().accept(this);
	}

	@Override
	public void visit(AllComparisonExpression allComparisonExpression) {
		// The cast selects the ExpressionVisitor overload of accept. Without it the call would be
		// ambiguous, because this class implements several visitor interfaces that SubSelect
		// accepts.
		allComparisonExpression.GetSubSelect().accept((ExpressionVisitor) this);
	}

	@Override
	public void visit(AnyComparisonExpression anyComparisonExpression) {
		anyComparisonExpression.GetSubSelect().accept((ExpressionVisitor) this);
	}

	@Override
	public void visit(Concat concat) {
		concat.getLeftExpression().accept(this);
		concat.setLeftExpression(addParenthesisIfNeed(concat.getLeftExpression(), this.expression));
		concat.getRightExpression().accept(this);
		concat.setRightExpression(addParenthesisIfNeed(concat.getRightExpression(), this.expression));
		this.expression = concat;
	}

	/**
	 * These operators, plain tables, subjoins and star items are left untouched and do not update
	 * expression.
	 */
	@Override
	public void visit(Matches matches) {
	}

	@Override
	public void visit(BitwiseAnd bitwiseAnd) {
	}

	@Override
	public void visit(BitwiseOr bitwiseOr) {
	}

	@Override
	public void visit(BitwiseXor bitwiseXor) {
	}

	@Override
	public void visit(ExpressionList expressionList) {
		List<Expression> expressions = expressionList.getExpressions();
		// Entries are visited in order. A column entry is swapped for its replacement without
		// wrapping, and a null entry is skipped and left as it is.
		for (int i = 0; i < expressions.size(); i++) {
			Expression exp = expressions.get(i);
			if (exp != null) {
				exp.accept(this);
			}
			if (exp instanceof Column && exp != this.expression) {
				expressions.set(i, this.expression);
			}
		}
	}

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

		// The visible output name is captured before the rewrite: the alias, or the column name
		// when there is no alias.
		String oldAliasOrColumnName = selectExpressionItem.getAlias();
		if (oldAliasOrColumnName == null && selectExpressionItem.getExpression() instanceof Column)
			oldAliasOrColumnName = ((Column) selectExpressionItem.getExpression()).getColumnName();

		selectExpressionItem.getExpression().accept(this);

		// Only a bare column is swapped here; any other expression was rewritten inside during the
		// visit.
		if (selectExpressionItem.getExpression() instanceof Column)
			selectExpressionItem.setExpression(this.expression);

		//子查询消除或者是 字段名改名字的时候， alias需要改。 例如，把 select v4 as v_virtual from ( select v_a2 as v4 from gg2) as ztable1  ,    改为select v_a2 as v_virtual from ggg2
		String newAliasOrColumnName = selectExpressionItem.getAlias();
		if (newAliasOrColumnName == null && selectExpressionItem.getExpression() instanceof Column)
			newAliasOrColumnName = ((Column) selectExpressionItem.getExpression()).getColumnName();
		// If the rewrite changed the visible name, the old name is restored as the alias. For
		// select v4 from (select v_a2 as v4 from gg2) t, with v4 resolved to v_a2, the item
		// becomes select v_a2 as v4. A non-column replacement gives a null new name, which also
		// restores the alias.
		if (oldAliasOrColumnName != null && !oldAliasOrColumnName.equalsIgnoreCase(newAliasOrColumnName))
			selectExpressionItem.setAlias(oldAliasOrColumnName);

	}

	@Override
	public void visit(OrderByElement orderByElement) {
		// Only a bare column is swapped here; visit(PlainSelect) additionally writes back the
		// result for other expression kinds.
		orderByElement.getExpression().accept(this);
		if (orderByElement.getExpression() instanceof Column) {
			orderByElement.setExpression(this.expression);
		}
	}

	@Override
	public void visit(PlainSelect outplainSelect) {
		//处理 SelectItem
		//先存储原来父查询的
		PlainSelect oldPlainSelect = this.plainSelect;
		this.plainSelect = outplainSelect;

		List<Object> selectItems = outplainSelect.getSelectItems();
		List<Object> newSelectItems = new ArrayList<Object>();
		// Select items are handled first. The list is rebuilt into newSelectItems so that one
		// `alias.*` item can expand into several items.
		for (int i = 0; i < selectItems.size(); i++) {
			SelectItem selectItem = (SelectItem) selectItems.get(i);
			selectItem.accept(this);

			//处理 select * from (select * from  gg) s1, (select * from  hh ) s1 这种语句， join 的时候要把 select * 修改成select s1.* ,s2.xx 这种方式, TODO 这里没有判断普通的表连接
			if (selectItem instanceof  AllColumns){
				List<?> joins = this.plainSelect.getJoins();
				if (joins != null && joins.size() > 0) {
					FromItem fromItem = this.plainSelect.getFromItem();
					String tableName = fromItem.getAlias();
					Table table = new Table();
					if (tableName == null) {
						table = (Table)fromItem;
					} else {
						table.setName(tableName);
					}
					selectItems.set(i, new AllTableColumns(table) );
				}
			}

			// For t.* the removed subqueries are searched by alias, ignoring case. The first one
			// with a plain body contributes all of its select items in place of the star, so
			// select s1.* from (select a, b from gg) s1 yields select a, b. Otherwise the item is
			// kept.
			if (selectItem instanceof AllTableColumns) {
				boolean isFound = false;
				List<ChangedFromItem> datas = this.changedFromItems.getDatas();
				if (datas != null && datas.size() > 0) {
					for (ChangedFromItem data : datas) {
						if (data instanceof DeletedSubSelect) {
							SubSelect subSelect = ((DeletedSubSelect) data).subSelect;
							if (subSelect.getAlias().equalsIgnoreCase(((AllTableColumns) selectItem).getTable().getName())) {
								SelectBody subSelectBody = subSelect.getSelectBody();
								if (subSelectBody instanceof PlainSelect) {
									PlainSelect subPlainSelect = (PlainSelect) subSelectBody;
									List<?> subSelectItems = subPlainSelect.getSelectItems();
									newSelectItems.addAll(subSelectItems);
									isFound = true;
									break;
								}
							}
						}
					}
				}
				if (!isFound) {
					newSelectItems.add(selectItem);
				}
			} else {
				newSelectItems.add(selectItem);
			}
		}
		outplainSelect.setSelectItems( newSelectItems );
		//处理 join 里面的 on表达式无法被优化的child filters
		List<?> joins = outplainSelect.getJoins();
		// ON conditions are rewritten in place through their comparisons; the join items
		// themselves are not replaced.
		if (joins != null) {
			Iterator<?> joinsIt = joins.iterator();
			while (joinsIt.hasNext()) {
				Object tmp = joinsIt.next();
				Join join = (Join) tmp;
				Expression onExpression = join.getOnExpression();
				if (onExpression != null) {
					onExpression.accept(this);
				}
			}
		}

		//需要把select 的 sum(o_orderkey) as o_orderkey 挂载到 Column on having o_orderkey 上, 这样 中间的优化器才知道 o_orderkey 在having中的含义是 sum(o_orderkey)
		//group by 字段，
		if (outplainSelect.getGroupByColumnReferences() != null) {
			// Group mode is switched on for one entry at a time. A column entry keeps its
			// identity, while another expression is replaced by whatever its visit left in
			// expression, such as a collapsed nested function. Select items were rewritten
			// earlier, so a linked item read during repair is already in rewritten form if it is
			// one of this query's items.
			List<Expression> listGroupby = outplainSelect.getGroupByColumnReferences();
			for (int i = 0; i < listGroupby.size(); i++) {
				Expression columnReference = listGroupby.get(i);
				isFromGroupByOrderBy = true;
				columnReference.accept(this);
				isFromGroupByOrderBy = false;
				if (columnReference != this.expression) {
					listGroupby.set(i, this.expression);
				}
			}
		}

		if (outplainSelect.getOrderByElements() != null) {
			Iterator<?> iter = outplainSelect.getOrderByElements().iterator();
			while (iter.hasNext()) {
				// The same rules apply to ORDER BY. The check below writes back the visit result
				// even when the expression was not a bare column.
				OrderByElement orderByElement = (OrderByElement) iter.next();
				isFromGroupByOrderBy = true;
				orderByElement.accept(this);
				isFromGroupByOrderBy = false;
				if (orderByElement.getExpression() != this.expression)
					orderByElement.setExpression(this.expression);
			}
		}

		//处理 where 和 having
		Expression whereExpression = outplainSelect.getWhere();
		// WHERE and HAVING are visited in normal mode, so their columns are resolved through
		// checkColumn and may be replaced.
		if (whereExpression != null) {
			whereExpression.accept(this);
		}

		Expression havingExpression = outplainSelect.getHaving();
		if (havingExpression != null) {
			havingExpression.accept(this);
		}

		//恢复
		this.plainSelect = oldPlainSelect;
	}

	@Override
	public void visit(Union union) {
		// Each branch is a PlainSelect visited on its own, so each branch sets and restores
		// plainSelect in turn.
		List<?> plainSelects = union.getPlainSelects();
		int len = plainSelects.size();
		for (int i = 0; i < len; i++) {
			PlainSelect plainSelect = (PlainSelect) plainSelects.get(i);
			plainSelect.accept(this);
		}
	}

	/**
	 * Wraps only when a column became a binary or CASE expression. Any other result, including a
	 * non-column original's own node, is returned unchanged, and callers store the result
	 * unconditionally.
	 */
	private static Expression addParenthesisIfNeed(Expression orgExp, Expression exp) {
		if (orgExp instanceof Column && (exp instanceof BinaryExpression || exp instanceof CaseExpression)) {
			return new Parenthesis(exp);
		}
		return exp;
	}

	/**
	 * Used after the caller has checked that the original was a column. It wraps any binary or
	 * CASE result, so a = x with x replaced by b + c becomes a = (b + c).
	 */
	private static Expression addParenthesisIfNeed(Expression exp) {
		if ((exp instanceof BinaryExpression) || (exp instanceof CaseExpression)) {
			return new Parenthesis(exp);
		}
		return exp;
	}
}
