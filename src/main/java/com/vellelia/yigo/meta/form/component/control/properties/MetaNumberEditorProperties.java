/*
 * Holds a number editor's settings: digits and decimals, rounding, formatting, prefix and suffix,
 * input behaviour and an optional focus script. Only the focus script is a child object.
 * createChildMetaObject builds it for the tag OnFocus, and getChildMetaObjects hands it to
 * addAll2. merge fills each value still equal to its default from another set of properties, and
 * clone copies every value into a new instance, cloning the script.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.common.def.EditorImeOptions;
import com.vellelia.yigo.common.def.FormatStyle;
import com.vellelia.yigo.common.def.RoundingMode;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.Objects;
import java.util.LinkedList;

public class MetaNumberEditorProperties extends AbstractMetaObject implements IPropertyMerger<MetaNumberEditorProperties> {
	private MetaBaseScript onFocus = null;
	/**
	 * The defaults are 16 digits in all, with 2 after the point, and merge treats exactly these
	 * values as unset.
	 */
	private int precision = 16;
	private int scale = 2;
	private boolean useGroupingSeparator = true;
	private String promptText = "";
	private boolean selectOnFocus = true;
	/**
	 * The defaults of roundingMode, formatStyle and imeOptions come from the parse methods of
	 * their types. merge reads them through a fresh instance, so it needs no literal numbers.
	 */
	private int roundingMode = RoundingMode.parse("HALF_UP");
	/**
	 * Empty by default, like the other text settings, and merge replaces an empty value with the
	 * other's.
	 */
	private String zeroString = "";
	private String negtiveForeColor = "";
	private boolean integerValue = false;
	private boolean showZero = false;
	private int formatStyle = FormatStyle.parse("");
	private int imeOptions = EditorImeOptions.parse("");
	private boolean stripTrailingZeros = false;
	/**
	 * The only boxed flag here: null means not set, and both merge and clone carry the null
	 * through.
	 */
	private Boolean disableKeyboard = null;
	private String suffix = "";
	private String prefix = "";
	private String formulaText = "";
	private boolean allowNull = false;
	/**
	 * Kept apart from selectOnFocus, which defaults to true, while this one defaults to false.
	 */
	private boolean mobileSelectOnFocus = false;

	/**
	 * Boxes the int field, so the result is never null.
	 */
	public Integer getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public Integer getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public boolean isUseGroupingSeparator() {
		return useGroupingSeparator;
	}

	public void setUseGroupingSeparator(boolean useGroupingSeparator) {
		this.useGroupingSeparator = useGroupingSeparator;
	}

	public String getPromptText() {
		return promptText;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	public boolean isSelectOnFocus() {
		return selectOnFocus;
	}

	public void setSelectOnFocus(boolean selectOnFocus) {
		this.selectOnFocus = selectOnFocus;
	}

	public int getRoundingMode() {
		return roundingMode;
	}

	public void setRoundingMode(int roundingMode) {
		this.roundingMode = roundingMode;
	}

	public String getZeroString() {
		return zeroString;
	}

	public void setZeroString(String zeroString) {
		this.zeroString = zeroString;
	}

	public String getNegtiveForeColor() {
		return negtiveForeColor;
	}

	public void setNegtiveForeColor(String negtiveForeColor) {
		this.negtiveForeColor = negtiveForeColor;
	}

	public boolean isIntegerValue() {
		return integerValue;
	}

	/**
	 * Returns the same field as isIntegerValue.
	 */
	public boolean integerValue() {
		return integerValue;
	}

	public void setIntegerValue(boolean integerValue) {
		this.integerValue = integerValue;
	}

	public boolean isShowZero() {
		return showZero;
	}

	public void setShowZero(boolean showZero) {
		this.showZero = showZero;
	}

	public int getFormatStyle() {
		return formatStyle;
	}

	public void setFormatStyle(int formatStyle) {
		this.formatStyle = formatStyle;
	}

	public int getImeOptions() {
		return imeOptions;
	}

	public void setImeOptions(int imeOptions) {
		this.imeOptions = imeOptions;
	}

	public boolean isStripTrailingZeros() {
		return stripTrailingZeros;
	}

	public boolean getStripTrailingZeros() {
		return stripTrailingZeros;
	}

	public void setStripTrailingZeros(boolean stripTrailingZeros) {
		this.stripTrailingZeros = stripTrailingZeros;
	}

	/**
	 * May return null, because the field starts as null, and unboxing that into a boolean throws
	 * NullPointerException.
	 */
	public Boolean isDisableKeyboard() {
		return disableKeyboard;
	}

	public void setDisableKeyboard(Boolean disableKeyboard) {
		this.disableKeyboard = disableKeyboard;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getFormulaText() {
		return formulaText;
	}

	public void setFormulaText(String formulaText) {
		this.formulaText = formulaText;
	}

	public boolean isAllowNull() {
		return allowNull;
	}

	public boolean getAllowNull() {
		return allowNull;
	}

	public void setAllowNull(boolean allowNull) {
		this.allowNull = allowNull;
	}

	public boolean isMobileSelectOnFocus() {
		return mobileSelectOnFocus;
	}

	public void setMobileSelectOnFocus(boolean mobileSelectOnFocus) {
		this.mobileSelectOnFocus = mobileSelectOnFocus;
	}

	public MetaBaseScript getOnFocus() {
		return onFocus;
	}

	public void setOnFocus(MetaBaseScript onFocus) {
		this.onFocus = onFocus;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaNumberEditorProperties properties) {
		// Built on each call, so every default below is read from the field initializers rather
		// than repeated as literals.
		MetaNumberEditorProperties defaults = new MetaNumberEditorProperties();
		// A null script counts as unset. The other's script is taken itself, not cloned, so both
		// settings then share it.
		if (onFocus == null) {
			onFocus = properties.onFocus;
		}
		// Example: precision 16 here and 10 in the other gives 10, while a precision of 12 here
		// stays 12 whatever the other holds. A value set to 16 on purpose is overwritten the same
		// way.
		if (Objects.equals(precision, defaults.precision)) {
			precision = properties.precision;
		}
		if (Objects.equals(scale, defaults.scale)) {
			scale = properties.scale;
		}
		if (Objects.equals(useGroupingSeparator, defaults.useGroupingSeparator)) {
			useGroupingSeparator = properties.useGroupingSeparator;
		}
		if (Objects.equals(promptText, defaults.promptText)) {
			promptText = properties.promptText;
		}
		if (Objects.equals(selectOnFocus, defaults.selectOnFocus)) {
			selectOnFocus = properties.selectOnFocus;
		}
		if (Objects.equals(roundingMode, defaults.roundingMode)) {
			roundingMode = properties.roundingMode;
		}
		if (Objects.equals(zeroString, defaults.zeroString)) {
			zeroString = properties.zeroString;
		}
		if (Objects.equals(negtiveForeColor, defaults.negtiveForeColor)) {
			negtiveForeColor = properties.negtiveForeColor;
		}
		if (Objects.equals(integerValue, defaults.integerValue)) {
			integerValue = properties.integerValue;
		}
		if (Objects.equals(showZero, defaults.showZero)) {
			showZero = properties.showZero;
		}
		if (Objects.equals(formatStyle, defaults.formatStyle)) {
			formatStyle = properties.formatStyle;
		}
		if (Objects.equals(imeOptions, defaults.imeOptions)) {
			imeOptions = properties.imeOptions;
		}
		if (Objects.equals(stripTrailingZeros, defaults.stripTrailingZeros)) {
			stripTrailingZeros = properties.stripTrailingZeros;
		}
		// Two nulls count as equal, so a null here takes the other's value, which may itself be
		// null.
		if (Objects.equals(disableKeyboard, defaults.disableKeyboard)) {
			disableKeyboard = properties.disableKeyboard;
		}
		if (Objects.equals(suffix, defaults.suffix)) {
			suffix = properties.suffix;
		}
		if (Objects.equals(prefix, defaults.prefix)) {
			prefix = properties.prefix;
		}
		if (Objects.equals(formulaText, defaults.formulaText)) {
			formulaText = properties.formulaText;
		}
		if (Objects.equals(allowNull, defaults.allowNull)) {
			allowNull = properties.allowNull;
		}
		if (Objects.equals(mobileSelectOnFocus, defaults.mobileSelectOnFocus)) {
			mobileSelectOnFocus = properties.mobileSelectOnFocus;
		}
	}

	/**
	 * Only the focus script is listed, because every other setting is a plain value.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, onFocus);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Each OnFocus tag builds a new script and drops any earlier one.
		if ("OnFocus".equals(tagName)) {
			onFocus = new MetaBaseScript(tagName);
			return onFocus;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Starts from a fresh instance, so any field left out of the setter calls below would keep
		// its default rather than the source's value.
		MetaNumberEditorProperties newObject = new MetaNumberEditorProperties();
		newObject.setPrecision(precision);
		newObject.setScale(scale);
		newObject.setUseGroupingSeparator(useGroupingSeparator);
		newObject.setPromptText(promptText);
		newObject.setSelectOnFocus(selectOnFocus);
		newObject.setRoundingMode(roundingMode);
		newObject.setZeroString(zeroString);
		newObject.setNegtiveForeColor(negtiveForeColor);
		newObject.setIntegerValue(integerValue);
		newObject.setShowZero(showZero);
		newObject.setFormatStyle(formatStyle);
		newObject.setImeOptions(imeOptions);
		newObject.setStripTrailingZeros(stripTrailingZeros);
		newObject.setDisableKeyboard(disableKeyboard);
		newObject.setSuffix(suffix);
		newObject.setPrefix(prefix);
		newObject.setFormulaText(formulaText);
		newObject.setAllowNull(allowNull);
		newObject.setMobileSelectOnFocus(mobileSelectOnFocus);
		// The script is cloned so that the copy and the source do not share it. The strings need
		// no copy because Java strings cannot change.
		newObject.setOnFocus(onFocus == null ? null : (MetaBaseScript) onFocus.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		// Returns an instance that holds every default, unlike clone.
		return new MetaNumberEditorProperties();
	}
}
