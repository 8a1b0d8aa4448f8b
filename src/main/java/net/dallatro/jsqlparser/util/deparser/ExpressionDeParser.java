/*
 * Turns an expression tree back into SQL text by visiting each node and appending to the shared
 * buffer f. Composite nodes recurse through accept(this), so children are written in place between
 * their operators. Sub-selects are handed to a select visitor, which is built on first need and
 * writes into the same buffer. The flag h is saved and restored around function calls and
 * expression lists, so a list writes its own brackets except when it is a function's argument
 * list. The static deParse builds a throwaway instance for one-off conversions.
 */
package net.dallatro.jsqlparser.util.deparser;

import java.util.List;

import net.dallatro.jsqlparser.expression.AllComparisonExpression;
import net.dallatro.jsqlparser.expression.AnyComparisonExpression;
import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.CastExpression;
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
import net.dallatro.jsqlparser.statement.select.FromItemVisitor;
import net.dallatro.jsqlparser.statement.select.SelectVisitor;
import net.dallatro.jsqlparser.statement.select.SubSelect;

/**
 * Writes an expression back to SQL text into the buffer f. Sub-selects are written through the
 * select visitor. h: when set, an expression list writes its own brackets (the default), so
 * callers writing "name(" + list + ")" leave them out.
 */
public class ExpressionDeParser implements ExpressionVisitor, ItemsListVisitor {
	/**
	 * Every visit appends here; the no-argument constructor leaves it null until setBuffer is
	 * called, and a visit before that throws a NullPointerException.
	 */
	protected StringBuffer f;
	/**
	 * Read and cleared by visit(Function), read and restored by visit(ExpressionList); it is only
	 * true or false outside those calls if both restore it, which they do on normal return.
	 */
	protected boolean h = true;
	/**
	 * May stay null; visit(SubSelect) then creates a SelectDeParser on f.
	 */
	protected SelectVisitor selectVisitor;

	public ExpressionDeParser() {
	}

	public ExpressionDeParser(SelectVisitor selectVisitor, StringBuffer buffer) {
		this.selectVisitor = selectVisitor;
		this.f = buffer;
	}

	/**
	 * The SQL text of an expression (or expression list).
	 */
	public static String deParse(Object expression) {
		// A fresh buffer and deparser per call, with no select visitor, so any sub-select gets a
		// default SelectDeParser.
		StringBuffer b = new StringBuffer();
		ExpressionDeParser deParser = new ExpressionDeParser(null, b);
		if (expression instanceof Expression) {
			((Expression) expression).accept(deParser);
		} else if (expression instanceof ExpressionList) {
			deParser.visit((ExpressionList) expression);
		} else {
			// Anything else is appended through String.valueOf, so null gives "null".
			b.append(expression);
		}
		return b.toString();
	}

	public StringBuffer getBuffer() {
		return f;
	}

	public void setBuffer(StringBuffer buffer) {
		this.f = buffer;
	}

	/**
	 * Shared by all infix operators; for EqualsTo with isNot set it writes "NOT a = b", the
	 * operator text coming from getStringExpression with one space on each side.
	 */
	protected void visitBinaryExpression(BinaryExpression expression) {
		if (expression.isNot()) {
			f.append("NOT ");
		}
		expression.getLeftExpression().accept(this);
		f.append(' ').append(expression.getStringExpression()).append(' ');
		expression.getRightExpression().accept(this);
	}

	@Override
	public void visit(Addition addition) {
		visitBinaryExpression(addition);
	}

	@Override
	public void visit(Division division) {
		visitBinaryExpression(division);
	}

	@Override
	public void visit(Multiplication multiplication) {
		visitBinaryExpression(multiplication);
	}

	@Override
	public void visit(Subtraction subtraction) {
		visitBinaryExpression(subtraction);
	}

	@Override
	public void visit(Modulo modulo) {
		visitBinaryExpression(modulo);
	}

	@Override
	public void visit(AndExpression andExpression) {
		visitBinaryExpression(andExpression);
	}

	@Override
	public void visit(OrExpression orExpression) {
		visitBinaryExpression(orExpression);
	}

	@Override
	public void visit(EqualsTo equalsTo) {
		visitBinaryExpression(equalsTo);
	}

	@Override
	public void visit(GreaterThan greaterThan) {
		visitBinaryExpression(greaterThan);
	}

	@Override
	public void visit(GreaterThanEquals greaterThanEquals) {
		visitBinaryExpression(greaterThanEquals);
	}

	@Override
	public void visit(MinorThan minorThan) {
		visitBinaryExpression(minorThan);
	}

	@Override
	public void visit(MinorThanEquals minorThanEquals) {
		visitBinaryExpression(minorThanEquals);
	}

	@Override
	public void visit(NotEqualsTo notEqualsTo) {
		visitBinaryExpression(notEqualsTo);
	}

	@Override
	public void visit(Concat concat) {
		visitBinaryExpression(concat);
	}

	@Override
	public void visit(Matches matches) {
		visitBinaryExpression(matches);
	}

	@Override
	public void visit(BitwiseAnd bitwiseAnd) {
		visitBinaryExpression(bitwiseAnd);
	}

	@Override
	public void visit(BitwiseOr bitwiseOr) {
		visitBinaryExpression(bitwiseOr);
	}

	@Override
	public void visit(BitwiseXor bitwiseXor) {
		visitBinaryExpression(bitwiseXor);
	}

	@Override
	public void visit(LikeExpression likeExpression) {
		likeExpression.getLeftExpression().accept(this);
		// Negation sits between the operands here ("a NOT LIKE b"), unlike the leading NOT of
		// visitBinaryExpression.
		f.append(likeExpression.isNot() ? " NOT LIKE " : " LIKE ");
		likeExpression.getRightExpression().accept(this);
		if (likeExpression.getEscape() != null) {
			// The escape value is written between single quotes as it stands, e.g. " ESCAPE '\'".
			f.append(" ESCAPE '").append(likeExpression.getEscape()).append('\'');
		}
	}

	@Override
	public void visit(Between between) {
		between.getLeftExpression().accept(this);
		f.append(between.isNot() ? " NOT BETWEEN " : " BETWEEN ");
		between.getBetweenExpressionStart().accept(this);
		f.append(" AND ");
		between.getBetweenExpressionEnd().accept(this);
	}

	@Override
	public void visit(InExpression inExpression) {
		inExpression.getLeftExpression().accept(this);
		f.append(inExpression.isNot() ? " NOT IN " : " IN ");
		// The items list dispatches back to this visitor: an ExpressionList writes "(1, 2)"
		// because h is normally true, and a sub-select goes through visit(SubSelect).
		inExpression.getItemsList().accept(this);
	}

	@Override
	public void visit(MultiInExpression multiInExpression) {
		// With columns a, b and values [[1, 2], [3, 4]] the output is "(a, b) IN ((1, 2), (3,
		// 4))"; each tuple after the first is preceded by ", ".
		f.append('(');
		appendList(multiInExpression.getColumnList());
		f.append(multiInExpression.isNot() ? ") NOT IN (" : ") IN (");
		List<List<Expression>> valuesList = multiInExpression.getValuesList();
		for (int i = 0; i < valuesList.size(); i++) {
			f.append(i == 0 ? "(" : ", (");
			appendList(valuesList.get(i));
			f.append(')');
		}
		f.append(')');
	}

	@Override
	public void visit(IsNullExpression isNullExpression) {
		isNullExpression.getLeftExpression().accept(this);
		f.append(isNullExpression.isNot() ? " IS NOT NULL" : " IS NULL");
	}

	@Override
	public void visit(ExistsExpression existsExpression) {
		// The sub-query on the right supplies its own brackets, giving "EXISTS (SELECT ...)".
		f.append(existsExpression.isNot() ? "NOT EXISTS " : "EXISTS ");
		existsExpression.getRightExpression().accept(this);
	}

	@Override
	public void visit(AllComparisonExpression allComparisonExpression) {
		f.append("ALL ");
		// The cast picks the accept overload for expression visitors, so the sub-select ends in
		// visit(SubSelect) and is bracketed there.
		allComparisonExpression.GetSubSelect().accept((ExpressionVisitor) this);
	}

	@Override
	public void visit(AnyComparisonExpression anyComparisonExpression) {
		f.append("ANY ");
		anyComparisonExpression.GetSubSelect().accept((ExpressionVisitor) this);
	}

	@Override
	public void visit(NullValue nullValue) {
		f.append("NULL");
	}

	@Override
	public void visit(Function function) {
		// A function with getParameters null writes "f()", while all-columns writes "f(*)"
		// regardless of parameters.
		f.append(function.getName());
		if (function.isAllColumns()) {
			f.append("(*)");
		} else if (function.getParameters() == null) {
			f.append("()");
		} else {
			// Clearing h stops the parameter list from adding its own brackets: for f(x, y) this
			// writes "f(" + "x, y" + ")" instead of "f((x, y))", and h is then restored for the
			// caller.
			boolean brackets = h;
			h = false;
			f.append(function.isDistinct() ? "(DISTINCT " : "(");
			visit(function.getParameters());
			f.append(')');
			h = brackets;
		}
	}

	@Override
	public void visit(ExpressionList expressionList) {
		// Each list consumes the flag and sets it back to true for its children, so a nested list
		// such as an IN list inside a function argument still gets brackets; the caller's value is
		// restored on exit.
		boolean brackets = h;
		h = true;
		if (brackets) {
			f.append('(');
		}
		appendList(expressionList.getExpressions());
		if (brackets) {
			f.append(')');
		}
		h = brackets;
	}

	/**
	 * Elements must be Expressions (a ClassCastException otherwise); an empty list writes nothing,
	 * so a bracketed empty list becomes "()".
	 */
	private void appendList(List<?> expressions) {
		for (int i = 0; i < expressions.size(); i++) {
			if (i > 0) {
				f.append(", ");
			}
			((Expression) expressions.get(i)).accept(this);
		}
	}

	@Override
	public void visit(InverseExpression inverseExpression) {
		// The minus is written directly against the operand, e.g. "-x" or "-(a + b)".
		f.append('-');
		inverseExpression.getExpression().accept(this);
	}

	@Override
	public void visit(JdbcParameter jdbcParameter) {
		f.append('?');
	}

	@Override
	public void visit(DoubleValue doubleValue) {
		// Numeric literals are written from their stored string form rather than reformatted from
		// the parsed number.
		f.append(doubleValue.getStringValue());
	}

	@Override
	public void visit(LongValue longValue) {
		f.append(longValue.getStringValue());
	}

	@Override
	public void visit(DateValue dateValue) {
		f.append(dateValue.toString());
	}

	@Override
	public void visit(TimeValue timeValue) {
		f.append(timeValue.toString());
	}

	@Override
	public void visit(TimestampValue timestampValue) {
		f.append(timestampValue.toString());
	}

	@Override
	public void visit(StringValue stringValue) {
		f.append('\'').append(stringValue.getValue()).append('\'');
	}

	@Override
	public void visit(Parenthesis parenthesis) {
		// A negated bracket is written as "NOT (a OR b)".
		if (parenthesis.isNot()) {
			f.append("NOT ");
		}
		f.append('(');
		parenthesis.getExpression().accept(this);
		f.append(')');
	}

	@Override
	public void visit(Column column) {
		f.append(column.getWholeColumnName());
	}

	@Override
	public void visit(CaseExpression caseExpression) {
		// For a switch on x with one WHEN and an ELSE the pieces give "CASE x WHEN 1 THEN 'a' ELSE
		// 'b' END"; each part is followed by one space before the next.
		f.append("CASE ");
		if (caseExpression.getSwitchExpression() != null) {
			caseExpression.getSwitchExpression().accept(this);
			f.append(' ');
		}
		for (Object when : caseExpression.getWhenClauses()) {
			((Expression) when).accept(this);
			f.append(' ');
		}
		if (caseExpression.getElseExpression() != null) {
			f.append("ELSE ");
			caseExpression.getElseExpression().accept(this);
			f.append(' ');
		}
		f.append("END");
	}

	@Override
	public void visit(WhenClause whenClause) {
		f.append("WHEN ");
		whenClause.getWhenExpression().accept(this);
		f.append(" THEN ");
		whenClause.getThenExpression().accept(this);
	}

	@Override
	public void visit(CastExpression cast) {
		f.append("CAST(");
		cast.getLeftExpression().accept(this);
		// The target type is written through its toString, giving "CAST(x AS type)".
		f.append(" AS ").append(cast.getType()).append(')');
	}

	/**
	 * Writes "(select)" through the select visitor, which is made on first need.
	 */
	@Override
	public void visit(SubSelect subSelect) {
		// The lazily built SelectDeParser shares this deparser and buffer, so expressions inside
		// the sub-select are written by this same object.
		if (selectVisitor == null) {
			selectVisitor = new SelectDeParser(this, f);
		}
		// A FromItemVisitor such as SelectDeParser writes the brackets and any alias itself; any
		// other select visitor gets only the body, so brackets are added here and no alias is
		// written.
		if (selectVisitor instanceof FromItemVisitor) {
			subSelect.accept((FromItemVisitor) selectVisitor);
		} else {
			f.append('(');
			subSelect.getSelectBody().accept(selectVisitor);
			f.append(')');
		}
	}
}
