/*
 * Formats a UTC date picker value as text for an Excel export, using the control's own pattern or
 * a default. Date objects are formatted as they are, while other values first go through an
 * integer conversion.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.transfer;

import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Date;

public class UTCDatePickerTransfer implements IExcelDataTransfer {

	@Override
	public Object transFormerData(DefaultContext _context, Object _value, AbstractMetaObject _metaObject)
			throws Throwable {
		MetaUTCDatePickerProperties _properties = (MetaUTCDatePickerProperties) _metaObject;
		String _showFormat = _properties.getDateFormat();
		// With no pattern set, a date-only control gets yyyy-MM-dd and other controls also get
		// HH:mm:ss.
		if (_showFormat == null) {
			_showFormat = _properties.isOnlyDate() ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
		}
		if(_value instanceof Date){
			return ERPDateUtil.format(_value, _showFormat);
		}
		Integer date = TypeConvertor.toInteger(_value);
		// A missing or zero integer yields an empty cell instead of a formatted date.
		if(date == null || date == 0)
			return "";
		
		return ERPDateUtil.format(date, _showFormat);
	}

}
