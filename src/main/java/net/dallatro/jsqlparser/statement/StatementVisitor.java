/*
 * Declares one visit overload for each of the ten statement classes. The shown statements' accept
 * methods call visit(this), which Java resolves to the overload for their own class. An
 * implementer must handle every kind, and a new statement class needs a new method here and in
 * each implementing class.
 */
package net.dallatro.jsqlparser.statement;

import net.dallatro.jsqlparser.statement.alter.Alter;
import net.dallatro.jsqlparser.statement.create.index.CreateIndex;
import net.dallatro.jsqlparser.statement.create.table.CreateTable;
import net.dallatro.jsqlparser.statement.delete.Delete;
import net.dallatro.jsqlparser.statement.drop.Drop;
import net.dallatro.jsqlparser.statement.insert.Insert;
import net.dallatro.jsqlparser.statement.replace.Replace;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.truncate.Truncate;
import net.dallatro.jsqlparser.statement.update.Update;

/**
 * Visits each kind of statement.
 */
public interface StatementVisitor {
	void visit(Select select);

	void visit(Delete delete);

	void visit(Update update);

	void visit(Insert insert);

	void visit(Replace replace);

	void visit(Drop drop);

	void visit(Truncate truncate);

	void visit(CreateTable createTable);

	void visit(CreateIndex createIndex);

	void visit(Alter alter);
}
