/*
 * Numeric input control: a CxNumberEditor wrapped in a ControlWrap that shows the required flag
 * and error text, with NumberBaseBehavior as its behavior. Most formatting setters push each
 * setting to both the node and the behavior so the two stay in step. Rounding mode, show-zero and
 * trailing-zero stripping go to the behavior only. Values are read from unitData with null read as
 * 0, while setControlValue shows the unit's caption. Focus, mouse and key events are routed to
 * handler classes that receive this component.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxNumberEditor;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.view.behavior.NumberBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.geometry.Dimension2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class NumberEditor extends BaseComponent {

	CxNumberEditor impl = null;
	/**
	 * Returned by toNode in place of impl; it carries the required flag, error text and enabled
	 * state set on this control.
	 */
	private ControlWrap warpedImpl = null;
	/**
	 * Defaults to true and is changed in this class only through setSelectOnFocus. needSelectAll
	 * starts false and is never set in this class.
	 */
	boolean selectOnFocus = true;
	boolean needSelectAll = false;

	public NumberEditor(IComponentSite site, BaseComponent parent) {
		super(site, parent);

		impl = new CxNumberEditor();
		impl.focusedProperty().addListener(new NumberEditorFocusListener(this));
		impl.setOnMousePressed(new NumberEditorMouseHandler(this));
		impl.setOnKeyPressed(new NumberEditorKeyHandler(this));
		warpedImpl = new ControlWrap(impl);
	}

	@Override
	public Node toNode() {
		return warpedImpl;
	}

	public void setGroupingSize(int value) {
		// The cast holds because createBehavior returns a NumberBaseBehavior. It expects behavior
		// to have been created before any of these setters runs.
		this.impl.setGroupingSize(value);
		((NumberBaseBehavior) behavior).setGroupingSize(value);
	}

	public void setUseGroupingSeparator(boolean value) {
		this.impl.setUseGroupingSeparator(value);
		((NumberBaseBehavior) behavior).setUseGroupingSeparator(value);
	}

	public void setGroupingSeparator(String value) {
		this.impl.setGroupingSeparator(value);
		((NumberBaseBehavior) behavior).setGroupingSeparator(value);
	}

	public void setScaleSeparator(String value) {
		this.impl.setScaleSeparator(value);
		((NumberBaseBehavior) behavior).setScaleSeparator(value);
	}

	/**
	 * Rounding mode has no counterpart on the node, so it reaches only the behavior. The same
	 * holds for setShowZero and setStripTrailingZeros.
	 */
	public void setRoundingMode(int value) {
		((NumberBaseBehavior) behavior).setRoundingMode(value);
	}

	public void setShowZero(boolean value) {
		((NumberBaseBehavior) behavior).setShowZero(value);
	}

	public void setPrecision(int value) {
		this.impl.setPrecision(value);
		((NumberBaseBehavior) behavior).setPrecision(value);
	}

	public void setScale(int value) {
		this.impl.setScale(value);
		((NumberBaseBehavior) behavior).setScale(value);
	}

	public void setPromptText(String value) {
		this.impl.setPromptText(value);
	}

	public void setStripTrailingZeros(Boolean value) {
		((NumberBaseBehavior) behavior).setStripTrailingZeros(value);
	}

	@Override
	public int getComponentType() {
		return 210;
	}

	@Override
	public Dimension2D getPreferredSize(int width, int height) {
		return null;
	}

	public void setSelectOnFocus(boolean selectOnFocus) {
		this.selectOnFocus = selectOnFocus;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public void setMaxWidth(double width) {
		impl.setMaxWidth(width);
	}

	@Override
	public void setMaxHeight(double height) {
		impl.setMaxHeight(height);
	}

	@Override
	public void setRequiredMark(boolean isRequired) {
		super.setRequiredMark(isRequired);
		warpedImpl.setRequiredFlag(isRequired);
	}

	public Object getControlValue() {
		return impl.getValue();
	}

	@Override
	protected void setControlValue(Object newValue) {
		// newValue is not used. The node shows the caption from unitData, so the text follows the
		// unit's formatted caption rather than the raw number.
		impl.setText(unitData.getCaption());
	}

	@Override
	public Object getValue() {
		// A missing value is read as Integer 0, so getStringValue returns "0" instead of failing
		// on null.
		if (unitData.getValue() == null) {
			return 0;
		}
		return unitData.getValue();
	}

	public String getStringValue() {
		return getValue().toString();
	}

	@Override
	public String getText() {
		return impl.getText();
	}

	@Override
	public void setVisible(boolean visible) {
		super.impl_setVisible(visible);
		impl.setVisible(visible);
		impl.requestLayout();
	}

	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);
		// Disabling makes the field read-only with setEditable rather than setDisable, and the
		// wrapper is told as well.
		impl.setEditable(enable);
		warpedImpl.setEnable(enable);
	}

	@Override
	public void setAlignment(Pos pos) {
		impl.setAlignment(pos);
	}

	@Override
	public void setBackgroundImage(Image bgImage, int bgImageAlign, boolean bgImageTile, boolean bgImageStretch) {

	}

	public void setError(boolean hasError, String errorMsg) {
		super.impl_setError(hasError, errorMsg);
		warpedImpl.setErrorText(hasError, errorMsg);
	}

	@Override
	public void setFont(Font font) {
		impl.setFont(font);
	}

	@Override
	public void setMargin(int top, int right, int bottom, int left) {
		super.setMargin(top, right, bottom, left);
	}

	@Override
	public void setPadding(int top, int right, int bottom, int left) {

	}

	@Override
	public void requestFocus() {
		super.requestFocus();
		// The base class records the request first, then the inner editor takes keyboard focus.
		impl.requestFocus();
	}

	public void repaint() {

	}

	@Override
	protected IUnitBehavior createBehavior() {
		return new NumberBaseBehavior(site.getVE());
	}

	@Override
	public void setTip(String tip) {
		super.setTip(tip);
		impl_setTip(impl, tip);
	}

	public Object getOldValue() {
		Object oldValue = unitData.getOldValue();
		// Uses the same null-as-0 rule as getValue, so neither getValue nor getOldValue ever
		// returns null.
		if (oldValue == null) {
			return 0;
		} else {
			return oldValue;
		}
	}

	@Override
	public void setForeColor(String foreColor) {
		if (foreColor == null || foreColor.isEmpty()) {
			impl.setStyle("");
		} else {
			// Replaces the node's whole inline style, so any other inline style on impl is lost. A
			// null or empty color clears the style.
			impl.setStyle("-fx-text-fill:" + foreColor);
		}
	}

	@Override
	public void setBackColor(String backColor) {
		// A null or empty color leaves the current background in place. Otherwise Color.web parses
		// the text and throws IllegalArgumentException for a color it cannot read.
		if (backColor == null || backColor.isEmpty()) {
		} else {
			impl.setBackground(new Background(new BackgroundFill(Color.web(backColor), null, null)));
		}
	}
}
