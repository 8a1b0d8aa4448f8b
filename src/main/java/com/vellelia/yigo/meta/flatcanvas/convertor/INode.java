/*
 * Node of a saved output tree that takes attributes and child nodes.
 */
package com.vellelia.yigo.meta.flatcanvas.convertor;

public interface INode {

	void setAttribute(String key, Object value);

	void appendChild(INode node);

	Object getData();
	
	String getTagName();
}
