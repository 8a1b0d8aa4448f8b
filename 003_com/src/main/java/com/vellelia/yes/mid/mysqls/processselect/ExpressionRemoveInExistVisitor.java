/*
 * Rewrites a WHERE condition tree by walking it with the parser's visitor callbacks, turning IN
 * and EXISTS subquery predicates into joins that are queued in ChangedFromItems for the enclosing
 * PlainSelect. Each visit leaves its result in the expression field: the same or updated node, or
 * null when the predicate was removed and replaced by a join. AND nodes rebuild themselves from
 * their children's results and drop removed sides. OR nodes raise a depth counter while visiting
 * their children, so a subquery under OR is either kept or rejected with an exception. The
 * constructor does not set plainSelect, so it must be assigned before any IN or EXISTS subquery is
 * visited, because those visits read it and register joins against it.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;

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
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectVisitor;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

public class ExpressionRemoveInExistVisitor implements ExpressionVisitor, ItemsListVisitor {
	/**
	 * Select whose FROM clause receives the generated joins; its from item is also compared with
	 * the subquery's from item when an IN appears under an OR.
	 */
	PlainSelect plainSelect;

	/**
	 * Used only by visit(SubSelect), which hands nested select bodies to this visitor instead of
	 * walking them here.
	 */
	SelectVisitor selectVisitor;
	/**
	 * Result of the most recent visit; null means the visited predicate was turned into a join and
	 * must disappear from the condition.
	 */
	Expression expression;
	/**
	 * Number of OR nodes currently enclosing the node being visited; while above zero, IN
	 * subqueries are kept or rejected and EXISTS subqueries always throw.
	 */
	int orExpressionParentCount = 0;
	ChangedFromItems changedFromItems;
	/**
	 * Suffix for derived-table aliases, post-incremented on each use, so the first converted IN
	 * gets RemoveIN_0 and the second gets RemoveIN_1.
	 */
	int removeInExpressionCount = 0;

	public ExpressionRemoveInExistVisitor(SelectVisitor selectVisitor, ChangedFromItems changedFromItems) {
		this.selectVisitor = selectVisitor;
		this.changedFromItems = changedFromItems;
	}

	/**
	 * Read after calling accept on the root condition: it returns the rewritten condition, or null
	 * when every predicate in it became a join.
	 */
	public Expression getExpression() {
		return this.expression;
	}

	/**
	 * Leaf values and the arithmetic and comparison nodes below are passed through unchanged; they
	 * only record themselves as the result.
	 */
	public void visit(NullValue nullValue) {
		this.expression = nullValue;
	}

	public void visit(Function function) {
		this.expression = function;
	}

	public void visit(InverseExpression inverseExpression) {
		this.expression = inverseExpression;
	}

	public void visit(JdbcParameter jdbcParameter) {
		this.expression = jdbcParameter;
	}

	public void visit(DoubleValue doubleValue) {
		this.expression = doubleValue;
	}

	public void visit(LongValue longValue) {
		this.expression = longValue;
	}

	public void visit(DateValue dateValue) {
		this.expression = dateValue;
	}

	public void visit(TimeValue timeValue) {
		this.expression = timeValue;
	}

	public void visit(TimestampValue timestampValue) {
		this.expression = timestampValue;
	}

	/**
	 * The inner result replaces the wrapped expression; if the inner predicate was removed, the
	 * field stays null, so the whole parenthesis is dropped by the caller.
	 */
	public void visit(Parenthesis parenthesis) {
		parenthesis.getExpression().accept(this);
		if (this.expression != null) {
			parenthesis.setExpression(this.expression);
			this.expression = parenthesis;
		}
	}

	public void visit(StringValue stringValue) {
		this.expression = stringValue;
	}

	public void visit(Addition addition) {
		this.expression = addition;
	}

	public void visit(Division division) {
		this.expression = division;
	}

	public void visit(Multiplication multiplication) {
		this.expression = multiplication;
	}

	public void visit(Subtraction subtraction) {
		this.expression = subtraction;
	}

	public void visit(Modulo modulo) {
		this.expression = modulo;
	}

	/**
	 * Each side is visited in turn and its result is captured before the next visit overwrites the
	 * field; an OR result is replaced by the original side object. For example, a = 1 AND b IN
	 * (SELECT ...) yields left a = 1 and right null, so the AND collapses to just a = 1; if both
	 * sides are removed the AND itself becomes null.
	 */
	public void visit(AndExpression andExpression) {
		andExpression.getLeftExpression().accept(this);
		Expression left = (this.expression instanceof OrExpression) ? andExpression.getLeftExpression() : this.expression;

		andExpression.getRightExpression().accept(this);
		Expression right = (this.expression instanceof OrExpression) ? andExpression.getRightExpression() : this.expression;
		if ((left == null) && (right == null)) {
			this.expression = null;
		}
		else if (left == null) {
			this.expression = right;
		}
		else if (right == null) {
			this.expression = left;
		}
		else {
			andExpression.setLeftExpression(left);
			andExpression.setRightExpression(right);
			this.expression = andExpression;
		}
	}

	/**
	 * The counter is raised before either child is visited and lowered afterwards, so every IN or
	 * EXISTS anywhere below this node sees a positive count; each child's result is written back
	 * into this node.
	 */
	public void visit(OrExpression orExpression) {
		this.orExpressionParentCount += 1;

		orExpression.getLeftExpression().accept(this);
		orExpression.setLeftExpression(this.expression);

		orExpression.getRightExpression().accept(this);
		orExpression.setRightExpression(this.expression);

		this.expression = orExpression;
		this.orExpressionParentCount -= 1;
	}

	public void visit(Between between) {
		this.expression = between;
	}

	public void visit(EqualsTo equalsTo) {
		this.expression = equalsTo;
	}

	public void visit(GreaterThan greaterThan) {
		this.expression = greaterThan;
	}

	public void visit(GreaterThanEquals greaterThanEquals) {
		this.expression = greaterThanEquals;
	}

	/**
	 * A non-subquery IN list is kept as is. A PlainSelect or Union subquery becomes a derived
	 * table joined to the outer select, and the IN predicate is removed; under an OR a PlainSelect
	 * subquery is kept only when both selects read a table of the same name, ignoring case, and
	 * otherwise an exception is thrown.
	 */
	public void visit(InExpression inExpression) {
		if ((inExpression.getItemsList() instanceof SubSelect)) {
			SubSelect subSelect = (SubSelect) inExpression.getItemsList();
			subSelect.setInSelect(true);
			SelectBody selectBody = subSelect.getSelectBody();
			boolean splitToSubSelect = false;
			PlainSelect subPlainSelect = null;
			if ((selectBody instanceof PlainSelect)) {
				subPlainSelect = (PlainSelect) selectBody;
				// Under an OR the predicate cannot be removed, since dropping one side of an OR
				// would change which rows match.
				if (this.orExpressionParentCount > 0) {
					FromItem plainFromitem = this.plainSelect.getFromItem();
					FromItem subFromitem = subPlainSelect.getFromItem();
					if (((plainFromitem instanceof Table)) && ((subFromitem instanceof Table))
							&& (((Table) plainFromitem).getName().equalsIgnoreCase(((Table) subFromitem).getName()))) {
						this.expression = inExpression;
						return;
					}
					throw new RuntimeException("分库分表，不支持Or中的条件子句，" + subFromitem + "，" + this.plainSelect.toString());
				}
				// The subquery is flagged with setNoSplit when the helper finds any table in its
				// body.
				HashMapIgnoreCase<String> allTableBySelectBody = ParsedSqlUtil.getAllTableBySelectBody(selectBody, new ArrayList<String>());
				if (allTableBySelectBody.size() > 0) {
					subPlainSelect.setNoSplit(true);
				}
				splitToSubSelect = true;
			}
			else if ((selectBody instanceof Union)) {
				splitToSubSelect = true;
			}
			if (splitToSubSelect) {
				// The alias lets the outer condition refer to the derived table's column, for
				// example RemoveIN_0.id.
				String alias = "RemoveIN_" + this.removeInExpressionCount++;
				subSelect.setAlias(alias);

				Join join = new Join();
				join.setInner(true);
				// The left side must be a Column; any other expression type throws
				// ClassCastException here.
				Column coloumn = (Column) inExpression.getLeftExpression();
				join.setRightItem(subSelect);
				// The join column comes from the first select item: its alias if present,
				// otherwise its column name, otherwise it stays an empty string. For a Union only
				// the first branch's first item is inspected.
				String columnName = "";
				if ((selectBody instanceof Union)) {
					Union union = (Union) selectBody;
					PlainSelect tempPlainSelect = (PlainSelect) union.getPlainSelects().get(0);
					SelectExpressionItem selectExpressionItem = (SelectExpressionItem) tempPlainSelect.getSelectItems().get(0);
					if (selectExpressionItem.getAlias() != null) {
						columnName = selectExpressionItem.getAlias();
					}
					else if ((selectExpressionItem.getExpression() instanceof Column)) {
						columnName = ((Column) selectExpressionItem.getExpression()).getColumnName();
					}
				}
				else {
					SelectExpressionItem selectExpressionItem = (SelectExpressionItem) subPlainSelect.getSelectItems().get(0);
					if (selectExpressionItem.getAlias() != null) {
						columnName = selectExpressionItem.getAlias();
					}
					else if ((selectExpressionItem.getExpression() instanceof Column)) {
						columnName = ((Column) selectExpressionItem.getExpression()).getColumnName();
					}
				}
				// The table carries only the alias, so the column renders qualified by the
				// derived-table name rather than a real table.
				Column newColumn = new Column(new Table(null, alias), columnName);

				// IN becomes an inner join on an equals condition; NOT IN becomes a left join on the
				// same condition, keeping only outer rows without a match.
				BinaryExpression binaryExpression = new EqualsTo();
				binaryExpression.setLeftExpression(coloumn);
				binaryExpression.setRightExpression(newColumn);
				join.setOnExpression(binaryExpression);

				Expression notInWhere = null;
				if (inExpression.isNot()) {
					join.setInner(false);
					join.setLeft(true);
					IsNullExpression isNullExpression = new IsNullExpression();
					isNullExpression.setLeftExpression(newColumn);
					notInWhere = isNullExpression;
				}
				// The InsertJoin pairs the join with an extra filter: null for IN, the IS NULL
				// test for NOT IN. For example, a.id NOT IN (SELECT id FROM b) yields LEFT JOIN
				// (SELECT id FROM b) RemoveIN_0 ON a.id = RemoveIN_0.id together with
				// RemoveIN_0.id IS NULL.
				this.changedFromItems.addInsertJoin(this.plainSelect, new InsertJoin(join, notInWhere));

				// Null tells the enclosing AND or parenthesis to drop this predicate, since the
				// join now does its filtering.
				this.expression = null;
			}
			else {
				inExpression.getItemsList().accept(this);

				Join join = new Join();
				join.setInner(true);

				join.setRightItem(subPlainSelect.getFromItem());

				BinaryExpression equalsTo = inExpression.isNot() ? new NotEqualsTo() : new EqualsTo();

				Expression inLeftExpression = inExpression.getLeftExpression();
				if (((inLeftExpression instanceof Column)) && (((Column) inLeftExpression).getTable().getName() == null)) {
					Table plainTable = (Table) this.plainSelect.getFromItem();
					Table tmpLeftTable = new Table();
					if (plainTable.getAlias() != null)
						tmpLeftTable.setName(plainTable.getAlias());
					else {
						tmpLeftTable = plainTable;
					}
					((Column) inLeftExpression).setTable(tmpLeftTable);
				}
				equalsTo.setLeftExpression(inLeftExpression);

				Expression rightExp = ((SelectExpressionItem) subPlainSelect.getSelectItems().get(0)).getExpression();
				if ((rightExp instanceof Column)) {
					String rightName = ((Column) rightExp).getTable().getName();
					if ((rightName != null) && ((join.getRightItem() instanceof Table))) {
						Table rightTable = (Table) join.getRightItem();
						if ((!rightName.equalsIgnoreCase(rightTable.getAlias())) && (!rightName.equalsIgnoreCase(rightTable.getName())) && (subPlainSelect.getJoins() != null)) {
							for (Object subjoin : subPlainSelect.getJoins()) {
								Join rightJoin = (Join) subjoin;
								if (rightJoin.isSimple()) {
									rightExp = ParsedSqlUtil.findOnExpression(rightTable, subPlainSelect.getWhere());
									break;
								}
								Expression subOnExp = rightJoin.getOnExpression();
								if ((subOnExp instanceof EqualsTo)) {
									Column onColumn = (Column) ((EqualsTo) subOnExp).getLeftExpression();
									if ((onColumn.getTable().getName().equalsIgnoreCase(rightTable.getName())) || (onColumn.getTable().getName().equalsIgnoreCase(rightTable.getAlias()))) {
										rightExp = onColumn;
										break;
									}
									onColumn = (Column) ((EqualsTo) subOnExp).getRightExpression();
									if ((onColumn.getTable().getName().equalsIgnoreCase(rightTable.getName())) || (onColumn.getTable().getName().equalsIgnoreCase(rightTable.getAlias()))) {
										rightExp = onColumn;
										break;
									}
								}
							}
						}
					}
					else if ((join.getRightItem() instanceof SubSelect)) {
						Table rightTalbe = new Table();
						rightTalbe.setName(join.getRightItem().getAlias());
						((Column) rightExp).setTable(rightTalbe);
					}
				}
				equalsTo.setRightExpression(rightExp);

				Expression onExpression = equalsTo;
				Expression whereExpression = null;
				List<?> subJoins = subPlainSelect.getJoins();
				if ((subJoins != null) && (subJoins.size() != 0)) {
					Join subLastJoin = (Join) subJoins.get(subJoins.size() - 1);
					if (subLastJoin.isInner()) {
						subLastJoin.setOnExpression(ParsedSqlUtil.newAndExpression(subLastJoin.getOnExpression(), subPlainSelect.getWhere()));
					}
					else
						whereExpression = subPlainSelect.getWhere();
				}
				else {
					whereExpression = subPlainSelect.getWhere();
				}
				join.setOnExpression(onExpression);

				this.changedFromItems.addInsertJoin(this.plainSelect, new InsertJoin(join, whereExpression));

				if (this.plainSelect.getJoins() == null) {
					this.plainSelect.setJoins(new ArrayList());
				}

				if (subPlainSelect.getJoins() != null) {
					for (Object tmp : subPlainSelect.getJoins()) {
						this.changedFromItems.addInsertJoin(this.plainSelect, new InsertJoin((Join) tmp, null));
					}
				}
				this.expression = null;
			}
		}
		else {
			this.expression = inExpression;
		}
	}

	public void visit(MultiInExpression multiInExpression) {
		this.expression = multiInExpression;
	}

	public void visit(IsNullExpression isNullExpression) {
		this.expression = isNullExpression;
	}

	public void visit(LikeExpression likeExpression) {
		this.expression = likeExpression;
	}

	public void visit(MinorThan minorThan) {
		this.expression = minorThan;
	}

	public void visit(MinorThanEquals minorThanEquals) {
		this.expression = minorThanEquals;
	}

	public void visit(NotEqualsTo notEqualsTo) {
		this.expression = notEqualsTo;
	}

	public void visit(Column tableColumn) {
		this.expression = tableColumn;
	}

	/**
	 * The nested select body is processed by the select visitor, not by this one; the expression
	 * field is left untouched, so callers set their own result afterwards.
	 */
	public void visit(SubSelect subSelect) {
		subSelect.getSelectBody().accept(this.selectVisitor);
	}

	public void visit(CaseExpression caseExpression) {
		this.expression = caseExpression;
	}

	public void visit(WhenClause whenClause) {
		this.expression = whenClause;
	}

	/**
	 * The subquery is first processed through visit(SubSelect). A subquery EXISTS is rejected
	 * under an OR or when negated; otherwise the subquery's from item is inner-joined to the outer
	 * select with the subquery's WHERE as its filter, and the predicate is removed. A Union body
	 * fails the PlainSelect cast below.
	 */
	public void visit(ExistsExpression existsExpression) {
		existsExpression.getRightExpression().accept(this);
		if ((existsExpression.getRightExpression() instanceof SubSelect)) {
			if (this.orExpressionParentCount > 0) {
				throw new RuntimeException("分库分表，不支持Or中的条件子句。");
			}
			if (existsExpression.isNot()) {
				throw new RuntimeException("分库分表，不支持NOT EXISTS的条件子句。");
			}
			SubSelect subSelect = (SubSelect) existsExpression.getRightExpression();
			PlainSelect subPlainSelect = (PlainSelect) subSelect.getSelectBody();
			Join join = new Join();
			join.setInner(true);
			join.setRightItem(subPlainSelect.getFromItem());

			// The join on the subquery's from item is registered before the subquery's own joins,
			// so those joins come after the item they reference.
			this.changedFromItems.addInsertJoin(this.plainSelect, new InsertJoin(join, subPlainSelect.getWhere()));

			if (subPlainSelect.getJoins() != null) {
				for (Object tmp : subPlainSelect.getJoins()) {
					this.changedFromItems.addInsertJoin(this.plainSelect, new InsertJoin((Join) tmp, null));
				}
			}
			// Null removes the EXISTS from the condition; its filtering now lives in the joins
			// queued above.
			this.expression = null;
		}
		else {
			this.expression = existsExpression;
		}
	}

	/**
	 * The subselect is processed for its nested selects, but the comparison itself is always kept.
	 */
	public void visit(AllComparisonExpression allComparisonExpression) {
		allComparisonExpression.GetSubSelect().accept((ExpressionVisitor) this);
		this.expression = allComparisonExpression;
	}

	/**
	 * Same handling as ALL: the subselect is visited for processing and the ANY comparison is kept
	 * unchanged.
	 */
	public void visit(AnyComparisonExpression anyComparisonExpression) {
		anyComparisonExpression.GetSubSelect().accept((ExpressionVisitor) this);
		this.expression = anyComparisonExpression;
	}

	/**
	 * Both operands are visited so that any subselects inside them are processed; their results
	 * are discarded and the concat node is kept.
	 */
	public void visit(Concat concat) {
		concat.getLeftExpression().accept(this);
		concat.getRightExpression().accept(this);
		this.expression = concat;
	}

	public void visit(Matches matches) {
		this.expression = matches;
	}

	public void visit(BitwiseAnd bitwiseAnd) {
		this.expression = bitwiseAnd;
	}

	public void visit(BitwiseOr bitwiseOr) {
		this.expression = bitwiseOr;
	}

	public void visit(BitwiseXor bitwiseXor) {
		this.expression = bitwiseXor;
	}

	/**
	 * Each element is visited in order and its result overwrites the field, so afterwards the
	 * field holds the last element's result; the list itself is not modified.
	 */
	public void visit(ExpressionList expressionList) {
		Iterator<?> iter = expressionList.getExpressions().iterator();
		while (iter.hasNext()) {
			Expression expression = (Expression) iter.next();
			expression.accept(this);
		}
	}
}
