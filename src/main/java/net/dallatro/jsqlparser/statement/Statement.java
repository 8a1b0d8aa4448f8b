/*
 * Lets callers handle each statement kind by passing a StatementVisitor to accept.
 */
package net.dallatro.jsqlparser.statement;

import net.dallatro.jsqlparser.base.ISqlElement;

/**
 * A parsed SQL statement.
 */
public interface Statement extends ISqlElement {
	void accept(StatementVisitor statementVisitor);
}
