/*
 * Rewrites unqualified columns inside a select's expression trees. Each one is replaced with the
 * select item, column or table-qualified column that ParseHelper finds for it under rootSelect.
 * Every visit leaves its replacement in result. A composite node's visit reads result right after
 * visiting a child and writes it back into that slot only when the child was a bare Column, since
 * other children are changed in place. Replaced binary and CASE expressions are put back inside
 * parentheses so the surrounding operator keeps its precedence. selectItemMode is set through
 * setFromGroupByOrderBy before visiting, and it chooses whether columns resolve against select
 * items or FROM items.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.common.struct.RefObject;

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
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.OrderByVisitor;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItemVisitor;
import net.dallatro.jsqlparser.statement.select.SubSelect;

public class ChangeFieldTable implements ExpressionVisitor, ItemsListVisitor, OrderByVisitor, SelectItemVisitor {

	/**
	 * Scope passed to every ParseHelper lookup; columns are resolved relative to this select.
	 */
	private PlainSelect rootSelect;
	/**
	 * When true, visit(Column) resolves through findSelectItemByColumnOrExpression and may turn a
	 * column into a reference to a select item's alias; when false it uses
	 * findObjectByColumnOrExpression, which also reports the FROM item.
	 */
	boolean selectItemMode;

	public ChangeFieldTable(PlainSelect rootSelect) {
		this.rootSelect = rootSelect;
	}

	/** Turns selectItemMode on while GROUP BY or ORDER BY columns are visited. */
	public void setFromGroupByOrderBy(boolean fromGroupByOrderBy) {
		this.selectItemMode = fromGroupByOrderBy;
	}

	/**
	 * Replacement produced by the most recent visit; a parent must read it straight after a
	 * child's accept call, because visiting the next child overwrites it.
	 */
	Expression result;

	@Override
	public void visit(NullValue nullValue) {
		this.result = nullValue;
	}

	@Override
	public void visit(Function function) {
		// Parameters are rewritten first, so the collapse check below sees the rewritten list.
		if (function.getParameters() != null) {

			function.getParameters().accept(this);
			Object f1 = function.getParameters().getExpressions().get(0);
			// A call whose single argument is a call of the same name (ignoring case) is
			// flattened: for SUM(SUM(a)) the outer node takes the inner's parameter list and
			// becomes SUM(a), and result is the inner node, which holds that same list.
			if (f1 instanceof Function && function.getParameters().getExpressions().size() == 1)
				if (((Function) f1).getName().equalsIgnoreCase(function.getName())) {

					this.result = (Expression) f1;
					function.setParameters(((Function) f1).getParameters());
					return;
				}
		}
		this.result = function;
	}

	@Override
	public void visit(InverseExpression inverseExpression) {
		inverseExpression.getExpression().accept(this);
		// Only a bare Column operand is swapped for result; any other operand type was already
		// rewritten in place by its own visit.
		if (inverseExpression.getExpression() instanceof Column) {
			// E.g. -x where x resolves to a + b yields -(a + b), not -a + b.
			this.result = parenthesize(this.result);
			inverseExpression.setExpression(this.result);
		}
		this.result = inverseExpression;
	}

	@Override
	public void visit(JdbcParameter jdbcParameter) {
		this.result = jdbcParameter;
	}

	@Override
	public void visit(DoubleValue doubleValue) {
		this.result = doubleValue;
	}

	@Override
	public void visit(LongValue longValue) {

		this.result = longValue;
	}

	@Override
	public void visit(DateValue dateValue) {
		this.result = dateValue;
	}

	@Override
	public void visit(TimeValue timeValue) {
		this.result = timeValue;
	}

	@Override
	public void visit(TimestampValue timestampValue) {
		this.result = timestampValue;
	}

	@Override
	public void visit(Parenthesis parenthesis) {
		parenthesis.getExpression().accept(this);
		// E.g. (x) where x resolves to a + b becomes ((a + b)), keeping the added grouping
		// explicit.
		if (parenthesis.getExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			parenthesis.setExpression(this.result);
		}
		this.result = parenthesis;
	}

	@Override
	public void visit(StringValue stringValue) {
		this.result = stringValue;
	}

	@Override
	public void visit(Addition addition) {
		// The left side is resolved and written back before the right is visited, because both
		// sides share the single result field.
		addition.getLeftExpression().accept(this);
		if (addition.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			addition.setLeftExpression(this.result);
		}
		addition.getRightExpression().accept(this);
		if (addition.getRightExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			addition.setRightExpression(this.result);
		}
		this.result = addition;
	}

	@Override
	public void visit(Division division) {
		// Same left-then-right pattern as Addition; e.g. x / 2 with x resolving to a + b gives (a
		// + b) / 2 rather than a + b / 2.
		division.getLeftExpression().accept(this);
		if (division.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			division.setLeftExpression(this.result);
		}
		division.getRightExpression().accept(this);
		if (division.getRightExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			division.setRightExpression(this.result);
		}
		this.result = division;
	}

	@Override
	public void visit(Multiplication multiplication) {
		multiplication.getLeftExpression().accept(this);
		if (multiplication.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			multiplication.setLeftExpression(this.result);
		}
		multiplication.getRightExpression().accept(this);
		if (multiplication.getRightExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			multiplication.setRightExpression(this.result);
		}
		this.result = multiplication;
	}

	@Override
	public void visit(Subtraction subtraction) {
		subtraction.getLeftExpression().accept(this);
		if (subtraction.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			subtraction.setLeftExpression(this.result);
		}
		subtraction.getRightExpression().accept(this);
		// E.g. t - x where x resolves to a - b becomes t - (a - b); without the parentheses it
		// would read as (t - a) - b.
		if (subtraction.getRightExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			subtraction.setRightExpression(this.result);
		}
		this.result = subtraction;

	}

	@Override
	public void visit(Modulo modulo) {
		// A resolved CASE operand is parenthesized here as well as a binary one, e.g. (CASE ...
		// END) % 2.
		modulo.getLeftExpression().accept(this);
		if (modulo.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			modulo.setLeftExpression(this.result);
		}
		modulo.getRightExpression().accept(this);
		if (modulo.getRightExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			modulo.setRightExpression(this.result);
		}
		this.result = modulo;
	}

	@Override
	public void visit(AndExpression andExpression) {

		// Conditions are only walked; their comparison children rewrite their own operand slots,
		// so nothing here is written back and result is not assigned.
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
		// Only the tested operand is resolved and written back here.
		between.getLeftExpression().accept(this);
		if (between.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			between.setLeftExpression(this.result);
		}

	}

	@Override
	public void visit(EqualsTo equalsTo) {
		// E.g. t.a = x where x resolves to b + c becomes t.a = (b + c); the qualified t.a is left
		// alone by visit(Column).
		equalsTo.getLeftExpression().accept(this);
		if (equalsTo.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			equalsTo.setLeftExpression(this.result);
		}
		equalsTo.getRightExpression().accept(this);
		if (equalsTo.getRightExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			equalsTo.setRightExpression(this.result);
		}

	}

	@Override
	public void visit(GreaterThan greaterThan) {
		greaterThan.getLeftExpression().accept(this);
		if (greaterThan.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			greaterThan.setLeftExpression(this.result);
		}
		greaterThan.getRightExpression().accept(this);
		if (greaterThan.getRightExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			greaterThan.setRightExpression(this.result);
		}

	}

	@Override
	public void visit(GreaterThanEquals greaterThanEquals) {
		greaterThanEquals.getLeftExpression().accept(this);
		if (greaterThanEquals.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			greaterThanEquals.setLeftExpression(this.result);
		}
		greaterThanEquals.getRightExpression().accept(this);
		if (greaterThanEquals.getRightExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			greaterThanEquals.setRightExpression(this.result);
		}

	}

	@Override
	public void visit(InExpression inExpression) {
		inExpression.getLeftExpression().accept(this);
		if (inExpression.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			inExpression.setLeftExpression(this.result);
		}
		// The IN list is handled by visit(ExpressionList), which replaces each bare column element
		// with the visitor's result.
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
		if (isNullExpression.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			isNullExpression.setLeftExpression(this.result);
		}

	}

	@Override
	public void visit(LikeExpression likeExpression) {
		// Only the LIKE subject is written back; the pattern side is visited so its nested nodes
		// can change in place.
		likeExpression.getLeftExpression().accept(this);
		if (likeExpression.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			likeExpression.setLeftExpression(this.result);
		}
		likeExpression.getRightExpression().accept(this);
	}

	@Override
	public void visit(MinorThan minorThan) {
		minorThan.getLeftExpression().accept(this);
		if (minorThan.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			minorThan.setLeftExpression(this.result);
		}
		minorThan.getRightExpression().accept(this);
		if (minorThan.getRightExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			minorThan.setRightExpression(this.result);
		}

	}

	@Override
	public void visit(MinorThanEquals minorThanEquals) {
		minorThanEquals.getLeftExpression().accept(this);
		if (minorThanEquals.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			minorThanEquals.setLeftExpression(this.result);
		}
		minorThanEquals.getRightExpression().accept(this);
		if (minorThanEquals.getRightExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			minorThanEquals.setRightExpression(this.result);
		}

	}

	@Override
	public void visit(NotEqualsTo notEqualsTo) {
		notEqualsTo.getLeftExpression().accept(this);
		if (notEqualsTo.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			notEqualsTo.setLeftExpression(this.result);
		}
		notEqualsTo.getRightExpression().accept(this);
		if (notEqualsTo.getRightExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			notEqualsTo.setRightExpression(this.result);
		}

	}

	@Override
	public void visit(Column column) {
		// result starts as the column itself, so each early return below leaves the column
		// unchanged.
		this.result = column; 
		Table table = column.getTable();
		// A column that already names a table is bound and is not resolved again.
		if (table != null && table.getName() != null) {
			return;
		}
		// Out-parameters filled by the lookup: fromItem with the FROM item that provides the
		// column, and select with the select that owns it.
		RefObject<FromItem> fromItem = new RefObject<>(null);
		RefObject<PlainSelect> select = new RefObject<>(null);
		Object bean = null;
		// In GROUP BY/ORDER BY mode the column is matched against select items; otherwise it is
		// matched against FROM items.
		if (selectItemMode)
			bean = ParseHelper.getParsedSqlUtil().findSelectItemByColumnOrExpression(this.rootSelect, column, true, true,
					select);
		else
			bean = ParseHelper.getParsedSqlUtil().findObjectByColumnOrExpression(this.rootSelect, column, true, fromItem,
					select);
		// A column the lookup cannot resolve stays as it is.
		if (bean == null)
			return;
			
			
		// fromItem is passed only to the FROM-item lookup, so in selectItemMode it stays null and
		// this branch is skipped.
		if (fromItem.getValue() instanceof SubSelect) {
			// 不拆分的子查询：字段只改用子查询别名作为表名。
			if (select.getValue() != null && select.getValue().isNoSplit()) {
				column.setTable(new Table(null, fromItem.getValue().getAlias()));
				return;
			}
		}
		// Three outcomes: a select item supplies its expression (or its alias, below), a plain
		// column supplies itself through cloneExpression, and a t.* item qualifies the column with
		// t, e.g. an unqualified id matched by o.* becomes o.id.
		if (bean instanceof SelectExpressionItem) {
			// In GROUP BY/ORDER BY mode, an item that is neither a column nor a constant is
			// referenced by its alias instead of being repeated; e.g. ORDER BY total with SUM(x)
			// AS total in the select list becomes a bare column total with no table.
			if (selectItemMode && (!(((SelectExpressionItem) bean).getExpression() instanceof Column)
					&& !ParseHelper.getParsedSqlUtil().isConstant(((SelectExpressionItem) bean).getExpression()))) {
				// Without an alias there is no name to refer to, so a RuntimeException is thrown
				// that carries the column, the select item and rootSelect.
				if (((SelectExpressionItem) bean).getAlias() == null)
					throw new RuntimeException("分库出错，分组或排序字段" + column + "指向的查询项" + bean + "没有别名，不支持。\n" + "注：后续的SQL可能不是原始SQL。\n"
							+ this.rootSelect);
				result = new Column(null, ((SelectExpressionItem) bean).getAlias());
			} else
				this.result = ParseHelper.getParsedSqlUtil()
						.cloneExpression(((SelectExpressionItem) bean).getExpression());
		} else if (bean instanceof Column)
			this.result = ParseHelper.getParsedSqlUtil().cloneExpression(((Column) bean));
		else if (bean instanceof AllTableColumns)
			this.result = new Column(((AllTableColumns) bean).getTable(), column.getColumnName());
	}

	/**
	 * Subqueries are not entered, and result keeps whatever the previous visit left there.
	 */
	@Override
	public void visit(SubSelect subSelect) {

	}

	@Override
	public void visit(CaseExpression caseExpression) {
		// The switch, WHEN and ELSE parts are visited for their in-place rewrites; result ends as
		// the CASE node itself, so a parent holding it keeps the same object.
		Expression e = caseExpression.getSwitchExpression();
		if (e != null)
			e.accept(this);
		// Each WhenClause rewrites its own THEN slot in visit(WhenClause).
		for (Expression m : (List<Expression>) caseExpression.getWhenClauses()) {
			m.accept(this);
		}
		e = caseExpression.getElseExpression();
		if (e != null)
			e.accept(this);
		this.result = caseExpression;
	}

	@Override
	public void visit(WhenClause whenClause) {
		// The WHEN condition is changed in place; only a bare-column THEN value is replaced, e.g.
		// THEN x with x resolving to a * b becomes THEN (a * b).
		whenClause.getWhenExpression().accept(this);
		whenClause.getThenExpression().accept(this);
		if (whenClause.getThenExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			whenClause.setThenExpression(this.result);
		}

	}

	@Override
	public void visit(ExistsExpression existsExpression) {
		// A SubSelect operand reaches visit(SubSelect), which leaves it untouched.
		existsExpression.getRightExpression().accept(this);
	}

	@Override
	public void visit(AllComparisonExpression allComparisonExpression) {
		// The cast selects the ExpressionVisitor overload of accept; the call ends in
		// visit(SubSelect).
		allComparisonExpression.GetSubSelect().accept((ExpressionVisitor)this);
	}

	@Override
	public void visit(AnyComparisonExpression anyComparisonExpression) {
		anyComparisonExpression.GetSubSelect().accept((ExpressionVisitor)this);
	}

	@Override
	public void visit(Concat concat) {
		// Concat follows the arithmetic pattern, so an operand x resolving to a + b ends up as (a
		// + b) inside the concatenation.
		concat.getLeftExpression().accept(this);
		if (concat.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			concat.setLeftExpression(this.result);
		}
		concat.getRightExpression().accept(this);
		if (concat.getRightExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			concat.setRightExpression(this.result);
		}
		this.result = concat;

	}

	@Override
	public void visit(Matches matches) {
		matches.getLeftExpression().accept(this);
		if (matches.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			matches.setLeftExpression(this.result);
		}
		matches.getRightExpression().accept(this);
		if (matches.getRightExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			matches.setRightExpression(this.result);
		}

	}

	@Override
	public void visit(BitwiseAnd bitwiseAnd) {
		// Bitwise operators use the same write-back and parenthesizing as the arithmetic ones.
		bitwiseAnd.getLeftExpression().accept(this);
		if (bitwiseAnd.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			bitwiseAnd.setLeftExpression(this.result);
		}
		bitwiseAnd.getRightExpression().accept(this);
		if (bitwiseAnd.getRightExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			bitwiseAnd.setRightExpression(this.result);
		}
		this.result = bitwiseAnd;

	}

	@Override
	public void visit(BitwiseOr bitwiseOr) {
		bitwiseOr.getLeftExpression().accept(this);
		if (bitwiseOr.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			bitwiseOr.setLeftExpression(this.result);
		}
		bitwiseOr.getRightExpression().accept(this);
		if (bitwiseOr.getRightExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			bitwiseOr.setRightExpression(this.result);
		}
		this.result = bitwiseOr;

	}

	@Override
	public void visit(BitwiseXor bitwiseXor) {
		bitwiseXor.getLeftExpression().accept(this);
		if (bitwiseXor.getLeftExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			bitwiseXor.setLeftExpression(this.result);
		}
		bitwiseXor.getRightExpression().accept(this);
		if (bitwiseXor.getRightExpression() instanceof Column) {
			this.result = parenthesize(this.result);
			bitwiseXor.setRightExpression(this.result);
		}
		this.result = bitwiseXor;

	}

	@Override
	public void visit(ExpressionList expressionList) {
		List<Expression> list = expressionList.getExpressions();
		// Only an element that is a bare column is replaced by result. Other elements were
		// rewritten in place, and some of their visits (AND, OR, comparisons, subqueries) leave
		// result unset.
		for (int j = 0; j < list.size(); j++) {

			list.get(j).accept(this);
			if (list.get(j) instanceof Column)
				list.set(j, this.result);
		}

	}

	@Override
	public void visit(AllColumns allColumns) {

	}

	@Override
	public void visit(AllTableColumns allTableColumns) {

	}

	@Override
	public void visit(SelectExpressionItem selectExpressionItem) {
		// c marks an unaliased item that is a column, or the inverse of a column; once rewritten,
		// such an item may need its old column name as alias so the result keeps the same column
		// label.
		boolean c = ((selectExpressionItem.getAlias() == null || selectExpressionItem.getAlias().length() == 0)
				&& (selectExpressionItem.getExpression() instanceof Column
						|| (selectExpressionItem.getExpression() instanceof InverseExpression
								&& ((InverseExpression) selectExpressionItem.getExpression()).getExpression() instanceof Column)));
		String alias = null;
		Column orgColumn = null;
		if (c) {

			// The original column and its name are captured here because the visit below replaces
			// them.
			if (selectExpressionItem.getExpression() instanceof InverseExpression) {
				// c only holds for an InverseExpression whose operand is a Column, so the cast is
				// safe.
				orgColumn = (Column) ((InverseExpression) selectExpressionItem.getExpression()).getExpression();
				alias = orgColumn.getColumnName();
			} else if (selectExpressionItem.getExpression() instanceof Column) {
				orgColumn = (Column) selectExpressionItem.getExpression();
				alias = orgColumn.getColumnName();
			}
		}
		// For an InverseExpression the operand is swapped inside that node; only a bare Column
		// item is replaced here, and not when it resolved to a SubSelect.
		selectExpressionItem.getExpression().accept(this);
		if (selectExpressionItem.getExpression() instanceof Column && !(this.result instanceof SubSelect))
			selectExpressionItem.setExpression(this.result);
		if (c) {
			// The alias is added only when the rewrite changed the column name (compared ignoring
			// case) or turned it into a non-column: x resolving to t.y becomes t.y AS x, x
			// resolving to t.x gets no alias, and x resolving to a + b becomes a + b AS x.
			boolean isSame = false;
			if (selectExpressionItem.getExpression() instanceof InverseExpression) {
				isSame = ((InverseExpression) selectExpressionItem.getExpression()).getExpression() instanceof Column
						&& orgColumn.getColumnName().equalsIgnoreCase(
						((Column) ((InverseExpression) selectExpressionItem.getExpression()).getExpression())
								.getColumnName());
			} else if (selectExpressionItem.getExpression() instanceof Column)
				isSame = orgColumn.getColumnName()
						.equalsIgnoreCase(((Column) selectExpressionItem.getExpression()).getColumnName());
			if (!isSame)
				selectExpressionItem.setAlias(alias);
		}

	}

	@Override
	public void visit(OrderByElement orderByElement) {
		// ORDER BY elements follow the same rule, where only a bare column expression is replaced
		// by result.
		orderByElement.getExpression().accept(this);
		if (orderByElement.getExpression() instanceof Column)
			orderByElement.setExpression(this.result);
	}

	/**
	 * Wraps binary and CASE expressions so they bind as one operand where they are inserted;
	 * columns, functions and literals need no wrapping and are returned as they are.
	 */
	private static Expression parenthesize(Expression expr) {
		return (expr instanceof BinaryExpression || expr instanceof CaseExpression) ? new Parenthesis(expr) : expr;
	}
}
