/*
 * Formats a numeric value with the NumberFormat, which must be set before convert. The result is a
 * DataNode holding the BigDecimal and its text.
 */
package com.vellelia.yes.fxapp.form.converter;

import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.unit.NumberFormat;

import java.math.BigDecimal;

public class NumberConverter implements IUnitConverter{	
	private NumberFormat format = null;
	
	public void setFormat(NumberFormat numFormat) {
		format = numFormat;
	}

	@Override
	public Object convert(Object value) throws Throwable {
		BigDecimal v = TypeConvertor.toBigDecimal(value);
		String text = "";
		// compareTo ignores scale, so 0.00 counts as zero; zero shows as empty text unless the
		// format asks to show it.
		if(BigDecimal.ZERO.compareTo(v) == 0){
			text = format.isShowZero() ? format.format(v) : "";
		}else{
			text = format.format(v);
		}
		DataNode dataNode = new DataNode(v,text);
	 
		return dataNode;
	}

}
