/*
 * Shows a DatePicker for a UTC date control at design time; the background colour can be set, and
 * alignment is not supported.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.control.DatePicker;

@SuppressWarnings("restriction")
public class DesignUTCDatePickerItem extends BaseLayoutControl<DatePicker> {
	
	/**
	 * Names of common properties marked as not supported for this item, including HAlign and
	 * VAlign, which fits with setAlignment ignoring its argument.
	 */
	protected String[] nonsupportCommonProps = {"ValueChanging", "ValueValidation", "HAlign", "VAlign"};
	
	public DesignUTCDatePickerItem(ILayoutComponentSite owner) {
		super(owner);
	}
	
	@Override
	protected DatePicker createNode() { // 名字叫时间，实际上是个日期编辑器控件
		DatePicker node = new DatePicker();
		// With zero preferred columns, the editor text field reserves no width for characters; the
		// maximums below still let the layout widen the picker.
		node.getEditor().setPrefColumnCount(0);
		node.setMaxWidth(Double.MAX_VALUE);
		node.setMaxHeight(Double.MAX_VALUE);
		return node;
	}
	
	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}
	
	@Override
	public double computePrefWidth(double height) {
		return impl.prefWidth(height);
	}
	
	@Override
	public int getComponentType() {
		return 254;
	}
	
	@Override
	public void setForeColor(String value) {
		if (value == null || value.isEmpty()) {
			// do nothing
		}
	}
	
	@Override
	public void setBackColor(String value) {
		// Null or empty clears the inline style; otherwise a value such as "#eeeeee" becomes
		// "-fx-background-color:#eeeeee".
		if (value == null || value.isEmpty()) {
			inner.setStyle("");
		} else {
			inner.setStyle("-fx-background-color:" + value);
		}
	}
	
	@Override
	public void setAlignment(Pos pos) {
		// do nothing
	}
	
	@Override
	public Pos getAlignment() {
		// Returns null; no alignment is tracked.
		return null;
	}
	
}
