/*
 * Holds an object's properties in an observable primary list, searched by key with a linear scan.
 * A separate second list is mirrored into the primary list, so its entries are found and shown
 * with the rest.
 */
package com.vellelia.yes.dev.prop2.base;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class PropertyList {
	private ObservableList<Property> primaryProperties = null;
	private ObservableList<Property> secondProperties = null;//新加的属性单独列出来
	
	public PropertyList() {
		primaryProperties = FXCollections.observableArrayList();
		secondProperties = FXCollections.observableArrayList();
	}
	
	/**
	 * Returns the first match or null. Entries from the second list are found as well, because
	 * they are kept in the primary list.
	 */
	public Property getProperty(String key) {
		for (Property prop : primaryProperties) {
			if (prop.getDescription().getKey().equals(key)) {
				return prop;
			}
		}
		
		return null;
	}
	
	public void addProperty(Property prop) {
		primaryProperties.add(prop);
	}
	
	public void removeProperty(Property prop) {
		primaryProperties.remove(prop);
	}
	
	public ObservableList<Property> getProperties() {
		return primaryProperties;
	}

	public void setProperties(ObservableList<Property> properties) {
		this.primaryProperties = properties;
	}
	
	/**
	 * Removes the old second entries from the primary list before adding the new ones, so a swap
	 * leaves no stale entries. For example, primary [a, b, x] with second [x], replaced by [y],
	 * becomes [a, b, y].
	 */
	public void setSecondProperties(ObservableList<Property> secondProperties) {
		this.primaryProperties.removeAll(this.secondProperties);
		this.secondProperties = secondProperties;
		this.primaryProperties.addAll(this.secondProperties);
	}
	
	private boolean isRefresh = false;
	
	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}
	
	public boolean isRefresh() {
		return this.isRefresh;
	}
	
	
}
