/*
 * Pairs a PropertyDescription with the value holder it edits, and can carry a second holder it
 * depends on. Group, section, key, title, data type, visibility and the flags are all forwarded to
 * the description, so a Property built with a null description throws on any of those calls.
 */
package com.vellelia.yes.design.basis.prop.base;

import com.vellelia.yes.design.basis.prop.IPropertyValue;

public class Property {
	
	private PropertyDescription description = null;
	private IPropertyValue propertyValue = null;
	/**
	 * Optional second holder. PropertyCluster.calcAllSame reads it only when its cluster has size
	 * 1, and stores the result in dependencyValue.
	 */
	private IPropertyValue dependencyPropertyValue = null;
	/**
	 * Snapshot of the dependency holder's value; it stays null until something sets it.
	 */
	private Object dependencyValue = null;
	
	public Property(PropertyDescription descrition, IPropertyValue propertyValue) {
		this.description = descrition;
		this.propertyValue = propertyValue;
	}
	
	public String getGroup() {
		return this.description.getGroup();
	}
	
	public String getSection() {
		return this.description.getSection();
	}
	
	public String getKey() {
		return this.description.getKey();
	}
	
	public String getTitle() {
		return this.description.getTitle();
	}
	
	public int getDataType() {
		return this.description.getDataType();
	}
	
	public String getVisible() {
		return this.description.getVisible();
	}
	
	public boolean isEnable() {
		return this.description.isEnable();
	}
	
	public boolean isEditable() {
		return this.description.isEditable();
	}

	public PropertyDescription getDescription() {
		return description;
	}

	public IPropertyValue getPropertyValue() {
		return propertyValue;
	}

	public IPropertyValue getDependencyPropertyValue() {
		return dependencyPropertyValue;
	}

	public void setDependencyPropertyValue(IPropertyValue dependencyPropertyValue) {
		this.dependencyPropertyValue = dependencyPropertyValue;
	}

	public Object getDependencyValue() {
		return dependencyValue;
	}

	public void setDependencyValue(Object dependencyValue) {
		this.dependencyValue = dependencyValue;
	}

	
}
