/*
 * Parses SQL text with CCJSqlParserManager, casts the Statement to the expected kind and checks
 * parts of the tree; each deparsed text must equal the input exactly, keyword case and spacing
 * included. One test writes the select through the deparser visitors, and the last checks the
 * exception that syntax errors raise.
 */
package net.dallatro.jsqlparser.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;

import net.dallatro.jsqlparser.JSQLParserException;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.insert.Insert;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;
import net.dallatro.jsqlparser.statement.update.Update;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;
import net.dallatro.jsqlparser.util.deparser.SelectDeParser;

import org.junit.jupiter.api.Test;

class CCJSqlParserManagerTest {
	/**
	 * Each call uses a new manager reading from a StringReader over the text.
	 */
	private static Statement parse(String sql) throws JSQLParserException {
		return new CCJSqlParserManager().parse(new StringReader(sql));
	}

	@Test
	void selectWithJoinSubSelectAndParameterParsesAndDeparsesBack() throws Exception {
		String sql = "SELECT h.OID, d.Amount AS amt FROM EGS_Head h LEFT JOIN EGS_Dtl d ON h.OID = d.SOID"
				+ " WHERE h.Status = ? AND d.MaterialID IN (SELECT m.OID FROM BK_Material m WHERE m.Enable = 1)"
				+ " GROUP BY h.OID, d.Amount HAVING COUNT(*) > 1 ORDER BY h.OID DESC";
		Select select = (Select) parse(sql);
		PlainSelect plain = (PlainSelect) select.getSelectBody();
		assertEquals("h", ((Table) plain.getFromItem()).getAlias());
		Join join = (Join) plain.getJoins().get(0);
		assertTrue(join.isLeft());
		assertEquals("EGS_Dtl", ((Table) join.getRightItem()).getName());
		AndExpression where = (AndExpression) plain.getWhere();
		// The first ? in the text gets index 1.
		assertEquals(1, ((JdbcParameter) ((EqualsTo) where.getLeftExpression()).getRightExpression()).getIndex());
		// An IN over a subquery holds a SubSelect as its items list.
		assertInstanceOf(SubSelect.class, ((InExpression) where.getRightExpression()).getItemsList());
		assertEquals(sql, select.toString());

		// The deparsers write through the visitors that callers extend.
		StringBuffer buffer = new StringBuffer();
		SelectDeParser selectDeParser = new SelectDeParser();
		selectDeParser.setBuffer(buffer);
		// Both deparsers write into one buffer, and the expression deparser holds the select
		// deparser, so expressions and nested selects land in order in the same text.
		selectDeParser.setExpressionVisitor(new ExpressionDeParser(selectDeParser, buffer));
		// The plain select alone deparses to the whole text, since this statement has nothing
		// around its body.
		plain.accept(selectDeParser);
		assertEquals(sql, buffer.toString());
	}

	@Test
	void unionKeepsItsBranchesOrderAndLimit() throws Exception {
		String sql = "SELECT a.Code FROM T1 a WHERE a.ID = ? UNION ALL SELECT b.Code FROM T2 b ORDER BY Code LIMIT ?, 10";
		Select select = (Select) parse(sql);
		Union union = (Union) select.getSelectBody();
		assertEquals(2, union.getPlainSelects().size());
		assertTrue(union.isAll());
		// The offset ? is the second parameter after a.ID = ?, so its index is 2; the literal 10
		// is read as a long.
		assertEquals(2, union.getLimit().getOffsetJdbcParameterValue().getIndex());
		assertEquals(10L, union.getLimit().getRowCount());
		assertEquals(sql, select.toString());
	}

	@Test
	void updateAndInsertParseAndDeparseBack() throws Exception {
		String update = "UPDATE EGS_Head SET Status = ?, Amount = Amount + 1 WHERE OID = ?";
		Update parsedUpdate = (Update) parse(update);
		assertEquals(2, parsedUpdate.getColumns().size());
		assertEquals(update, parsedUpdate.toString());

		// The doubled quote inside the string literal and the JDBC date escape must come back
		// unchanged.
		String insert = "INSERT INTO EGS_Head (OID, Code, Created) VALUES (?, 'A''1', {d '2024-01-31'})";
		Insert parsedInsert = (Insert) parse(insert);
		assertEquals("EGS_Head", parsedInsert.getTable().getName());
		assertEquals(3, parsedInsert.getColumns().size());
		assertEquals(insert, parsedInsert.toString());
	}

	@Test
	void syntaxFaultGivesTheParsersException() {
		JSQLParserException e = assertThrows(JSQLParserException.class, () -> parse("SELECT a FROM t WHERE a = = 1"));
		ParseException cause = (ParseException) e.getCause();
		assertEquals(1, cause.currentToken.beginLine);
		assertEquals(27, cause.currentToken.beginColumn);
		// Extra words after a complete statement also fail instead of being ignored.
		assertThrows(JSQLParserException.class, () -> parse("SELECT a FROM t extra words"));
	}
}
