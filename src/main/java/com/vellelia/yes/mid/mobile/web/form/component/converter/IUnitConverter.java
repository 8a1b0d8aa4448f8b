/*
 * Converts a raw value into unit data pairing it with display text.
 */
package com.vellelia.yes.mid.mobile.web.form.component.converter;

import com.vellelia.yigo.view.model.unit.IUnitData;

public interface IUnitConverter
{
	public IUnitData convert(Object value) throws Throwable;
}
