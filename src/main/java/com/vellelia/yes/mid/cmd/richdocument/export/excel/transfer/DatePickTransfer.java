/*
 * Formats a date picker value as text for an Excel export. Empty-looking values become an empty
 * string and non-Date values pass through unchanged. Date values are formatted with
 * SimpleDateFormat, using the control's pattern or a default.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.transfer;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatePickTransfer implements IExcelDataTransfer {

	@Override
	public Object transFormerData(DefaultContext _context, Object _value, AbstractMetaObject _metaObject)
			throws Throwable {
		
		// Both Integer 0 and Long 0 are checked because equals also compares boxed types, so a
		// Long 0 never equals Integer 0.
		if (_value == null || _value.equals(0) || _value.equals(0L)) {
			return "";
		}
		
		Date date = null;
		if(_value instanceof Date)
		    date = TypeConvertor.toDate(_value);
		else
			return _value;
		
		MetaDatePickerProperties _properties = (MetaDatePickerProperties) _metaObject;
		String _showFormat = _properties.getDateFormat();
		if (_showFormat == null) {
			_showFormat = _properties.isOnlyDate() ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(_showFormat);
		_value = sdf.format(date);
		return _value;
	}

}
