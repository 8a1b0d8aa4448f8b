/*
 * Groups properties by category; handlers add entries, and callers read each category back as an
 * observable list.
 */
package com.vellelia.yes.dev.report.property;

import com.vellelia.yes.design.basis.prop.base.Property;

import javafx.collections.ObservableList;

public abstract interface IPropertyChain {	
	public void addProperty(String category, Property property);
	
	public ObservableList<Property> getProperties(String category);	
}
