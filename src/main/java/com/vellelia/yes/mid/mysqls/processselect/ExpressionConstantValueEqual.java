/*
 * Finds column = constant equalities in ON and WHERE conditions and substitutes the constants
 * through column = column join equalities. The visitor walks only AND trees, parentheses, sub-join
 * ON clauses and union branches, filling constantEquals and joinEquals and recording which join
 * each ON equality came from. propagateConstants then rewrites each join equality whose column has
 * a known constant, keeps a copy of the original equality in the join's ON clause, and loops while
 * new constants appear. ReplanceConstantValue is the entry point, and it changes and returns the
 * same Select it was given.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.LikeExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Matches;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.MultiInExpression;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.FromItemVisitor;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectVisitor;
import net.dallatro.jsqlparser.statement.select.SubJoin;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

import org.apache.commons.lang3.StringUtils;

public class ExpressionConstantValueEqual implements ExpressionVisitor, FromItemVisitor, SelectVisitor {
	/**
	 * Must visit before propagating, since propagation only reads the lists the visit fills; for a
	 * union the top visitor's lists stay null, so its own propagation returns at once and each
	 * branch has already propagated itself.
	 */
	public static Select ReplanceConstantValue(Select select) {
		ExpressionConstantValueEqual vistor = new ExpressionConstantValueEqual();
		vistor.select = select;
		select.getSelectBody().accept(vistor);
		
		vistor.propagateConstants(select);
		
		return select;
	}

	private Select select;
	/**
	 * Links each join equality found in an ON clause to its Join, so the original condition can be
	 * re-added there after substitution.
	 */
	private Map<EqualsTo, Join> joinByEquals;
	/**
	 * column = column equalities that have not yet been given a constant; entries are removed once
	 * rewritten.
	 */
	private List<EqualsTo> joinEquals;
	/**
	 * column = constant equalities; the left side is always a Column, which findConstantValue
	 * relies on when it casts.
	 */
	private List<EqualsTo> constantEquals;

	/**
	 * Repeats passes over joinEquals until a pass adds no new constant, so chains spread: with a.x
	 * = 5, a.x = b.y and b.y = c.z, the first pass turns a.x = b.y into 5 = b.y and records b.y =
	 * 5, and the next pass turns b.y = c.z into 5 = c.z.
	 */
	private void propagateConstants(Select select) {
		if (this.constantEquals == null || this.joinEquals == null) {
			return;
		}

		boolean findMore = true;
		while (findMore) {
			findMore = false;
			Iterator<EqualsTo> it = this.joinEquals.iterator();
			while (it.hasNext()) {
				EqualsTo equal = it.next();
				// 左边链接字段有常量值时替换为常量
				Expression right = this.findConstantValue((Column) equal.getLeftExpression(), select);
				if (right != null) {
					// 原等式保留到ON表达式中
					Join join = null;
					if (this.joinByEquals != null) {
						join = this.joinByEquals.get(equal);
					}
					if (join != null) {
						// The equality object itself stays in the ON or WHERE tree and is changed
						// below, so a fresh copy of the original column = column form is ANDed
						// onto the join's ON clause.
						EqualsTo joinOn = new EqualsTo(equal.getLeftExpression(), equal.getRightExpression());
						join.setOnExpression(ParseHelper.getParsedSqlUtil().newAndExpression(joinOn, join.getOnExpression()));
					}

					equal.setLeftExpression(right);
					it.remove();

					// 可能会产生新的常量等式，添加到列表中
					Column rightColumn = (Column) equal.getRightExpression();
					Expression cons = this.findConstantValue(rightColumn, select);
					if (cons == null) {
						EqualsTo ee = new EqualsTo();
						ee.setLeftExpression(rightColumn);
						ee.setRightExpression(right);
						this.constantEquals.add(ee);
						findMore = true;
					}
					continue;
				}

				// 右边链接字段有常量值时替换为常量
				Expression left = this.findConstantValue((Column) equal.getRightExpression(), select);
				if (left != null) {
					Join join = null;
					if (this.joinByEquals != null) {
						join = this.joinByEquals.get(equal);
					}
					if (join != null) {
						EqualsTo joinOn = new EqualsTo(equal.getLeftExpression(), equal.getRightExpression());
						join.setOnExpression(ParseHelper.getParsedSqlUtil().newAndExpression(joinOn, join.getOnExpression()));
					}

					equal.setRightExpression(left);
					it.remove();

					// 可能会产生新的常量等式，添加到列表中
					Column leftColumn = (Column) equal.getLeftExpression();
					Expression cons = this.findConstantValue(leftColumn, select);
					if (cons == null) {
						EqualsTo ee = new EqualsTo();
						ee.setLeftExpression(leftColumn);
						ee.setRightExpression(left);
						this.constantEquals.add(ee);
						findMore = true;
					}
				}
			}
		}
	}

	/**
	 * Returns the constant from the first constantEquals entry whose column matches, or null; the
	 * list is scanned in insertion order.
	 */
	private Expression findConstantValue(Column column, Select select) {
		for (EqualsTo e : this.constantEquals) {
			Column left = (Column) e.getLeftExpression();
			if (this.isEquivalentColumn(left, column, select)) {
				return e.getRightExpression();
			}
		}
		return null;
	}

	/**
	 * Columns match by whole name ignoring case, or as an OID/SOID pair with the same table
	 * qualifier when that qualifier resolves to one of the head tables below.
	 */
	private boolean isEquivalentColumn(Column column1, Column column2, Select select) {
		if (column1.getWholeColumnName().equalsIgnoreCase(column2.getWholeColumnName())) {
			return true;
		}

		String columnName1 = column1.getColumnName();
		String columnName2 = column2.getColumnName();
		if (columnName1.equalsIgnoreCase("OID") && columnName2.equalsIgnoreCase("SOID") || columnName1.equalsIgnoreCase("SOID") && columnName2.equalsIgnoreCase("OID")) {
			Table table1 = column1.getTable();
			String tableName1 = table1 != null ? table1.getName() : "";
			Table table2 = column2.getTable();
			String tableName2 = table2 != null ? table2.getName() : "";

			if (StringUtils.equalsIgnoreCase(tableName1, tableName2)) {
				if (isHeadTable(select.getTableNameByAlias(tableName1))) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Fixed, case-insensitive list of table names for which OID and SOID count as the same column.
	 */
	private static boolean isHeadTable(String tableName) {
		if (tableName.equalsIgnoreCase("EMM_PurchaseOrderHead") //
				|| tableName.equalsIgnoreCase("EMM_MaterialDocumentHead") //
				|| tableName.equalsIgnoreCase("EMM_IncomingInvoiceHead")) {
			return true;
		}

		return false;
	}

	@Override
	public void visit(NullValue nullValue) {
	}

	@Override
	public void visit(Function function) {
	}

	@Override
	public void visit(InverseExpression inverseExpression) {
	}

	@Override
	public void visit(JdbcParameter jdbcParameter) {
	}

	@Override
	public void visit(DoubleValue doubleValue) {
	}

	@Override
	public void visit(LongValue longValue) {
	}

	@Override
	public void visit(DateValue dateValue) {
	}

	@Override
	public void visit(TimeValue timeValue) {
	}

	@Override
	public void visit(TimestampValue timestampValue) {
	}

	@Override
	public void visit(Parenthesis parenthesis) {
		parenthesis.getExpression().accept(this);
	}

	@Override
	public void visit(StringValue stringValue) {
	}

	@Override
	public void visit(Addition addition) {
	}

	@Override
	public void visit(Division division) {
	}

	@Override
	public void visit(Multiplication multiplication) {
	}

	@Override
	public void visit(Subtraction subtraction) {
	}

	/**
	 * Only AND branches are descended, so equalities under OR, NOT, CASE or subqueries are never
	 * collected.
	 */
	@Override
	public void visit(AndExpression andExpression) {
		andExpression.getLeftExpression().accept(this);
		andExpression.getRightExpression().accept(this);
	}

	@Override
	public void visit(OrExpression orExpression) {
	}

	@Override
	public void visit(Between between) {
	}

	/**
	 * Only equalities with a Column on the left are collected: constant on the right goes to
	 * constantEquals, column on the right to joinEquals.
	 */
	@Override
	public void visit(EqualsTo equalsTo) {
		if (equalsTo.getLeftExpression() instanceof Column) {
			Expression right = equalsTo.getRightExpression();
			if (ParseHelper.getParsedSqlUtil().isConstant(right)) {
				if (this.constantEquals == null) {
					this.constantEquals = new ArrayList<EqualsTo>();
				}
				this.constantEquals.add(equalsTo);
			} else if (right instanceof Column) {
				if (this.joinEquals == null) {
					this.joinEquals = new ArrayList<EqualsTo>();
				}
				this.joinEquals.add(equalsTo);
				
				// currentJoin is set only while an ON clause of a PlainSelect join is visited, so
				// WHERE equalities stay unlinked to any join.
				if (this.currentJoin != null) {
					if (this.joinByEquals == null) {
						this.joinByEquals = new HashMap<EqualsTo, Join>();
					}
					this.joinByEquals.put(equalsTo, this.currentJoin);
				}
			}
		}
	}

	@Override
	public void visit(GreaterThan greaterThan) {
	}

	@Override
	public void visit(GreaterThanEquals greaterThanEquals) {
	}

	@Override
	public void visit(InExpression inExpression) {
	}

	@Override
	public void visit(MultiInExpression multiInExpression) {
	}

	@Override
	public void visit(IsNullExpression isNullExpression) {
	}

	@Override
	public void visit(LikeExpression likeExpression) {
	}

	@Override
	public void visit(MinorThan minorThan) {
	}

	@Override
	public void visit(MinorThanEquals minorThanEquals) {
	}

	@Override
	public void visit(NotEqualsTo notEqualsTo) {
	}

	@Override
	public void visit(Column tableColumn) {
	}

	@Override
	public void visit(SubSelect subSelect) {
	}

	@Override
	public void visit(CaseExpression caseExpression) {
	}

	@Override
	public void visit(WhenClause whenClause) {
	}

	@Override
	public void visit(ExistsExpression existsExpression) {
	}

	@Override
	public void visit(AllComparisonExpression allComparisonExpression) {
	}

	@Override
	public void visit(AnyComparisonExpression anyComparisonExpression) {
	}

	@Override
	public void visit(Concat concat) {
	}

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
	public void visit(Modulo modulo) {
	}

	@Override
	public void visit(Table tableName) {
	}

	@Override
	public void visit(SubJoin subjoin) {
		// Visits the sub-join's ON condition without setting currentJoin, so equalities found
		// there are not tied to a join.
		subjoin.getJoin().getOnExpression().accept(this);
	}

	private Join currentJoin = null;

	@SuppressWarnings("unchecked")
	@Override
	public void visit(PlainSelect plainSelect) {
		// The FROM item is not visited, so conditions inside a derived table or a leading sub-join
		// are not collected.
		List<Join> joins = plainSelect.getJoins();
		if (joins != null) {
			for (Join j : joins) {
				Expression on = j.getOnExpression();
				if (on != null) {
					// Saves and restores currentJoin so the link applies only while this join's ON
					// clause is being walked.
					Join old = this.currentJoin;
					this.currentJoin = j;
					on.accept(this);
					this.currentJoin = old;
				}
			}
		}

		Expression where = plainSelect.getWhere();
		if (where != null) {
			where.accept(this);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void visit(Union union) {
		List<PlainSelect> plainSelects = union.getPlainSelects();
		int size = plainSelects.size();
		// Each branch gets its own visitor and lists so constants from one branch never replace
		// columns in another; only the Select is shared.
		for (int i = 0; i < size; i++) {
			PlainSelect plainSelect = plainSelects.get(i);
			// Each branch collects and substitutes its own constants.
			ExpressionConstantValueEqual branch = new ExpressionConstantValueEqual();
			branch.select = this.select;
			plainSelect.accept(branch);
			branch.propagateConstants(this.select);
		}
	}
}
