/*
 * Builds date unit data from the value converted by TypeConvertor.toDate and its text in the
 * format DateUtil gives for the constructor's pattern; a value that converts to null gets empty
 * text.
 */
package com.vellelia.yes.mid.web.form.component.converter;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataDate;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatetimeConverter implements IUnitConverter
{
	private SimpleDateFormat format = null;

	public DatetimeConverter(String format)
	{
		this.format = DateUtil.getDateFormat(format);
	}

	public IUnitData convert(Object value) throws Throwable
	{
		Date d = TypeConvertor.toDate(value);

		String text = "";
		if (d != null)
		{
			text = format.format(d);
		}

		return new UnitDataDate(d, text);
	}
}
