package net.dallatro.jsqlparser.parser;

import java.io.Reader;
import java.util.List;

import net.dallatro.jsqlparser.JSQLParserException;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.select.SelectItem;

/**
 * Entry point of the SQL parser: each call parses one text and wraps a syntax fault (a
 * ParseException) into a JSQLParserException.
 */
public class CCJSqlParserManager {
	public Statement parse(Reader statementReader) throws JSQLParserException {
		try {
			// Each call builds its own parser over the reader, so the manager keeps no state
			// between calls.
			return new CCJSqlParser(statementReader).statement();
		} catch (ParseException e) {
			// Only syntax faults are wrapped here; unchecked exceptions from the parser pass
			// through unchanged.
			throw new JSQLParserException(e);
		}
	}

	/**
	 * Parses a select item list such as "a, b AS c, t.*".
	 */
	public List<SelectItem> parseSelectItems(Reader selectItemsReader) throws JSQLParserException {
		try {
			return new CCJSqlParser(selectItemsReader).selectItemsList();
		} catch (ParseException e) {
			throw new JSQLParserException(e);
		}
	}

	/**
	 * Parses a lone expression such as a WHERE condition.
	 */
	public Expression parseExpression(Reader expressionReader) throws JSQLParserException {
		try {
			return new CCJSqlParser(expressionReader).standaloneExpression();
		} catch (ParseException e) {
			throw new JSQLParserException(e);
		}
	}
}
