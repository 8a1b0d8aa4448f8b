/*
 * Pairs a PropertyDescription, which supplies the key, title, group, section, data type,
 * visibility and flags, with the IPropertyValue that holds the current value. A dependency value
 * source, and the value read from it, can be attached after construction.
 */
package com.vellelia.yes.dev.prop2.base;

import com.vellelia.yes.dev.prop2.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;

public class Property {
	private PropertyDescription description = null;
	private IPropertyValue propertyValue = null;
	
	/**
	 * Set after construction; PropertyCluster.calcAllSame reads it only when the cluster has one
	 * object, and stores what it reads in dependencyValue.
	 */
	private IPropertyValue dependencyPropertyValue = null; //依赖属性
	private Object dependencyValue = null; //依赖属性取值
	
	
	/**
	 * The description must not be null, because every getter from getGroup to isEditable
	 * dereferences it.
	 */
	public Property(PropertyDescription descrition, IPropertyValue propertyValue) {
		this.description = descrition;
		this.propertyValue = propertyValue;
	}
	
	public String getGroup() {
		return description.getGroup();
	}
	
	public String getSection() {
		return description.getSection();
	}
	
	public String getKey() {
		return description.getKey();
	}
	
	public String getTitle() {
		return description.getTitle();
	}

	public int getDataType() {
		return description.getDataType();
	}
	
	/**
	 * Visibility is returned as the description's String, not as a boolean.
	 */
	public String getVisible() {
		return description.getVisible();
	}
	
	public boolean isEnable() {
		return description.isEnable();		
	}
	
	public boolean isEditable() {
		return description.isEditable();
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
