/*
 * Converts spinner editor text to an Integer and back. Null or blank text becomes 0, and a null
 * value prints as "0". Other text goes through Integer.valueOf.
 */
package com.vellelia.yes.dev.fxext.control;

import javafx.util.StringConverter;

/**
 * 数字输入控件转换器
 *
 */
final class IntegerSpinnerConverter extends StringConverter<Integer> {
	
	private ExIntegerSpinner spinner = null;
	
	IntegerSpinnerConverter(ExIntegerSpinner spinner) {
		super();
		this.spinner = spinner;
	}

	@Override
	public final Integer fromString(String value) {
		if (value == null) {
			return 0;
		} else {
			value = value.trim();
			if (value.length() <= 0) {
				return 0;
			} else {
				// Throws NumberFormatException for decimals such as "1.5" or values outside the
				// int range. " 42 " gives 42 after the trim.
				return Integer.valueOf(value);
			}
		}
		
	}

	@Override
	public final String toString(Integer value) {
		if (value == null) {
			return "0";
		}
		
		return Integer.toString(value);
	}
	

}
