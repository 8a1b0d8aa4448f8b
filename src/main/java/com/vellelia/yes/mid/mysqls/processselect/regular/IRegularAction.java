package com.vellelia.yes.mid.mysqls.processselect.regular;

/**
 * One rewriting step run on a parsed statement (RegularSQLVisitor runs them on each plain select).
 */
public interface IRegularAction {
	/**
	 * Takes no argument and returns nothing; the action works on what it was built with.
	 */
	void doAction();
}
