/*
 * Base for report properties that holds a component and a lazily created, replaceable property
 * list.
 */
package com.vellelia.yes.dev.report.property;

import com.vellelia.yes.design.basis.prop.base.PropertyList;

/**
 * 报表属性的公共类
 */
public class ReportCommonProperty {
	protected PropertyList propertyList = null;
	
	private IReportComponent component = null;
	
	public ReportCommonProperty(IReportComponent component) {
		this.component = component;
	}
	
	/**
	 * Never returns null: allocates an empty list when none is set, including after
	 * setPropertyList(null).
	 */
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
		}
		return this.propertyList;
	}
	
	public void setPropertyList(PropertyList propertyList) {
		this.propertyList = propertyList;
	}
	
	public void updateUI(){
	}
	
	public void updateMeta(){
	}
}
