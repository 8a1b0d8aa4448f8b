package com.vellelia.yes.mid.mysqls.processselect.regular.actions.plain;

import com.vellelia.yes.mid.mysqls.processselect.regular.IRegularAction;

import net.dallatro.jsqlparser.statement.select.PlainSelect;

/**
 * A rewriting step on one plain select, which it changes in place.
 */
public abstract class AbstractPlainAction implements IRegularAction {

	/**
	 * The action holds this select itself, not a copy, so its edits show in the statement the
	 * select belongs to.
	 */
	protected PlainSelect plainSelect;

	public AbstractPlainAction(PlainSelect plainSelect) {
		this.plainSelect = plainSelect;
	}
}
