/*
 * Converts a value to BigDecimal and pairs it with text from the NumberFormat given through
 * setFormat, which has to be set before convert runs.
 */
package com.vellelia.yes.mid.mobile.web.form.component.converter;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.NumberFormat;
import com.vellelia.yigo.view.model.unit.data.UnitDataNum;

import java.math.BigDecimal;

public class NumberConverter implements IUnitConverter
{
	private NumberFormat format = null;

	public void setFormat(NumberFormat numFormat)
	{
		this.format = numFormat;
	}

	public IUnitData convert(Object value) throws Throwable
	{
		BigDecimal v = TypeConvertor.toBigDecimal(value);

		String text = format.format(v);

		return new UnitDataNum(v,text);
	}
}
