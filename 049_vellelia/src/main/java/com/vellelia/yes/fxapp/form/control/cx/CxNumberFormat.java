/*
 * A DecimalFormat whose pattern is built from the maximum number of fraction digits. applyPattern
 * installs that pattern and then restores the integer-digit limits and grouping settings, because
 * super.applyPattern resets them from the pattern.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import java.text.DecimalFormat;

public class CxNumberFormat extends DecimalFormat {
	private static final long serialVersionUID = 1L;
	private boolean _cutZero = false;
	private int _maximumIntegerDigits = 16;

	public boolean isCutZero() {
		return this._cutZero;
	}

	public void setCutZero(boolean b) {
		this._cutZero = b;
	}

	/**
	 * With 2 fraction digits this gives "0.00", or "0.##" when cutZero is set. The "#" form drops
	 * trailing zeros, so 1.5 prints as "1.5" instead of "1.50".
	 */
	private String getPattern() {
		String pattern = "0";

		int maximumFractionDigits = getMaximumFractionDigits();
		if (maximumFractionDigits > 0) {
			pattern += ".";
			for (int i = 0; i < maximumFractionDigits; i++) {
				if (this._cutZero) {
					pattern += "#";
				} else {
					pattern += "0";
				}
			}
		}

		return pattern;
	}

	public void applyPattern() {
		String pattern = getPattern();
		boolean groupingUsed = isGroupingUsed();
		int groupingSize = getGroupingSize();
		int maximumIntegerDigits = getMaximumIntegerDigits();
		int minimumIntegerDigits = getMinimumIntegerDigits();
		super.applyPattern(pattern);

		setMinimumIntegerDigits(minimumIntegerDigits);
		setMaximumIntegerDigits(maximumIntegerDigits);
		setGroupingUsed(groupingUsed);
		setGroupingSize(groupingSize);
	}

	public void setMaxIntegers(int i) {
		this._maximumIntegerDigits = i;
	}

	public int getMaxIntegers() {
		return this._maximumIntegerDigits;
	}
}
