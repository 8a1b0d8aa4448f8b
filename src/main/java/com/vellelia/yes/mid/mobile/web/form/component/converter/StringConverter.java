/*
 * Uses the value's toString as both stored value and caption, and maps null to an empty string for
 * each.
 */
package com.vellelia.yes.mid.mobile.web.form.component.converter;

import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

public class StringConverter implements IUnitConverter
{
	public IUnitData convert(Object value) throws Throwable
	{
		String strValue = value == null ? "" : value.toString();
		String caption = value == null ? "" : value.toString();
		return new UnitDataString(strValue,caption);
	}
}
