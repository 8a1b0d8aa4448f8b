/*
 * Turns a six-character time string such as "013030" into "01:30:30" for Excel export, and returns
 * any other value unchanged.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.transfer;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 时间选择器导出Excel转换器
 * 数据结构 hhmmss，例如 013030 显示 01:30:30
 */
public class TimePickerTransfer implements IExcelDataTransfer {

	private static final int SIX = 6;
	
	@Override
	public Object transFormerData(DefaultContext context, Object value, AbstractMetaObject control) {
		// Only non-blank Strings of exactly six characters are reformatted, so null, numbers or
		// "13030" pass through as they are.
		if(	value instanceof String 
				&& !StringUtil.isBlankOrNull(value)
				&& value.toString().length() == SIX ){
			// The characters are split by position into pairs without checking that they are
			// digits.
			String hh = value.toString().substring(0,2); 
			String mm = value.toString().substring(2,4);
			String ss = value.toString().substring(4,6);
			
			value = hh+":"+mm+":"+ss;
		}
		return value;
	}
}
