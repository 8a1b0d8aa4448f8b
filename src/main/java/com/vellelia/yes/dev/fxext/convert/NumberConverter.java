/*
 * Wraps a value in a DataNode holding the original value and its text from a
 * BigDecimalStringConverter shared by all instances.
 */
package com.vellelia.yes.dev.fxext.convert;

import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

public class NumberConverter implements IUnitConverter {
	private String format = null;
	private static StringConverterWithFormat<BigDecimal> formaterNumber = new BigDecimalStringConverter();

	public NumberConverter() {
		this("###,###,###");
	}

	public NumberConverter(String format) {
		this.format = format;
	}

	@Override
	public Object convert(Object obj1) {
		String str = TypeConvertor.toString(obj1);
		// Input whose text form is empty yields a DataNode with empty value and text.
		if (str.isEmpty())
			return new DataNode("", "");

		BigDecimal obj = TypeConvertor.toBigDecimal(obj1); 
		// The format is passed on, but this converter prints without grouping separators.
		String outString = formaterNumber.toStringFormat(obj, this.format);
		DataNode n = new DataNode(obj1, outString);
		return n;
	}

}
