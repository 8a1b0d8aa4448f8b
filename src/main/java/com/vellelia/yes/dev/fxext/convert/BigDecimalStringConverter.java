/*
 * Turns BigDecimal values into plain text without grouping separators, using the default locale's
 * DecimalFormat; toString and toStringFormat both go through formatDecimal.
 */
package com.vellelia.yes.dev.fxext.convert;

import java.math.BigDecimal;
import java.text.DecimalFormat;

final class BigDecimalStringConverter extends StringConverterWithFormat<BigDecimal> {
	private static String formatDecimal(BigDecimal bigdecimal){
        // A null value prints as "0" rather than failing.
        if (bigdecimal == null) {
        	bigdecimal = BigDecimal.valueOf(0.0);
        }
        
        DecimalFormat format = new DecimalFormat();
        // Without grouping, 1234567.5 prints as 1234567.5 instead of 1,234,567.5.
        format.setGroupingUsed(false);
        return format.format(bigdecimal);
	}

    @Override
    public final String toStringFormat(BigDecimal bigdecimal, String format) {
        return formatDecimal(bigdecimal);
    }
	@Override
	public final BigDecimal fromString(String string) {
		return myConverter.fromString(string);
	}

	@Override
	public final String toString(BigDecimal bigdecimal) {
		return formatDecimal(bigdecimal);
	}
}
