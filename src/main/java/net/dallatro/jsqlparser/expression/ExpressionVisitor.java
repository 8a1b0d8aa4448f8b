/*
 * Gives one visit overload per expression kind; each accept method shown calls visit(this), which
 * picks the overload by the static type of this. Adding a new expression class therefore needs a
 * new overload here and handling in every visitor. Only the CastExpression overload has a default
 * body, so implementers need not handle casts.
 */
package net.dallatro.jsqlparser.expression;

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
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.SubSelect;

/**
 * Visits each kind of expression.
 */
public interface ExpressionVisitor {
	/**
	 * The literal kinds come first: null, numbers, dates, times, timestamps and strings, alongside
	 * parameters and functions.
	 */
	void visit(NullValue nullValue);

	void visit(Function function);

	void visit(InverseExpression inverseExpression);

	void visit(JdbcParameter jdbcParameter);

	void visit(DoubleValue doubleValue);

	void visit(LongValue longValue);

	void visit(DateValue dateValue);

	void visit(TimeValue timeValue);

	void visit(TimestampValue timestampValue);

	void visit(Parenthesis parenthesis);

	void visit(StringValue stringValue);

	/**
	 * These are the arithmetic operators; Concat and the bitwise operators follow further down.
	 */
	void visit(Addition addition);

	void visit(Division division);

	void visit(Multiplication multiplication);

	void visit(Subtraction subtraction);

	void visit(Modulo modulo);

	void visit(AndExpression andExpression);

	void visit(OrExpression orExpression);

	void visit(Between between);

	void visit(EqualsTo equalsTo);

	void visit(GreaterThan greaterThan);

	void visit(GreaterThanEquals greaterThanEquals);

	void visit(InExpression inExpression);

	void visit(MultiInExpression multiInExpression);

	void visit(IsNullExpression isNullExpression);

	void visit(LikeExpression likeExpression);

	void visit(MinorThan minorThan);

	void visit(MinorThanEquals minorThanEquals);

	void visit(NotEqualsTo notEqualsTo);

	/**
	 * Column and SubSelect come from other packages, schema and statement.select.
	 */
	void visit(Column column);

	void visit(SubSelect subSelect);

	/**
	 * CaseExpression and WhenClause get separate overloads; CaseExpression.traversalChildren walks
	 * the when clauses, but its accept only visits the case itself.
	 */
	void visit(CaseExpression caseExpression);

	void visit(WhenClause whenClause);

	void visit(ExistsExpression existsExpression);

	/**
	 * ALL and ANY operands each get their own overload, although both only wrap a SubSelect.
	 */
	void visit(AllComparisonExpression allComparisonExpression);

	void visit(AnyComparisonExpression anyComparisonExpression);

	void visit(Concat concat);

	void visit(Matches matches);

	void visit(BitwiseAnd bitwiseAnd);

	void visit(BitwiseOr bitwiseOr);

	void visit(BitwiseXor bitwiseXor);

	/**
	 * A cast is walked through to the expression it converts; deparsers write it out whole.
	 */
	default void visit(CastExpression cast) {
		// A null left expression throws NullPointerException here; for CAST(x AS INT) where x is a
		// Column, a visitor gets visit(Column) for x and never sees the type.
		cast.getLeftExpression().accept(this);
	}
}
