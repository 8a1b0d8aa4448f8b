/*
 * Creates an INode for a given level string.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

public interface IContentHandler {
	public INode createNode(String level);
}
