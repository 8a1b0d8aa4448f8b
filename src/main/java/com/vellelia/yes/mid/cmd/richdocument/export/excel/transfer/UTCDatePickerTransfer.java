/*
 * Formats UTC date-picker values for export with the control's date pattern. A Date is first
 * replaced by its epoch milliseconds, and a value whose integer conversion is zero becomes an
 * empty string.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.transfer;

import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class UTCDatePickerTransfer implements IExcelDataTransfer {
	@Override
	public Object transFormerData(DefaultContext context, Object value, AbstractMetaObject meta) throws Throwable {
		if (value instanceof Date) {
			value = ((Date) value).getTime();
		}

		int numItem = TypeConvertor.toInteger(value); // 只导出有值的

		if (numItem != 0) {
			MetaUTCDatePickerProperties properties = (MetaUTCDatePickerProperties) meta;
			boolean isOnlyDate = properties.isOnlyDate();
			String dateFormat = properties.getDateFormat();
			// 仅日期时去掉格式中的时间部分
			if (isOnlyDate) {
				// When only the date is shown, the pattern is cut at its first space, so
				// "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd"; a pattern with no space is kept
				// whole.
				int indexNum = StringUtils.indexOf(dateFormat, " ");
				dateFormat = indexNum < 0 ? dateFormat : StringUtils.substring(dateFormat, 0, indexNum);
			}
			return ERPDateUtil.format(value, dateFormat);
		}

		return "";
	}
}
