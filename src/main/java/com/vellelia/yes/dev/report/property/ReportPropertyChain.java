/*
 * Groups properties by group name in an observable map of observable lists. A group's list is
 * created the first time a property is added to that group.
 */
package com.vellelia.yes.dev.report.property;

import com.vellelia.yes.design.basis.prop.base.Property;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.ObservableMap;

public class ReportPropertyChain implements IPropertyChain {
	
	private ObservableMap<String,ObservableList<Property>> mapChain = null;
	
	public ReportPropertyChain() {
		this.mapChain = FXCollections.observableHashMap();
	}

	@Override
	public void addProperty(String groupName, Property prop) {
		
		ObservableList<Property> list = this.mapChain.get(groupName);
		if (list == null) {
			list = FXCollections.observableArrayList();
			this.mapChain.put(groupName, list);
		}
		// Properties are appended with no duplicate check, so insertion order is kept within each
		// group.
		list.add(prop);
	}

	@Override
	public ObservableList<Property> getProperties(String groupName) {
		// A group that never received a property yields null here, not an empty list.
		return this.mapChain.get(groupName);
	}
	

}
