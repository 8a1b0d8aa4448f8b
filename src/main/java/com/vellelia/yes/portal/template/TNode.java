/*
 * Base template node: a tag name, empty by default, and a property map that starts as null.
 */
package com.vellelia.yes.portal.template;

import java.util.HashMap;

public abstract class TNode {

	protected String tagName;
	protected HashMap<String,TProperty> properties;
	
	public TNode(){
		this.tagName = "";
		this.properties = null;
	}
	
}
