/*
 * Numeric input control for the mobile web form that keeps its prompt text and select-on-focus
 * flag locally and forwards each precision, scale, grouping, zero-display, separator and rounding
 * accessor to the behavior built by createBehavior. Value changes arrive through dealWithEvent and
 * go to the inherited setValue. Reads come from the bound unit data, falling back to Integer 0
 * when none is bound. The format accessors work only after the behavior exists.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.NumberBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

/**
 * Numeric input whose format settings live in the NumberBaseBehavior rather than on the control.
 */
public class NumberEditor extends BaseComponent {
	public NumberEditor(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	/**
	 * Instance initializers run only after the super constructor returns, so during super(site,
	 * parent) these fields still read false and null. Afterwards they default to true and an empty
	 * string.
	 */
	private boolean selectOnFocus = true;
	private String promptText = "";

	public String getPromptText() {
		return this.promptText;
	}

	public void setPromptText(String text) {
		this.promptText = text;
	}

	public boolean isSelectOnFocus() {
		return this.selectOnFocus;
	}

	public void setSelectOnFocus(boolean selectOnFocus) {
		this.selectOnFocus = selectOnFocus;
	}

	/**
	 * The format getters and setters cast the behavior to NumberBaseBehavior; they depend on
	 * createBehavior returning that type and on the behavior already existing.
	 */
	public int getDecPrecision() {
		// Nothing is cached here: each get and set goes straight to the current behavior object.
		return ((NumberBaseBehavior)this.behavior).getPrecision();
	}

	public void setDecPrecision(int decPrecision) {
		((NumberBaseBehavior)this.behavior).setPrecision(decPrecision);
	}

	public int getDecScale() {
		return ((NumberBaseBehavior)this.behavior).getScale();
	}

	public void setDecScale(int decScale) {
		((NumberBaseBehavior)this.behavior).setScale(decScale);
	}

	public boolean isUseGroupingSeparator() {
		return ((NumberBaseBehavior)this.behavior).isUseGroupingSeparator();
	}

	public void setUseGroupingSeparator(boolean isUseGroupingSeparator) {
		((NumberBaseBehavior)this.behavior).setUseGroupingSeparator(isUseGroupingSeparator);
	}

	public int getGroupingSize() {
		return ((NumberBaseBehavior)this.behavior).getGroupingSize();
	}

	public void setGroupingSize(int size) {
		((NumberBaseBehavior)this.behavior).setGroupingSize(size);
	}

	public String getGroupingSeparator() {
		return ((NumberBaseBehavior)this.behavior).getGroupingSeparator();
	}

	public void setShowZero(boolean showZero) {
		((NumberBaseBehavior)this.behavior).setShowZero(showZero);
	}

	public boolean isShowZero() {
		return ((NumberBaseBehavior)this.behavior).isShowZero();
	}

	public void setGroupingSeparator(String groupingSeparator) {
		((NumberBaseBehavior)this.behavior).setGroupingSeparator(groupingSeparator);
	}

	public String getScaleSeparator() {
		return ((NumberBaseBehavior)this.behavior).getScaleSeparator();
	}

	public void setScaleSeparator(String scaleSeparator) {
		((NumberBaseBehavior)this.behavior).setScaleSeparator(scaleSeparator);
	}

	/**
	 * The rounding mode is an int code passed through unchanged, with no range check at this
	 * level.
	 */
	public int getRoundingMode() {
		return ((NumberBaseBehavior)this.behavior).getRoundingMode();
	}

	public void setRoundingMode(int roundingMode) {
		((NumberBaseBehavior)this.behavior).setRoundingMode(roundingMode);
	}

	@Override
	public boolean setValue(Object value, boolean checkSame) throws Throwable {
		// This only delegates, passing checkSame through as given.
		return super.setValue(value, checkSame);
	}

	@Override
	public String getTagName() {
		return "NumberEditor";
	}

	@Override
	public int getComponentType() {
		// 210 is this control's type code, distinct from the 211 and 225 used by the image and
		// rich-text controls.
		return 210;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		// Only event 14 is handled, storing the "newValue" parameter with checkSame true; other
		// events are ignored.
		switch (eventType) {
		case 14:
			// The value is passed on as received, with no conversion to a number here.
			Object value = paras.get("newValue");
			this.setValue(value, true);
			break;
		default:
			break;
		}
	}

	@Override
	public Object getValue() {
		// With no bound data this yields Integer 0, not null, and getOldValue matches that.
		return this.unitData == null ? Integer.valueOf(0) : this.unitData.getValue();
	}

	/**
	 * Returns the value as text, including the 0 returned with no bound data; null stays null.
	 */
	public String getStringValue() {
		Object value = this.getValue();
		// For example, with no bound data getValue yields Integer 0, so this returns "0".
		return value == null ? null : value.toString();
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public IUnitBehavior createBehavior() {
		// The format accessors cast this.behavior to NumberBaseBehavior, so they depend on this
		// return type.
		return new NumberBaseBehavior(this.site.getVE());
	}

	public void requestFocus() {
	}

	public Object getOldValue() {
		// This falls back to 0 as getValue does, so with no bound data the old and current values
		// both read 0.
		return this.unitData == null ? Integer.valueOf(0) : this.unitData.getOldValue();
	}

	@Override
	public boolean isSupportDataBinding() {
		// Returning true marks this control as taking part in data binding, unlike controls that
		// return false.
		return true;
	}
}
