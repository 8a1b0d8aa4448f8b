/*
 * Node that accepts child nodes and key-value attributes.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

public interface INode {
	public void appendChild(INode child);
	public void setAttribute(String key, Object value);
}
