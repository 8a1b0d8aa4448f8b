/*
 * Month input control built on a CxMonthPicker, wrapped in a ControlWrap for the required flag and
 * error display, with MonthPickerBaseBehavior as its behavior. Changes to the picker's edit value
 * go to a value listener, while focus, key and mouse events come from the picker's text editor.
 * setControlValue turns the unit's hyphenated date string into an integer for the picker and shows
 * the unit caption in the editor. getValue reads the unit data, getControlValue reads the picker,
 * and getStringValue and getText read the editor text. Font and colors are applied to the editor,
 * not the picker.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxMonthPicker;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.view.behavior.MonthPickerBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.Locale;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class MonthPicker extends BaseComponent {

	/**
	 * Package-visible, and also exposed through getMonthPickerImpl.
	 */
	CxMonthPicker impl = null;
	private ControlWrap warpedImpl = null;

	public MonthPicker(IComponentSite site, BaseComponent parent) {
		super(site, parent);

		impl = new CxMonthPicker();
		impl.editValueProperty().addListener(new MonthPickerValueListener(this));
		warpedImpl = new ControlWrap(impl);

		// The focus, key and mouse listeners sit on the editor text field, not on the picker
		// itself.
		impl.getEditor().focusedProperty().addListener(new MonthPickerFocusListener(this));
		impl.getEditor().setOnKeyPressed(new MonthPickerKeyHandler(this));
		impl.getEditor().setOnMousePressed(new MonthPickerMouseFocusHandler(this));

	}

	@Override
	public Node toNode() {
		return warpedImpl;
	}

	public CxMonthPicker getMonthPickerImpl() {
		return this.impl;
	}

	@Override
	public int getComponentType() {
		return 284;
	}

	@Override
	public Dimension2D getPreferredSize(int width, int height) {
		return null;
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
	protected void setControlValue(Object newValue) {
		String date;
		// The cast expects a String. Apart from hyphens it must hold only digits that fit in an
		// int, or parseInt throws NumberFormatException.
		if ((date = (String) unitData.getValue()) != null && !date.isEmpty()) {
			// 形如 yyyy-MM 的值转为 yyyyMM 整数
			String num = date.replace("-", "");
			// Example: 2024-03 becomes 202403. A value that already has no hyphen, such as 202403,
			// passes through unchanged.
			int d = Integer.parseInt(String.valueOf(num));
			impl.setValue(d);
		} else {
			// A null or empty value clears the picker.
			impl.setValue(null);
		}
		// Runs in both branches, so after every update the editor shows the unit caption.
		impl.getEditor().setText(unitData.getCaption());
	}

	@Override
	public Object getValue() {
		return unitData.getValue();
	}

	public Object getControlValue() {
		return impl.getValue();
	}

	public void setLocale(Locale locale) {
		impl.setLocale(locale);
	}

	public String getStringValue() {
		return impl.getEditor().getText();
	}

	@Override
	public String getText() {
		return impl.getEditor().getText();
	}

	@Override
	public void setVisible(boolean visible) {
		super.impl_setVisible(visible);
		impl.setVisible(visible);
		impl.requestLayout();
	}

	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);
		// Unlike NumberEditor, enabling here toggles the whole picker's disable flag.
		impl.setDisable(!enable);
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
		impl.getEditor().setFont(font);
	}

	@Override
	public void setMargin(int top, int right, int bottom, int left) {
		super.setMargin(top, right, bottom, left);
	}

	@Override
	public void setPadding(int top, int right, int bottom, int left) {

	}

	@Override
	public void setRequiredMark(boolean isRequired) {
		super.setRequiredMark(isRequired);
		warpedImpl.setRequiredFlag(isRequired);
	}

	@Override
	public void requestFocus() {
		super.requestFocus();
		impl.getEditor().requestFocus();
	}

	public void repaint() {
		// Unlike the other controls in this package, repaint asks the picker for a new layout
		// pass.
		impl.requestLayout();
	}

	@Override
	protected IUnitBehavior createBehavior() {
		return new MonthPickerBaseBehavior(site.getVE());
	}

	@Override
	public void setTip(String tip) {
		super.setTip(tip);
		impl_setTip(impl, tip);
	}

	public Object getOldValue() {
		return unitData.getOldValue();
	}

	@Override
	public void setForeColor(String foreColor) {
		if (foreColor == null || foreColor.isEmpty()) {
			// Only the editor's inline style is replaced. A null or empty color clears it.
			impl.getEditor().setStyle("");
		} else {
			impl.getEditor().setStyle("-fx-text-fill:" + foreColor);
		}
	}

	@Override
	public void setBackColor(String backColor) {
		if (backColor == null || backColor.isEmpty()) {
		} else {
			// A null or empty color keeps the existing background. Any other value is parsed by
			// Color.web and applied to the editor only.
			impl.getEditor().setBackground(new Background(new BackgroundFill(Color.web(backColor), null, null)));
		}
	}
}
