/*
 * Keeps an object's properties in one primary list, which also contains the latest batch passed to
 * setSecondProperties. Lookups and getProperties see both kinds of entry together.
 */
package com.vellelia.yes.design.basis.prop.base;

import java.util.ArrayList;
import java.util.List;

public class PropertyList {
	
	private List<Property> primaryProperties = null;
	private List<Property> secondProperties = null;
	
	public PropertyList() {
		this.primaryProperties = new ArrayList<Property>();
		this.secondProperties = new ArrayList<Property>();
	}
	
	/**
	 * Linear scan by key that returns the first match, or null when no property has that key.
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
		this.primaryProperties.add(prop);
	}
	
	public void removeProperty(Property prop) {
		this.primaryProperties.remove(prop);
	}
	
	public List<Property> getProperties() {
		return this.primaryProperties;
	}

	public void setProperties(List<Property> properties) {
		this.primaryProperties = properties;
	}

	/**
	 * Removes the previous second batch from the primary list before appending the new one, so
	 * repeated calls replace the batch instead of stacking it. A null argument throws at addAll.
	 */
	public void setSecondProperties(List<Property> properties) {
	    this.primaryProperties.removeAll(this.secondProperties);
	    this.secondProperties = properties;
        this.primaryProperties.addAll(this.secondProperties);
	}
}
