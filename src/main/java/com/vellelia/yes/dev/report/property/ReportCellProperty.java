/*
 * Property handler for one report cell. Its property list comes from a common-property helper
 * built with this handler. It reports no meta object and an empty key, and it passes property
 * values straight to and from the value objects.
 */
package com.vellelia.yes.dev.report.property;

import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class ReportCellProperty implements IPropertyHandler, IReportComponent {
	public static final String STR_GROUP = "report-cell";

	@SuppressWarnings("unused")
	private DesignReportCell cell = null;

	private ReportCommonProperty commonProp = null;

	public ReportCellProperty (DesignReportCell cell) {
		this.cell = cell;
		// The helper is created once per handler and backs every getPropertyList call.
		this.commonProp = new ReportCommonProperty(this);
	}
	@Override
	public void addProperty(IPropertyChain chain) {
		addCellProperty(chain);
	}

	private void addCellProperty (IPropertyChain chain) {
	}

	@Override
	public PropertyList getPropertyList() {
		return this.commonProp.getPropertyList();
	}

	public void setMetaObject(AbstractMetaObject metaObject) {
		//do nothing
	}

	public AbstractMetaObject getMetaObject() {
		return null;
	}
	public String getKey() {
		return "";
	}

	@Override
	public void updatePropertyValue(IPropertyValue pv, String Key, Object value) {
		// The key is ignored, and the new value is stored directly on the property value object.
		pv.setValue(value);		
	}

	@Override
	public Object getPropertyValue(IPropertyValue pv) {
		return pv.getValue();
	}

}
