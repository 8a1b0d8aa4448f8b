/*
 * Rewrites a select's WHERE expression so that IN and EXISTS subqueries leave the condition and
 * are recorded as joins onto the outer select. Each visit leaves its rewritten node in
 * currentExpression, or null when the node was removed. AND drops null sides, and a parenthesis
 * around a removed node disappears with it. Every join built here goes to
 * changedFromItems.addInsertJoin together with rootSelect and nextJoin, and any leftover subquery
 * condition travels with it separately. OR nesting is counted in orDepth, and a subquery that
 * can't be lifted there makes the visit throw.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import java.util.ArrayList;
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
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectVisitor;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

/**
 * Implements ItemsListVisitor as well, so that an IN's items list can be sent back into this same
 * visitor.
 */
public class ExpressionRemoveInExistVisitor implements ExpressionVisitor,
		ItemsListVisitor {

	/**
	 * Alias prefix for a subquery joined as a derived table. A running number from removeInIndex
	 * is appended, giving RemoveIN_0, RemoveIN_1 and so on.
	 */
	final static String STR_RemoveIN_Prefix = "RemoveIN_";

	/**
	 * Outer select that lifted joins are attached to. It is read by the IN and EXISTS handlers, so
	 * it has to refer to the outer select before an expression is visited.
	 */
	PlainSelect rootSelect;
	/**
	 * Receives the bodies of subqueries reached through visit(SubSelect), so that their own
	 * conditions are processed before their FROM items and joins are lifted.
	 */
	SelectVisitor selectVisitor;
	/**
	 * Result of the last visit. A null value means the visited node was turned into a join and
	 * must be dropped by the caller.
	 */
	Expression currentExpression;
	/**
	 * Number of OrExpressions currently being visited. A value above zero means the current
	 * condition can't simply be replaced by a join.
	 */
	int orDepth = 0;
	/**
	 * Collects every join produced here, keyed by rootSelect.
	 */
	ChangedFromItems changedFromItems;
	/**
	 * Next number for RemoveIN_ aliases; each derived-table rewrite consumes one value.
	 */
	int removeInIndex = 0;
	/**
	 * Join passed along with every InsertJoin this visitor creates.
	 */
	private Join nextJoin;

	public ExpressionRemoveInExistVisitor(SelectVisitor selectVisitor,
			ChangedFromItems changedFromItems) {
		this.selectVisitor = selectVisitor;
		this.changedFromItems = changedFromItems;
	}

	public Expression getExpression() {
		return currentExpression;
	}

	/**
	 * Returns the previous value so that the caller can put it back later with restorePreFromItem.
	 */
	public Join setNextJoin(Join nextJoin) {
		Join preNextJoin = this.nextJoin;
		this.nextJoin = nextJoin;
		return preNextJoin;
	}

	public void restorePreFromItem(Join nextJoin) {
		this.nextJoin = nextJoin;
	}

	/**
	 * Nodes that can't contain a liftable subquery are kept unchanged: the node itself becomes the
	 * result, so the enclosing AND or OR stores it back.
	 */
	@Override
	public void visit(NullValue nullValue) {
		currentExpression = nullValue;
	}

	@Override
	public void visit(Function function) {
		currentExpression = function;
	}

	@Override
	public void visit(InverseExpression inverseExpression) {
		currentExpression = inverseExpression;

	}

	@Override
	public void visit(JdbcParameter jdbcParameter) {
		currentExpression = jdbcParameter;

	}

	@Override
	public void visit(DoubleValue doubleValue) {
		currentExpression = doubleValue;
	}

	@Override
	public void visit(LongValue longValue) {
		currentExpression = longValue;
	}

	@Override
	public void visit(DateValue dateValue) {
		currentExpression = dateValue;

	}

	@Override
	public void visit(TimeValue timeValue) {
		currentExpression = timeValue;

	}

	@Override
	public void visit(TimestampValue timestampValue) {
		currentExpression = timestampValue;

	}

	/**
	 * The inner expression is rewritten first. If it was removed, currentExpression stays null and
	 * the whole parenthesis is dropped instead of wrapping nothing.
	 */
	@Override
	public void visit(Parenthesis parenthesis) {
        Expression subExp = parenthesis.getExpression();
        subExp.accept(this);
        if (currentExpression != null) {
            parenthesis.setExpression(currentExpression);
            currentExpression = parenthesis;
        }
	}

	@Override
	public void visit(StringValue stringValue) {
		currentExpression = stringValue;

	}

	/**
	 * Operands aren't searched, so an IN nested inside arithmetic stays as it is.
	 */
	@Override
	public void visit(Addition addition) {
		currentExpression = addition;

	}

	@Override
	public void visit(Division division) {
		currentExpression = division;

	}

	@Override
	public void visit(Multiplication multiplication) {
		currentExpression = multiplication;

	}

	@Override
	public void visit(Subtraction subtraction) {
		currentExpression = subtraction;

	}

	@Override
	public void visit(Modulo modulo) {
		currentExpression = modulo;
	}

	/**
	 * Combines the two rewritten sides. For example, a = 1 AND b IN (SELECT ...) becomes just a =
	 * 1 when the IN is lifted, and becomes null when both sides are lifted.
	 */
	@Override
	public void visit(AndExpression andExpression) {
		andExpression.getLeftExpression().accept(this);
		// An OR result is always kept as the original child. visit(OrExpression) rewrites that
		// child in place and returns the same object.
		Expression leftExp = currentExpression instanceof OrExpression ? andExpression
				.getLeftExpression() : currentExpression;
		andExpression.getRightExpression().accept(this);
		Expression rightExp = currentExpression instanceof OrExpression ? andExpression
				.getRightExpression() : currentExpression;

		if (leftExp != null && rightExp != null) {
			andExpression.setLeftExpression(leftExp);
			andExpression.setRightExpression(rightExp);
			currentExpression = andExpression;

		} else if (leftExp == null && rightExp == null) {
			currentExpression = null;
		} else if (leftExp == null) {
			currentExpression = rightExp;
		} else {
			currentExpression = leftExp;
		}
	}

	/**
	 * Both sides are stored back even when null. Inside an OR, the IN and EXISTS handlers either
	 * keep the node or throw rather than lift it.
	 */
	@Override
	public void visit(OrExpression orExpression) {
		orDepth++;
		orExpression.getLeftExpression().accept(this);
		orExpression.setLeftExpression(currentExpression);
		orExpression.getRightExpression().accept(this);
		orExpression.setRightExpression(currentExpression);
		currentExpression = orExpression;
		orDepth--;
	}

	@Override
	public void visit(Between between) {
		currentExpression = between;
	}

	@Override
	public void visit(EqualsTo equalsTo) {
		currentExpression = equalsTo;
	}

	@Override
	public void visit(GreaterThan greaterThan) {
		currentExpression = greaterThan;
	}

	@Override
	public void visit(GreaterThanEquals greaterThanEquals) {
		currentExpression = greaterThanEquals;
	}

	/**
	 * Removes an IN with a subquery by turning it into a join. A value list is kept as is. A UNION
	 * subquery or a NOT IN is joined as a derived table. A plain IN joins the subquery's own FROM
	 * item and joins.
	 */
	@Override
	public void visit(InExpression inExpression) {
		// A NOT IN whose subquery reads the same table and column as its left side is rejected.
		if (isNotInSameColumn(inExpression)) {
			throw new RuntimeException("分库分表，不支持not in 表字段本身,"
					+ rootSelect.toString());
		}
		if (!(inExpression.getItemsList() instanceof SubSelect)) {
			currentExpression = inExpression;
			return;
		}
		SubSelect subSelect = (SubSelect) inExpression.getItemsList();
		// Marks the subquery as an IN subquery before it is turned into a join.
		subSelect.setInSelect(true);
		SelectBody selectBody = subSelect.getSelectBody();

		PlainSelect pSelect = null;
		boolean isUnionAll = false;
		if (selectBody instanceof PlainSelect) {
			pSelect = (PlainSelect) selectBody;
			// Inside an OR, a subquery over the same table as the outer FROM is left in place; any
			// other subquery there throws.
			if (orDepth > 0) {
				FromItem baseFromItem = rootSelect.getFromItem();
				FromItem fromItem = pSelect.getFromItem();
				if (baseFromItem instanceof Table
						&& fromItem instanceof Table
						&& ((Table) baseFromItem).getName().equalsIgnoreCase(
								((Table) fromItem).getName())) {
					currentExpression = inExpression;
					return;
				}
				throw new RuntimeException("分库分表，不支持Or中的条件子句，" + fromItem + "，"
						+ rootSelect.toString());
			}
		} else if (selectBody instanceof Union) {
			isUnionAll = true;
		}
		// NOT IN is joined on the whole subquery as a derived table, like a union, so that it can
		// become a left join that keeps only the rows without a match.
		if (inExpression.isNot()) {
			isUnionAll = true;
		}

		// Derived-table path. For example, with removeInIndex 0, t.id NOT IN (SELECT uid FROM u)
		// becomes LEFT JOIN (SELECT uid FROM u) RemoveIN_0 ON t.id = RemoveIN_0.uid, with
		// RemoveIN_0.uid IS NULL as the extra condition.
		if (isUnionAll) {
			if (orDepth > 0) {
				throw new RuntimeException("分库分表，不支持Or中的条件子句，"
						+ rootSelect.toString());
			}
			String itemName = STR_RemoveIN_Prefix + (removeInIndex++);
			subSelect.setAlias(itemName);

			Join rightJoin = new Join();
			rightJoin.setInner(true);
			Expression leftExp = inExpression.getLeftExpression();
			if (!(leftExp instanceof Column)) {
				throw new RuntimeException(
						"分库出错，In表达式"
								+ inExpression.toString()
								+ "左侧不是字段，不支持。\n注意：如下的SQL是被处理后的SQL语句，不是原SQL。\n"
								+ rootSelect.toString());
			}
			Column rightLeftExp = (Column) leftExp;
			rightJoin.setRightItem(subSelect);
			// The joined column name comes from the first select item: its alias, otherwise its
			// column name. For a UNION it is taken from the first branch, and it stays empty when
			// neither is available.
			String itemColumnName = "";
			if (selectBody instanceof Union) {
				PlainSelect tPSelect = (PlainSelect) ((Union) selectBody)
						.getPlainSelects().get(0);
				SelectExpressionItem ei = (SelectExpressionItem) tPSelect
						.getSelectItems().get(0);
				if (ei.getAlias() != null) {
					itemColumnName = ei.getAlias();
				} else if (ei.getExpression() instanceof Column) {
					itemColumnName = ((Column) ei.getExpression())
							.getColumnName();
				}
			} else {
				SelectExpressionItem ei = (SelectExpressionItem) pSelect
						.getSelectItems().get(0);
				if (ei.getAlias() != null) {
					itemColumnName = ei.getAlias();
				} else if (ei.getExpression() instanceof Column) {
					itemColumnName = ((Column) ei.getExpression())
							.getColumnName();
				}
			}

			Column rightRightExp = new Column(new Table(null, itemName),
					itemColumnName);
			BinaryExpression equalExp = new EqualsTo();
			equalExp.setLeftExpression(rightLeftExp);
			equalExp.setRightExpression(rightRightExp);
			rightJoin.setOnExpression(equalExp);

			Expression notInCondition = null;
			if (inExpression.isNot()) {
				// A left join plus the IS NULL condition keeps only outer rows without a match. A
				// plain IN over a UNION stays an inner join with no extra condition.
				rightJoin.setInner(false);
				rightJoin.setLeft(true);
				IsNullExpression isNullExp = new IsNullExpression();
				isNullExp.setLeftExpression(new Column(new Table(null, itemName),
						itemColumnName));
				notInCondition = isNullExp;
			}
			changedFromItems.addInsertJoin(this.rootSelect, new InsertJoin(
					rightJoin, notInCondition, this.rootSelect, nextJoin));
			currentExpression = null;
			return;
		}

		// Sends the subquery body to selectVisitor through visit(SubSelect), so its nested IN and
		// EXISTS are rewritten before its parts are lifted.
		inExpression.getItemsList().accept(this);

		Join secondJoin = new Join();
		secondJoin.setInner(true);
		// The subquery's FROM item becomes the joined item. The ON condition compares the outer
		// left expression with the subquery's first select column. NOT IN was joined above as a
		// derived table.
		secondJoin.setRightItem(pSelect.getFromItem());
		BinaryExpression equalExp = new EqualsTo();
		equalExp.setLeftExpression(inExpression.getLeftExpression());
		Expression rightExp = ((SelectExpressionItem) pSelect.getSelectItems()
				.get(0)).getExpression();
		if (!(rightExp instanceof Column)) {
			throw new RuntimeException("分库出错，In子句的查询项" + pSelect
					+ "不是字段，不支持。");
		}
		// If the first select column is qualified by a table other than the FROM table, the ON
		// column is looked up in the subquery's joins instead.
		String tableName = ((Column) rightExp).getTable().getName();
		if (tableName != null && secondJoin.getRightItem() instanceof Table) {
			Table secTable = (Table) secondJoin.getRightItem();
			if (!tableName.equalsIgnoreCase(secTable.getAlias())
					&& !tableName.equalsIgnoreCase(secTable.getName())) {
				List<Join> pJoins = pSelect.getJoins();
				if (pJoins != null) {
					for (Join pJoin : pJoins) {
						// For a comma join, ParseHelper searches the subquery's WHERE for a
						// condition involving the FROM table. For an ON join, the first equality
						// side that belongs to the FROM table (by name or alias) is used.
						if (pJoin.isSimple()) {
							rightExp = ParseHelper.getParsedSqlUtil()
									.findOnExpression(secTable,
											pSelect.getWhere());
							break;
						} else {
							Expression onExp = pJoin.getOnExpression();
							if (onExp instanceof EqualsTo) {
								Column leftColumn = (Column) ((EqualsTo) onExp)
										.getLeftExpression();
								if (leftColumn.getTable().getName()
										.equalsIgnoreCase(secTable.getName())
										|| leftColumn.getTable().getName()
												.equalsIgnoreCase(
														secTable.getAlias())) {
									rightExp = leftColumn;
									break;
								}
								leftColumn = (Column) ((EqualsTo) onExp)
										.getRightExpression();
								if (leftColumn.getTable().getName()
										.equalsIgnoreCase(secTable.getName())
										|| leftColumn.getTable().getName()
												.equalsIgnoreCase(
														secTable.getAlias())) {
									rightExp = leftColumn;
									break;
								}
							}
						}
					}
				}
			}
		} else if (secondJoin.getRightItem() instanceof SubSelect) {// 子查询
			Table rightTable1 = new Table();
			rightTable1.setName(secondJoin.getRightItem().getAlias());
			((Column) rightExp).setTable(rightTable1);
		}

		equalExp.setRightExpression(rightExp);

		Expression whereExp = equalExp;
		Expression lastWhereExp = null;
		List<Join> joins = pSelect.getJoins();
		// The subquery's WHERE is added to the ON of its last inner join, where all of its tables
		// are already joined. Otherwise the WHERE goes with the FROM join as its extra condition.
		if (joins != null && joins.size() != 0) {
			Join lastJoin = joins.get(joins.size() - 1);
			if (lastJoin.isInner()) {
				lastJoin.setOnExpression(ParseHelper
						.getParsedSqlUtil()
						.newAndExpression(lastJoin.getOnExpression(),
								pSelect.getWhere()));
			} else {
				lastWhereExp = pSelect.getWhere();
			}
		} else {
			lastWhereExp = pSelect.getWhere();
		}
		secondJoin.setOnExpression(whereExp);
		// The FROM join is recorded first, then the subquery's own joins in their original order,
		// so that each keeps the tables it refers to ahead of it.
		changedFromItems.addInsertJoin(this.rootSelect, new InsertJoin(
				secondJoin, lastWhereExp, this.rootSelect, nextJoin));

		if (this.rootSelect.getJoins() == null) {
			this.rootSelect.setJoins(new ArrayList<Join>());
		}
		if (pSelect.getJoins() != null) {
			for (Object join : pSelect.getJoins()) {// 子查询的join语句
				changedFromItems.addInsertJoin(rootSelect, new InsertJoin(
						(Join) join, null, rootSelect, nextJoin));
			}
		}
		currentExpression = null;
	}

	/**
	 * Returns true only for a NOT IN whose left column and the subquery's first select column name
	 * the same table and column, ignoring case. The left qualifier is resolved from alias to table
	 * name through all tables of rootSelect. For example, o.id NOT IN (SELECT id FROM orders) with
	 * o aliasing orders gives true. A missing right table or column gives false, because
	 * equalsIgnoreCase(null) is false.
	 */
	private boolean isNotInSameColumn(InExpression inExp) {
		if (!inExp.isNot()) {
			return false;
		}
		List<Table> tables = ParseHelper.getParsedSqlUtil()
				.getAllTableBySelectBody(rootSelect, null, null);
		String leftTableName = null;
		String leftColumnName = null;
		Expression inLeftExp = inExp.getLeftExpression();
		if (inLeftExp instanceof Column) {
			String tmpTableName = ((Column) inLeftExp).getTable().getName();
			Table table = ParseHelper.getParsedSqlUtil()
					.getTableByTableNameOrAlias(tables, tmpTableName);
			if (table != null) {
				leftTableName = table.getName();
			} else {
				leftTableName = tmpTableName;
			}
			leftColumnName = ((Column) inLeftExp).getColumnName();
		}
		String rightTableName = null;
		String rightColumnName = null;
		if (inExp.getItemsList() instanceof SubSelect) {
			SubSelect subSelect = (SubSelect) inExp.getItemsList();
			SelectBody body = subSelect.getSelectBody();
			if (body instanceof PlainSelect) {
				PlainSelect pSelect = (PlainSelect) body;
				if (pSelect.getFromItem() instanceof Table) {
					rightTableName = ((Table) pSelect.getFromItem()).getName();
					Expression subInExp = ((SelectExpressionItem) pSelect
							.getSelectItems().get(0)).getExpression();
					if (subInExp instanceof Column) {
						rightColumnName = ((Column) subInExp).getColumnName();
					}
				}
			}
		}
		if (leftTableName == null || leftColumnName == null) {
			return false;
		}
		if (leftTableName.equalsIgnoreCase(rightTableName)
				&& leftColumnName.equalsIgnoreCase(rightColumnName)) {
			return true;
		}
		return false;
	}

	@Override
	public void visit(MultiInExpression multiInExpression) {
		currentExpression = multiInExpression;
	}

	@Override
	public void visit(IsNullExpression isNullExpression) {
		currentExpression = isNullExpression;
	}

	@Override
	public void visit(LikeExpression likeExpression) {
		currentExpression = likeExpression;
	}

	@Override
	public void visit(MinorThan minorThan) {
		currentExpression = minorThan;
	}

	@Override
	public void visit(MinorThanEquals minorThanEquals) {
		currentExpression = minorThanEquals;
	}

	@Override
	public void visit(NotEqualsTo notEqualsTo) {
		currentExpression = notEqualsTo;
	}

	@Override
	public void visit(Column column) {
		currentExpression = column;
	}

	/**
	 * Reached for an IN's items list and for subqueries inside EXISTS, ALL and ANY. It processes
	 * only the body and leaves currentExpression untouched.
	 */
	@Override
	public void visit(SubSelect subSelect) {
		subSelect.getSelectBody().accept(selectVisitor);
	}

	@Override
	public void visit(CaseExpression caseExpression) {
		currentExpression = caseExpression;
	}

	@Override
	public void visit(WhenClause whenClause) {
		currentExpression = whenClause;
	}

	/**
	 * The subquery is processed first. A non-NOT EXISTS outside any OR is then lifted. Its FROM
	 * item becomes an inner join with no ON, and its WHERE goes as the extra condition, followed
	 * by its own joins. Any other EXISTS over a subquery throws.
	 */
	@Override
	public void visit(ExistsExpression existsExpression) {
		existsExpression.getRightExpression().accept(this);
		if (existsExpression.getRightExpression() instanceof SubSelect) {
			if (orDepth > 0) {
				throw new RuntimeException("分库分表，不支持Or中的条件子句。");
			}
			if (existsExpression.isNot()) {
				throw new RuntimeException("分库分表，不支持NOT EXISTS的条件子句。");
			}
			SubSelect subSelect = (SubSelect) existsExpression.getRightExpression();
			// The body is cast to PlainSelect, so a UNION inside EXISTS fails here.
			PlainSelect pSelect = (PlainSelect) subSelect.getSelectBody();
			Join joinItem = new Join();
			joinItem.setInner(true);
			joinItem.setRightItem(pSelect.getFromItem());
			changedFromItems.addInsertJoin(this.rootSelect, new InsertJoin(
					joinItem, pSelect.getWhere(), this.rootSelect, nextJoin));
			if (pSelect.getJoins() != null) {
				for (Object join : pSelect.getJoins()) {// 子查询的join语句
					changedFromItems.addInsertJoin(rootSelect,
							new InsertJoin((Join) join, null, rootSelect,
									nextJoin));
				}
			}
			currentExpression = null;
		} else {
			currentExpression = existsExpression;
		}
	}

	@Override
	public void visit(AllComparisonExpression allComparisonExpression) {
		// The cast picks the ExpressionVisitor overload, because this class implements both
		// visitor interfaces. Only the subquery body is processed; the comparison itself is kept.
		allComparisonExpression.GetSubSelect().accept((ExpressionVisitor) this);
		currentExpression = allComparisonExpression;
	}

	@Override
	public void visit(AnyComparisonExpression anyComparisonExpression) {
		anyComparisonExpression.GetSubSelect().accept((ExpressionVisitor) this);
		currentExpression = anyComparisonExpression;
	}

	@Override
	public void visit(Concat concat) {
		// Both sides are visited but their results are discarded, and the concat is kept
		// unchanged.
		concat.getLeftExpression().accept(this);
		concat.getRightExpression().accept(this);
		currentExpression = concat;
	}

	@Override
	public void visit(Matches matches) {
		currentExpression = matches;
	}

	@Override
	public void visit(BitwiseAnd bitwiseAnd) {
		currentExpression = bitwiseAnd;
	}

	@Override
	public void visit(BitwiseOr bitwiseOr) {
		currentExpression = bitwiseOr;
	}

	@Override
	public void visit(BitwiseXor bitwiseXor) {
		currentExpression = bitwiseXor;
	}

	/**
	 * Visits each element for its side effects only. The list isn't rebuilt, and currentExpression
	 * ends as the last element's result, or unchanged for an empty list.
	 */
	@Override
	public void visit(ExpressionList expressionList) {
		for (Object t : expressionList.getExpressions()) {
			((Expression) t).accept(this);
		}
	}

	/**
	 * Sets the next number used for RemoveIN_ aliases.
	 */
	public void setRemoveInExpIndex(int removeInExpIndex) {
		this.removeInIndex = removeInExpIndex;
	}
}
