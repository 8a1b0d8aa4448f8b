/*
 * Wraps any incoming value unchanged in a UnitDataBoolean, passing an empty string as the second
 * constructor argument.
 */
package com.vellelia.yes.mid.web.form.component.converter;

import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataBoolean;

public class BooleanConverter implements IUnitConverter
{
	public IUnitData convert(Object value) throws Throwable
	{
		return new UnitDataBoolean(value,"");
	}
}
