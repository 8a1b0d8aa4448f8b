package com.vellelia.yes.bpm.engine.data.table;

/**
 * A table of an instance whose rows of one inline node can be seen as a virtual table of its own.
 */
public interface SplitTable<V> {
	/**
	 * Gives the view holding only this table's rows for the given inline node.
	 */
	V split(int inlineNodeID);
}
