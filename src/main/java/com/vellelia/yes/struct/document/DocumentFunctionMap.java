package com.vellelia.yes.struct.document;

import com.vellelia.yes.parser.BaseFunImplMap;
import com.vellelia.yes.parser.DefaultFunImplMap;

/**
 * The functions of formulas evaluated over a document or a data table: the parser's built-in
 * functions and those that function providers register.
 */
public class DocumentFunctionMap extends BaseFunImplMap {

	private static DocumentFunctionMap dataTableInstance = null;

	public DocumentFunctionMap() {
		super();
		// The parser's built-in functions are merged in at construction, so every instance starts
		// with them.
		merge(DefaultFunImplMap.getInstance());
	}

	/**
	 * Made on the first call and shared from then on.
	 */
	public static synchronized DocumentFunctionMap getDataTableInstance() {
		// The method is synchronized, so concurrent first calls still build only one instance.
		if (dataTableInstance == null) {
			dataTableInstance = new DocumentFunctionMap();
		}
		return dataTableInstance;
	}
}
