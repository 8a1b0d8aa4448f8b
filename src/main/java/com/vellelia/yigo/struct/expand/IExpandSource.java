package com.vellelia.yigo.struct.expand;

import java.util.List;

/**
 * What AbstractDimensionsCreator reads the dimensions of: the expand fields of a table, and for
 * each the dimension fields it is expanded by, outermost first.
 */
public interface IExpandSource<S extends IExpandField, F extends IExpandField> {

	public List<S> getExpandFields();

	/**
	 * Order matters: the first dimension field gives the top level below the root.
	 */
	public List<F> getDimensionFields(S expandField);
}
