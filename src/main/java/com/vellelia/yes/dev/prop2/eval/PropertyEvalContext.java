/*
 * Evaluation context that only carries an IPropertyTable, so the parser's value callbacks can
 * reach property values by id.
 */
package com.vellelia.yes.dev.prop2.eval;

import com.vellelia.yes.dev.prop2.base.IPropertyTable;
import com.vellelia.yigo.parser.IEvalContext;

public class PropertyEvalContext implements IEvalContext {
	private IPropertyTable propertyTable = null;
	public PropertyEvalContext(IPropertyTable propertyTable) {
		this.propertyTable = propertyTable;
	}
	
	public IPropertyTable getPropertyTable() {
		return propertyTable;
	}
	
}
