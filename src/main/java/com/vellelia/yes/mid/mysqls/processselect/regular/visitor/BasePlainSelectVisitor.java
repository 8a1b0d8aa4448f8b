/*
 * Walks a parsed select bottom-up and hands each plain select to the action visitor given at
 * construction, only after its FROM item and joined items have been walked. A union sends each
 * branch down the same path, a subselect passes to its body, and a plain table ends the descent.
 * Subselects in other clauses, such as WHERE or the select list, are not reached by this walk.
 */
package com.vellelia.yes.mid.mysqls.processselect.regular.visitor;

import java.util.List;

import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.FromItemVisitor;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectVisitor;
import net.dallatro.jsqlparser.statement.select.SubJoin;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

/**
 * Walks a SELECT tree innermost first: the subselects in a plain select's FROM item and joins are
 * visited before the plain select itself is handed to the action visitor.
 */
public class BasePlainSelectVisitor implements SelectVisitor, FromItemVisitor {

	protected final IElementVisitor plainActionVisitor;

	public BasePlainSelectVisitor(IElementVisitor plainActionVisitor) {
		this.plainActionVisitor = plainActionVisitor;
	}

	@Override
	public void visit(PlainSelect plainSelect) {
		// A select without FROM has a null FROM item, so the walk skips it.
		if (plainSelect.getFromItem() != null) {
			plainSelect.getFromItem().accept(this);
		}
		List<?> joins = plainSelect.getJoins();
		if (joins != null) {
			for (Object join : joins) {
				((Join) join).getRightItem().accept(this);
			}
		}
		// Called last, so the action sees a select whose FROM subselects have already been
		// handled. In select * from (select * from (select ...) a) b, the innermost select reaches
		// the action first.
		plainActionVisitor.visit(plainSelect);
	}

	@Override
	public void visit(Union union) {
		// Each branch goes through accept, which brings it back to visit(PlainSelect) above.
		for (Object plainSelect : union.getPlainSelects()) {
			((PlainSelect) plainSelect).accept(this);
		}
	}

	@Override
	public void visit(SubSelect subSelect) {
		subSelect.getSelectBody().accept(this);
	}

	@Override
	public void visit(SubJoin subJoin) {
		subJoin.getLeft().accept(this);
		subJoin.getJoin().getRightItem().accept(this);
	}

	/**
	 * A table has nothing nested in it, so the descent ends here.
	 */
	@Override
	public void visit(Table table) {
	}
}
