/*
 * Turns a Date or LocalDateTime into a DataNode that pairs the original input with text from a
 * LocalDateTimeStringConverter shared by all instances.
 */
package com.vellelia.yes.dev.fxext.convert;

import com.vellelia.yes.fxapp.form.base.DataNode;

import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Date;

public class DatetimeConverter implements IUnitConverter {
	private String format = null;
	private static StringConverterWithFormat<LocalDateTime> datatimeFormater = new LocalDateTimeStringConverter();

	public DatetimeConverter() {
		// The default pattern shows only the date, so times are left out of the text.
		this("yyyy-MM-dd");
	}

	public DatetimeConverter(String format) {
		this.format = format;
	}

	@Override
	public Object convert(Object inObj) {
		LocalDateTime obj;
		if (inObj instanceof Date)
			obj = Date2LocalDataTime((Date) inObj);
		else
			obj = (LocalDateTime) inObj;

		String outString = datatimeFormater.toStringFormat(obj, this.format);
		DataNode n = new DataNode(inObj, outString);
		return n;
	}

	private LocalDateTime Date2LocalDataTime(Date different) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(different);

		// Calendar months count from zero, hence the +1; fields are read in the default time zone
		// and milliseconds are dropped.
		LocalDateTime dateTime = LocalDateTime.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
		return dateTime;
	}

}
