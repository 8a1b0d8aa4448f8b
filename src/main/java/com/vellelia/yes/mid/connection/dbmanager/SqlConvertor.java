/*
 * Visitor that writes SQL text for a parsed statement into a shared StringBuffer by handing each
 * statement kind to a jsqlparser deparser. CreateTable, Delete, Insert, Replace, Select and Update
 * produce output; Alter, Drop, Truncate and CreateIndex append nothing. The DML and Select visits
 * share one SelectDeParser and one ExpressionDeParserEx. Each of those visits points the select
 * deparser at the current buffer before it writes, so output from nested selects lands in the same
 * buffer.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import java.util.Iterator;

import net.dallatro.jsqlparser.statement.StatementVisitor;
import net.dallatro.jsqlparser.statement.alter.Alter;
import net.dallatro.jsqlparser.statement.create.index.CreateIndex;
import net.dallatro.jsqlparser.statement.create.table.CreateTable;
import net.dallatro.jsqlparser.statement.delete.Delete;
import net.dallatro.jsqlparser.statement.drop.Drop;
import net.dallatro.jsqlparser.statement.insert.Insert;
import net.dallatro.jsqlparser.statement.replace.Replace;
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

class SqlConvertor implements StatementVisitor {

	protected StringBuffer buffer;

	int mode = 0;

	/**
	 * The constructor sets neither deparser, so both must be assigned before visiting Delete,
	 * Insert, Replace, Select or Update, or the first setBuffer call throws NullPointerException.
	 */
	SelectDeParser selectDeParser;
	ExpressionDeParserEx expressionDeParser;

	public SqlConvertor(StringBuffer buffer, int paramterMode) {
		this.buffer = buffer;
	}

	@Override
	public void visit(Alter alter) {
		// do nothing
	}

	@Override
	public void visit(CreateTable createTable) {
		new CreateTableDeParser(buffer).deParse(createTable);
		
	}

	@Override
	public void visit(Drop drop) {
		// do nothing	
		
	}
	
	@Override
	public void visit(Delete delete) {
		// Rebind the shared select deparser on every visit, because setBuffer may have swapped the
		// buffer since it was last used.
		selectDeParser.setBuffer(buffer);
		selectDeParser.setExpressionVisitor(expressionDeParser);
		new DeleteDeParser(expressionDeParser, buffer).deParse(delete);
	}

	@Override
	public void visit(Insert insert) {
		selectDeParser.setBuffer(this.buffer);
		selectDeParser.setExpressionVisitor(expressionDeParser);
		new InsertDeParser(expressionDeParser, selectDeParser, this.buffer).deParse(insert);
	}
	
	@Override
	public void visit(Replace replace) {
		selectDeParser.setBuffer(buffer);
		selectDeParser.setExpressionVisitor(expressionDeParser);
		new ReplaceDeParser(expressionDeParser, selectDeParser, buffer).deParse(replace);
	}

	
	@Override
	public void visit(final Select select) {
		selectDeParser.setBuffer(buffer);
		selectDeParser.setExpressionVisitor(expressionDeParser);
		
		// Each WithItem is written through its toString, with a comma between items and a space
		// after each; for example, items a and b give "WITH a, b " before the body.
		if (select.getWithItemsList() != null && !select.getWithItemsList().isEmpty()) {
			buffer.append("WITH ");
			for (final Iterator<WithItem> iter = select.getWithItemsList().iterator(); iter.hasNext();) {
				final WithItem withItem = iter.next();
				this.buffer.append(withItem);
				if (iter.hasNext()) {
					this.buffer.append(",");
				}
				this.buffer.append(" ");
			}
		}
		// The body is written by the same select deparser, so it follows the WITH prefix in the
		// buffer.
		select.getSelectBody().accept(this.selectDeParser);		
	}

	@Override
	public void visit(Truncate truncate) {
		// do nothing
	}
	
	@Override
	public void visit(Update update) {
		selectDeParser.setBuffer(buffer);
		UpdateDeParser updateDeParser = new UpdateDeParser(expressionDeParser, buffer);
		selectDeParser.setExpressionVisitor(this.expressionDeParser);
		updateDeParser.deParse(update);
	}
	
	@Override
	public void visit(CreateIndex createIndex) {
		// do nothing
	}

	public StringBuffer getBuffer() {
		return this.buffer;
	}

	/**
	 * Only this field changes here; the deparsers pick up the new buffer on the next visit.
	 */
	public void setBuffer(StringBuffer buffer) {
		this.buffer = buffer;
	}
}
