/*
 * Holds an IPropertyTable so it can be passed where the parser's IEvalContext is expected; the
 * table is set once in the constructor and only read back afterwards.
 */
package com.vellelia.yes.design.property.eval;

import com.vellelia.yes.design.property.IPropertyTable;
import com.vellelia.yigo.parser.IEvalContext;

public class PropertyEvalContext implements IEvalContext {
	
	private IPropertyTable propertyTable = null;
	
	public PropertyEvalContext(IPropertyTable pt) {
		this.propertyTable = pt;
	}
	
	/**
	 * Returns the table given to the constructor, which may be null if null was passed.
	 */
	public IPropertyTable getPropertyTable() {
		return this.propertyTable;
	}
	
}
