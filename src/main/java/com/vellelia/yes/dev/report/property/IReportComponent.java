/*
 * Marker type tagging report components as property objects, adding no members.
 */
package com.vellelia.yes.dev.report.property;

import com.vellelia.yes.design.basis.prop.IPropertyObject;

public abstract interface IReportComponent extends IPropertyObject{

}
