/*
 * Converts spinner editor text to a Double and back. Null or blank text becomes 0, and a null
 * value prints as "0". Other text goes through Double.valueOf, which throws NumberFormatException
 * when the text is not numeric.
 */
package com.vellelia.yes.dev.fxext.control;

import javafx.util.StringConverter;

final class DoubleSpinnerConverter extends StringConverter<Double> {
	
	private ExDoubleSpinner spinner = null;
	
	DoubleSpinnerConverter(ExDoubleSpinner spinner) {
		super();
		this.spinner = spinner;
	}

	@Override
	public final Double fromString(String value) {
		if (value == null) {
			return 0D;
		} else {
			// Trimming first means " 2.5 " parses to 2.5, and text of only spaces takes the blank
			// branch.
			value = value.trim();
			if (value.length() <= 0) {
				return 0D;
			} else {
				return Double.valueOf(value);
			}
		}
		
	}

	@Override
	public final String toString(Double value) {
		if (value == null) {
			return "0";
		}
		
		return Double.toString(value);
	}
	

}
