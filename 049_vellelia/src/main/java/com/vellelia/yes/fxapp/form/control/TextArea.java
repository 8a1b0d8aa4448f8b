/*
 * Binds a wrapping multi-line text control to a form field. The CxTextArea sits inside a
 * ControlWrap that shows error text and the required flag; toNode hands out that wrapper, while
 * size, text, font, focus and style calls go to the inner control. Displayed text comes from the
 * unit data's caption in setControlValue, and getControlValue reads back the live text. Length and
 * trim limits are set both on the control and on the TextBaseBehavior made by createBehavior.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxTextArea;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.view.behavior.TextBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Font;

public class TextArea extends BaseComponent {
	
	private CxTextArea impl = null;
	/**
	 * Outer node placed in layouts; it holds impl.
	 */
	private ControlWrap warpedImpl = null;

	public TextArea(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		impl = new CxTextArea();	
		impl.setWrapText(true);
		impl.focusedProperty().addListener(new TextAreaFocusListener(this));
		warpedImpl = new ControlWrap(impl);
		impl.setOnKeyPressed(new TextAreaKeyHandler(this));
		// An event filter runs in the capture phase, so this mouse handler sees presses before the
		// text area's own handlers do.
		impl.addEventFilter(MouseEvent.MOUSE_PRESSED, new TextAreaMouseHandler(this));
	}

	@Override
	public Node toNode() {
		return warpedImpl;
	}
	
	public void setMaxLength(int value) {
		impl.setMaxLength(value);
		// The cast relies on behavior being the TextBaseBehavior that createBehavior returns.
		TextBaseBehavior b = (TextBaseBehavior) behavior;
		b.setMaxLength(value);
	}
	
	@Override
	public int getComponentType() {
		return 246;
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
	public void setMaxWidth(double value) {
		impl.setMaxWidth(value);
	}

	@Override
	public void setMaxHeight(double value) {
		impl.setMaxHeight(value);
	}
	
	public void setPromptText(String value) {
		impl.setPromptText(value);
	}
	
	public void setTrim(boolean trim) {
		TextBaseBehavior b = (TextBaseBehavior) behavior;
		b.setTrim(trim);
	}

	/**
	 * Live text in the control, which can differ from the committed value that getValue and
	 * getText read from unitData.
	 */
	public Object getControlValue() {
		return impl.getText();
	}

	/**
	 * obj is ignored; the control always shows the caption of the current unit data.
	 */
	@Override
	protected void setControlValue(Object obj) {
		String caption = unitData.getCaption();
		impl.setText(caption);
	}

	@Override
	public Object getValue() {
		return unitData.getValue();
	}
	
	public String getStringValue() {
		return unitData.getCaption();
	}

	@Override
	public String getText() {
		return unitData.getCaption();
	}

	@Override
	public void setVisible(boolean visible) {
		super.impl_setVisible(visible);
		//控件显示或隐藏处理
		impl.setVisible(visible);
		impl.requestLayout();
	}
	
	/**
	 * Toggles editability rather than disabling the node, unlike SplitButton.
	 */
	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);
		impl.setEditable(enable);		
	}	

	@Override
	public void setBackgroundImage(Image image, int stretch, boolean scaleWidth, boolean scaleHeight) {
	}

	public void setError(boolean value, String errText) {
		super.impl_setError(value, errText);
		//控件设置错误信息处理
		warpedImpl.setErrorText(value, errText);		
	}

	@Override
	public void setFont(Font font) {
		//控件设置字体处理
		impl.setFont(font);		
	}

	@Override
	public void setPadding(int top, int right, int bottom, int left) {
		
	}
	
	@Override
	public void setMargin(int top, int right, int bottom, int left) {		
		super.setMargin(top, right, bottom, left);
	}
	
	@Override
	public void setRequiredMark(boolean flag) {
		super.setRequiredMark(flag);
		warpedImpl.setRequiredFlag(flag);
	}

	public void repaint() {
		impl.requestLayout();
	}
	
	/**
	 * Selects the whole text, so typing replaces it.
	 */
	public void fireGetFocusEvent(){	
		impl.selectAll();
	}
	
	@Override
	public void requestFocus() {
		super.requestFocus();
		impl.requestFocus();
	}
	
	@Override
	protected IUnitBehavior createBehavior() {
		TextBaseBehavior behavior = new TextBaseBehavior(site.getVE());
		return behavior;
	}
	
	@Override
	public void setTip(String text) {
		super.setTip(text);
		super.impl_setTip(impl, text);
	}

	public Object getOldValue() {
		return unitData.getOldValue();
	}

	/**
	 * setStyle replaces all inline style. A null or empty color clears it; otherwise "red" becomes
	 * "-fx-text-fill:red".
	 */
	@Override
	public void setForeColor(String color) {
		if (color == null || color.isEmpty()) {
			impl.setStyle("");
		} else {
			impl.setStyle("-fx-text-fill:" + color);
		}
	}

	@Override
	public void setBackColor(String color) {		
		
	}
}
