/*
 * Contributes properties into a chain supplied by the caller.
 */
package com.vellelia.yes.dev.report.property;

public abstract interface IPropertyHandler {
	public void addProperty(IPropertyChain chain);
}
