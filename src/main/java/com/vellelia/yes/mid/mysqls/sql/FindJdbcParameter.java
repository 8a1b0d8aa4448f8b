/*
 * Collects the JDBC placeholders of a parsed statement, in the order they appear in the SQL text,
 * by deparsing the statement into a scratch buffer. A static factory creates the finder together
 * with a SelectDeParserEx and an ExpressionDeParserEx, and hands both the list that it returns.
 * The statement visitor then sends each DML statement to the matching library deparser. Before
 * deparsing, it points the select deparser at the shared buffer and expression visitor. Truncate,
 * Drop, Alter and CreateIndex add nothing to the list.
 */
package com.vellelia.yes.mid.mysqls.sql;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.StatementVisitor;
import net.dallatro.jsqlparser.statement.alter.Alter;
import net.dallatro.jsqlparser.statement.create.index.CreateIndex;
import net.dallatro.jsqlparser.statement.create.table.CreateTable;
import net.dallatro.jsqlparser.statement.delete.Delete;
import net.dallatro.jsqlparser.statement.drop.Drop;
import net.dallatro.jsqlparser.statement.insert.Insert;
import net.dallatro.jsqlparser.statement.replace.Replace;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.WithItem;
import net.dallatro.jsqlparser.statement.truncate.Truncate;
import net.dallatro.jsqlparser.statement.update.Update;
import net.dallatro.jsqlparser.util.deparser.CreateTableDeParser;
import net.dallatro.jsqlparser.util.deparser.DeleteDeParser;
import net.dallatro.jsqlparser.util.deparser.InsertDeParser;
import net.dallatro.jsqlparser.util.deparser.ReplaceDeParser;
import net.dallatro.jsqlparser.util.deparser.SelectDeParser;
import net.dallatro.jsqlparser.util.deparser.UpdateDeParser;

/**
 * 获取语句中的占位符
 *
 */
public class FindJdbcParameter implements StatementVisitor {

	/**
	 * Scratch output shared with the deparsers; the factories return only the parameter list, so
	 * this text is never used as SQL.
	 */
	protected StringBuffer buffer;
	/**
	 * Same list object that the factory returns and passes to both deparsers, so entries follow
	 * the printed text order.
	 */
	List<JdbcParameter> parameters;

	/**
	 * Both deparsers are set only by the factories, and the private constructor means every
	 * instance gets them before any visit dereferences them.
	 */
	SelectDeParser selectDeParser;
	ExpressionDeParserEx expressionDeParser;

	/**
	 * Deparses the whole statement only to collect placeholders in text order; the produced SQL
	 * text is discarded.
	 */
	public static List<JdbcParameter> getAllJdbcParameters(Statement statement) {
		List<JdbcParameter> parameters = new ArrayList<>();
		FindJdbcParameter finder = new FindJdbcParameter(new StringBuffer(1024));
		finder.parameters = parameters;
		finder.selectDeParser = new SelectDeParserEx(parameters);
		finder.expressionDeParser = new ExpressionDeParserEx(finder.selectDeParser, finder.buffer, parameters);

		statement.accept(finder);
		return parameters;
	}

	/**
	 * Same as the Statement overload, but starts at the select deparser because a PlainSelect has
	 * no statement-level visit here.
	 */
	public static List<JdbcParameter> getAllJdbcParameters(PlainSelect plainSelect) {
		List<JdbcParameter> parameters = new ArrayList<>();
		FindJdbcParameter finder = new FindJdbcParameter(new StringBuffer(1024));
		finder.parameters = parameters;
		finder.selectDeParser = new SelectDeParserEx(parameters);
		finder.expressionDeParser = new ExpressionDeParserEx(finder.selectDeParser, finder.buffer, parameters);
		// A bare PlainSelect is not visited through visit(Select), so the buffer and expression
		// visitor must be wired here.
		finder.selectDeParser.setBuffer(finder.buffer);
		finder.selectDeParser.setExpressionVisitor(finder.expressionDeParser);

		plainSelect.accept(finder.selectDeParser);
		return parameters;
	}

	private FindJdbcParameter(StringBuffer buffer) {
		this.buffer = buffer;
	}

	@Override
	public void visit(Select select) {
		// Both deparsers must share one buffer and the recording visitor, otherwise placeholders
		// inside subqueries are missed.
		selectDeParser.setBuffer(buffer);
		selectDeParser.setExpressionVisitor(expressionDeParser);
		if (select.getWithItemsList() != null && !select.getWithItemsList().isEmpty()) {
			buffer.append("WITH ");
			for (Iterator<WithItem> iter = select.getWithItemsList().iterator(); iter.hasNext();) {
				WithItem withItem = iter.next();
				// WITH items are deparsed so placeholders inside them are collected in text order.
				buffer.append(withItem.getName()).append(" AS (");
				withItem.getSelectBody().accept(selectDeParser);
				buffer.append(")");
				if (iter.hasNext()) {
					buffer.append(",");
				}
				buffer.append(" ");
			}
		}
		select.getSelectBody().accept(selectDeParser);
	}

	@Override
	public void visit(Delete delete) {
		// Rewired on every visit so that subqueries inside WHERE print into this buffer through
		// the shared expression visitor.
		selectDeParser.setBuffer(buffer);
		selectDeParser.setExpressionVisitor(expressionDeParser);
		new DeleteDeParser(expressionDeParser, buffer).deParse(delete);
	}

	/**
	 * Statements without placeholders produce an empty list.
	 */
	@Override
	public void visit(Truncate truncate) {
	}

	@Override
	public void visit(Insert insert) {
		selectDeParser.setBuffer(buffer);
		selectDeParser.setExpressionVisitor(expressionDeParser);
		// The insert deparser gets both deparsers, so placeholders in VALUES lists and in an
		// INSERT ... SELECT body are both reached.
		new InsertDeParser(expressionDeParser, selectDeParser, buffer).deParse(insert);
	}

	public StringBuffer getBuffer() {
		return buffer;
	}

	/**
	 * Replaces only this field; the expression deparser keeps the buffer it was built with, and
	 * the visit methods repoint only the select deparser.
	 */
	public void setBuffer(StringBuffer buffer) {
		this.buffer = buffer;
	}

	@Override
	public void visit(Update update) {
		selectDeParser.setBuffer(buffer);
		// Setting the expression visitor after building the UpdateDeParser is fine, because it is
		// only read once deParse runs.
		UpdateDeParser updateDeParser = new UpdateDeParser(expressionDeParser, buffer);
		this.selectDeParser.setExpressionVisitor(expressionDeParser);
		updateDeParser.deParse(update);
	}

	@Override
	public void visit(CreateTable createTable) {
		// No expression visitor is passed here, so no placeholders are recorded for CREATE TABLE.
		new CreateTableDeParser(buffer).deParse(createTable);
	}

	@Override
	public void visit(Drop drop) {
	}

	@Override
	public void visit(Replace replace) {
		selectDeParser.setBuffer(buffer);
		selectDeParser.setExpressionVisitor(expressionDeParser);
		// Handled like Insert, so REPLACE values and REPLACE ... SELECT bodies record placeholders
		// through the same visitors.
		new ReplaceDeParser(expressionDeParser, selectDeParser, buffer).deParse(replace);
	}

	@Override
	public void visit(Alter alter) {
	}

	@Override
	public void visit(CreateIndex createIndex) {
	}
}
