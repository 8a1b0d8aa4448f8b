/*
 * Turns any value set into a cell number. The value is converted to BigDecimal and rounded to the
 * scale, or to scale 0 when integerValue is on. It is then stored as that BigDecimal or, for
 * integer cells whose value fits an int, as an Integer. getShowCaption builds the caption from the
 * same rounding, then applies the zero rules, optional stripping of trailing zeros and a
 * DecimalFormat set up from the grouping and separator fields. The fields are plain settings read
 * on each call, so a setter only affects later values and captions; cloneBehavior copies all of
 * them.
 */
package com.vellelia.yes.view.behavior;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataNum;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Number cells: a value set is rounded to the scale (by the rounding mode, a
 * com.vellelia.yigo.common.def.RoundingMode code) and shown with the grouping and scale
 * separators; a zero shows the zero string, or nothing when zeros are not shown.
 */
public class NumberBaseBehavior extends BehaviorBase {

	protected int precision = 16;

	/**
	 * Digits kept after the scale separator; ignored when integerValue is on, because rounding
	 * then goes to scale 0.
	 */
	protected int scale = 2;

	protected int roundingMode = com.vellelia.yigo.common.def.RoundingMode.HALF_UP;

	protected boolean showZero = false;

	protected String zeroString = "";

	protected boolean stripTrailingZeros = false;

	protected boolean useGroupingSeparator = true;

	/**
	 * Digits between grouping separators, passed as it is to DecimalFormat.setGroupingSize.
	 */
	protected int groupingSize = 3;

	protected String groupingSeparator = ",";

	protected String scaleSeparator = ".";

	/**
	 * When on, values round to whole numbers and are stored as Integer if they fit in 32 bits.
	 */
	protected boolean integerValue = false;

	public NumberBaseBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String key, int row, int col, IUnitData data, Object value) throws Throwable {
		// A null from the conversion turns into zero in round, so the value stored here is never
		// null.
		BigDecimal v = round(TypeConvertor.toBigDecimal(value));
		// A bitLength below 32 means the whole part fits an int: 2147483647 becomes an Integer,
		// while 3000000000 (bitLength 32) stays a BigDecimal.
		Object newValue = integerValue && v.toBigInteger().bitLength() < 32 ? (Object) Integer.valueOf(v.intValue()) : v;
		boolean changed = data.setValue(newValue);
		// The caption comes from the rounded BigDecimal, not from the Integer that may have been
		// stored.
		data.setCaption(getShowCaption(v));
		return changed;
	}

	private BigDecimal round(BigDecimal value) {
		if (value == null) {
			return BigDecimal.ZERO;
		}
		int s = integerValue ? 0 : scale;
		// The int code goes to RoundingMode.valueOf(int), which follows the BigDecimal ROUND_
		// numbering and throws IllegalArgumentException for a number outside it; with scale 2 and
		// half-up rounding, 1.235 becomes 1.24.
		return value.setScale(s, RoundingMode.valueOf(roundingMode));
	}

	public String getShowCaption(BigDecimal value) {
		// A null or zero is blank unless showZero is on. Then a non-empty zeroString replaces it;
		// otherwise the zero falls through and is formatted like any number, as 0.00 at scale 2,
		// or as 0 for a null.
		if (value == null || value.signum() == 0) {
			if (!showZero) {
				return "";
			}
			if (zeroString != null && !zeroString.isEmpty()) {
				return zeroString;
			}
		}
		// Rounded again because this public method may get a value that did not pass through
		// checkAndSet.
		BigDecimal v = round(value);
		if (stripTrailingZeros) {
			// Stripping can make the scale negative, 100 becoming 1E+2 with scale -2, which is why
			// the fraction digits below are clamped at 0.
			v = v.stripTrailingZeros();
		}
		DecimalFormat format = new DecimalFormat();
		// DecimalFormat hands out a copy of its symbols, so the edited copy has to be set back on
		// it below; only the first character of each separator string is used.
		DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
		if (groupingSeparator != null && !groupingSeparator.isEmpty()) {
			symbols.setGroupingSeparator(groupingSeparator.charAt(0));
		}
		if (scaleSeparator != null && !scaleSeparator.isEmpty()) {
			symbols.setDecimalSeparator(scaleSeparator.charAt(0));
		}
		format.setDecimalFormatSymbols(symbols);
		format.setGroupingUsed(useGroupingSeparator);
		format.setGroupingSize(groupingSize);
		// Fraction digits follow the value's own scale: 1234.5 at scale 2 is 1234.50 and shows as
		// 1,234.50. When trailing zeros are stripped it has scale 1 and a minimum of 0, so it
		// shows as 1,234.5.
		int digits = Math.max(v.scale(), 0);
		format.setMinimumFractionDigits(stripTrailingZeros ? 0 : digits);
		format.setMaximumFractionDigits(digits);
		return format.format(v);
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataNum();
	}

	/**
	 * No editor of its own: the desktop subclass gives its.
	 */
	@Override
	public Object newEditor(String key, int row, int col, IUnitData data) {
		return null;
	}

	@Override
	public IUnitBehavior cloneBehavior() {
		// Each setting field is copied one by one; a new field needs a line here or clones lose
		// it.
		NumberBaseBehavior behavior = new NumberBaseBehavior(ve);
		behavior.precision = precision;
		behavior.scale = scale;
		behavior.roundingMode = roundingMode;
		behavior.showZero = showZero;
		behavior.zeroString = zeroString;
		behavior.stripTrailingZeros = stripTrailingZeros;
		behavior.useGroupingSeparator = useGroupingSeparator;
		behavior.groupingSize = groupingSize;
		behavior.groupingSeparator = groupingSeparator;
		behavior.scaleSeparator = scaleSeparator;
		behavior.integerValue = integerValue;
		behavior.typeDefKey = typeDefKey;
		return behavior;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getRoundingMode() {
		return roundingMode;
	}

	public void setRoundingMode(int roundingMode) {
		this.roundingMode = roundingMode;
	}

	public boolean isShowZero() {
		return showZero;
	}

	public void setShowZero(boolean showZero) {
		this.showZero = showZero;
	}

	public String getZeroString() {
		return zeroString;
	}

	public void setZeroString(String zeroString) {
		this.zeroString = zeroString;
	}

	public boolean isStripTrailingZeros() {
		return stripTrailingZeros;
	}

	public void setStripTrailingZeros(boolean stripTrailingZeros) {
		this.stripTrailingZeros = stripTrailingZeros;
	}

	public boolean isUseGroupingSeparator() {
		return useGroupingSeparator;
	}

	public void setUseGroupingSeparator(boolean useGroupingSeparator) {
		this.useGroupingSeparator = useGroupingSeparator;
	}

	public int getGroupingSize() {
		return groupingSize;
	}

	public void setGroupingSize(int groupingSize) {
		this.groupingSize = groupingSize;
	}

	public String getGroupingSeparator() {
		return groupingSeparator;
	}

	public void setGroupingSeparator(String groupingSeparator) {
		this.groupingSeparator = groupingSeparator;
	}

	public String getScaleSeparator() {
		return scaleSeparator;
	}

	public void setScaleSeparator(String scaleSeparator) {
		this.scaleSeparator = scaleSeparator;
	}

	public boolean isIntegerValue() {
		return integerValue;
	}

	public void setIntegerValue(boolean integerValue) {
		this.integerValue = integerValue;
	}
}
