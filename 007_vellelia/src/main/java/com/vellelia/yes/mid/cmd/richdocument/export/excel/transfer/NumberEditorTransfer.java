/*
 * Converts a number-editor value into export text. Zero follows the control's show-zero settings,
 * and any other value is formatted with a DecimalFormat pattern built from the control's
 * precision, scale and format style.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.transfer;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collections;

public class NumberEditorTransfer implements IExcelDataTransfer {
	@Override
	public Object transFormerData(DefaultContext context, Object value, AbstractMetaObject meta) throws Throwable {
		Object orgValue = null;
		MetaNumberEditorProperties properties = (MetaNumberEditorProperties)meta;
		
		int precision = properties.getPrecision();
		int scale = properties.getScale();
		int formatStyle = properties.getFormatStyle();
		boolean isGrouping = properties.isUseGroupingSeparator();
		boolean isShowZero = properties.isShowZero();
		String zeroString = properties.getZeroString();

		BigDecimal dataValue =TypeConvertor.toBigDecimal(value);
		// compareTo ignores scale, so 0.00 counts as zero. With show-zero on and an empty zero
		// string, the BigDecimal itself is returned rather than text.
		if (dataValue.compareTo(BigDecimal.ZERO) == 0) {
			if (isShowZero) {
				if (zeroString.length() < 1) {
					orgValue = dataValue; 
				} else {
					orgValue = zeroString;
				}
			} else {
				orgValue = ""; // 如果为了隐藏0值，所以在显示的列的时候导出为空
			}
		} else {
			String formatString = buildFormatPattern(precision, scale, formatStyle);
			orgValue = new DecimalFormat(formatString).format(dataValue);
		}
		return orgValue;
	}

	/**
	 * Builds precision '#' digits, then '.' and scale '0' digits, then a style suffix. Precision
	 * 3, scale 2 and style 1 give "###.00$", which prints 1234.5 as 1234.50$ because '#' does not
	 * cap integer digits. Style 0 appends '%', which makes DecimalFormat multiply by 100, so 0.25
	 * prints as 25.00%.
	 */
	private String buildFormatPattern(int precision, int scale, int formatStyle) {
		String formatString = "";
		String intPadString = String.join("", Collections.nCopies(precision, "#")); // 整数位占位
		String decPadString = String.join("", Collections.nCopies(scale, "0")); // 小数位补0
		formatString = intPadString;
		if (decPadString.length() > 0) {
			formatString += "." + decPadString; // ###.00格式处理
		}
		// 格式为0.00%也需要处理下面的符号标识
		// 国际化的格式标识
		if (formatStyle == 2) {
			formatString += "\uffe5";// 中文
		} else if (formatStyle == 1) {
			formatString += "$"; // 英文
		} else if (formatStyle == 0) {
			formatString += "%"; // 百分比
		}
		return formatString;
	}
}
