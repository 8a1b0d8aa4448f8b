/*
 * Builds a node tree for saving and returns its root and its rendered content.
 */
package com.vellelia.yigo.meta.flatcanvas.convertor;

public interface IContentHandler {
	INode createNode(String tagName, boolean isCollection);
	
	INode getRoot();
	
	String getContent();
}
