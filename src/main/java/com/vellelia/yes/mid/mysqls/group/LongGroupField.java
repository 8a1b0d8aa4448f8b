/*
 * Group fields holding long values: captions are the value's text, inputs convert to Long, and
 * subclasses enumerate a closed range.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yigo.common.util.TypeConvertor;

public abstract class LongGroupField extends GroupField {

	public LongGroupField(String key) {
		super(key);
	}

	
	/**
	 * A null v throws NullPointerException.
	 */
	@Override
	public String getCaption(Object v) throws Throwable {
		return v.toString();
	}

	/**
	 * 生成起始值与结束值之间（包含起始值与结束值）的一组可能值。
	 */
	public abstract Long[] getValues(Long from, Long to);

	@Override
	public Object convertType(Object value) {
		if (value == null)
			return null;
		return TypeConvertor.toLong(value);
	}

}
