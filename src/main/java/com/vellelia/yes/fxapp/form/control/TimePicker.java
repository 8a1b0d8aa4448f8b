/*
 * Form control for a time value, built around CxTimePicker. The constructor attaches helper
 * objects to the picker and its editor, and these report edits back through setValue. In the other
 * direction, setControlValue pushes the committed unitData value into the picker and its caption
 * into the editor. Size, visibility, enabling and colors go to the picker or its editor, while
 * error text and the required mark go to the ControlWrap that toNode returns.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxTimePicker;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.view.behavior.TimePickerBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

/**
 * Time picker (the value an integer time such as 93000 for 09:30:00), its node wrapped in a
 * ControlWrap to show error text and a required mark.
 */
public class TimePicker extends BaseComponent {

	CxTimePicker impl = null;
	private ControlWrap warpedImpl = null;

	public TimePicker(IComponentSite site, BaseComponent parent) {
		super(site, parent);

		impl = new CxTimePicker();
		// Each change of the picker's edit value is committed at once through
		// TimePickerValueListener.
		impl.editValueProperty().addListener(new TimePickerValueListener(this));
		// toNode returns this wrapper, so it is what goes into the layout; setError and
		// setRequiredMark target it rather than impl.
		warpedImpl = new ControlWrap(impl);

		impl.getEditor().focusedProperty().addListener(new TimePickerFocusListener(this));
		impl.getEditor().setOnKeyPressed(new TimePickerKeyHandler(this));
		impl.getEditor().setOnMousePressed(new TimePickerMouseHandler(this));
	}

	@Override
	public Node toNode() {
		return warpedImpl;
	}

	public CxTimePicker getTimePickerImpl() {
		return this.impl;
	}

	public void setIsSecond(boolean isSecond) {
		impl.setIsSecond(isSecond);
	}

	@Override
	public int getComponentType() {
		return 285;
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
		// The argument is ignored, and value and caption come from unitData. Null or an empty
		// string clears the picker; anything else is parsed from its string form, so 93000 and
		// "93000" both give 93000, and non-numeric text throws NumberFormatException.
		Object value = unitData.getValue();
		if (value == null || "".equals(value)) {
			impl.setValue(null);
		} else {
			impl.setValue(Integer.parseInt(String.valueOf(value)));
		}
		// The editor text comes from the caption, not from formatting the integer.
		impl.getEditor().setText(unitData.getCaption());
	}

	@Override
	public Object getValue() {
		return unitData.getValue();
	}

	public Object getControlValue() {
		// The picker's live Integer, whereas getValue returns the committed unitData value and
		// getText returns the raw editor text.
		return impl.getValue();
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
		// The node has a disable property, so the enable flag is inverted.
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
		// Focus goes to the inner editor, where the focus, key and mouse helpers are attached.
		impl.getEditor().requestFocus();
	}

	public void repaint() {
		impl.requestLayout();
	}

	@Override
	protected IUnitBehavior createBehavior() {
		return new TimePickerBaseBehavior(site.getVE());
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
			impl.getEditor().setStyle("");
		} else {
			impl.getEditor().setStyle("-fx-text-fill:" + foreColor);
		}
	}

	@Override
	public void setBackColor(String backColor) {
		// A null or empty color leaves the current background in place rather than clearing it.
		if (backColor != null && !backColor.isEmpty()) {
			impl.getEditor().setBackground(new Background(new BackgroundFill(Color.web(backColor), null, null)));
		}
	}
}
