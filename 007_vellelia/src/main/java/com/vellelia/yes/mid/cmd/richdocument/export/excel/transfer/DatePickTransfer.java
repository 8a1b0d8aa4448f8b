/*
 * Formats date-picker cell values for export: null and Integer or Long zero become an empty
 * string, and a Date is formatted with the control's date pattern through SimpleDateFormat. Any
 * other value passes through unchanged.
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
	public Object transFormerData(DefaultContext context, Object value, AbstractMetaObject meta) throws Throwable {
		if (value != null && !value.equals(0) && !value.equals(0L)) {
			Object orgValue = null;
			if (value instanceof java.util.Date) {
				Date date = TypeConvertor.toDate(value);
				MetaDatePickerProperties properties = (MetaDatePickerProperties)meta;
				String dateFormat = properties.getDateFormat();	
				return (new SimpleDateFormat(dateFormat)).format(date); // 转换为字符串
			} 
			return value;
		}	
		return "";
	}

}
