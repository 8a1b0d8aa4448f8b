/*
 * Combines a text editor and a button into one data-bound form component. The constructor attaches
 * separate handlers to the editor and button parts of the CxTextButton, each built with this
 * component. The package-visible fields impl, handler, selectOnFocus and needSelectAll are open to
 * other classes of this package. Text rules such as case type, maximum length, invalid characters
 * and trimming go both to the control and to the TextBaseBehavior from createBehavior. Values are
 * read straight from the editor text, while captions come from unit data.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxTextButton;
import com.vellelia.yes.view.behavior.TextBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class TextButton extends BaseComponent {
	
	CxTextButton impl = null;
	IEventHandler handler = null;
	
	/**
	 * Both flags start true here, unlike in TextEditor. setSelectOnFocus changes only
	 * selectOnFocus.
	 */
	boolean selectOnFocus = true;
	boolean needSelectAll = true;
	
	public TextButton(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		impl = new CxTextButton();
		// Button presses pass through an event filter, which runs before handlers on the button
		// itself, including the TextButtonFocusHandler added below.
		impl.getButton().addEventFilter(MouseEvent.MOUSE_PRESSED, new TextButtonClickHandler(this));
		impl.getEditor().focusedProperty().addListener(new TextButtonFocusListener(this));
		impl.getEditor().setOnKeyPressed(new TextButtonKeyHandler(this));
		impl.getButton().setOnKeyPressed(new TextButtonEnterKeyHandler(this));
		impl.getEditor().setOnMousePressed(new TextButtonMouseHandler(this));
		impl.getButton().setOnMousePressed(new TextButtonFocusHandler(this));
	}

	final Object getControlValue() {
		return impl.getEditor().getText();
	}

	@Override
	public Node toNode() {
		return impl;
	}
	
	public void setSelectOnFocus(boolean flag) {
		selectOnFocus = flag;
	}

	@Override
	public int getComponentType() {
		return 214;
	}

	public CxTextButton getImpl() {
		return impl;
	}

	/**
	 * Handlers from the constructor stay on the control they were added to, so a control passed
	 * here carries none of them. Even so, toNode and every setter then use it.
	 */
	public void setImpl(CxTextButton impl) {
		this.impl = impl;
	}

	public IEventHandler getHandler() {
		return handler;
	}

	public void setHandler(IEventHandler handler) {
		this.handler = handler;
	}

	@Override
	public Dimension2D getPreferredSize(int wHint, int hHint) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	/**
	 * obj is ignored; the editor text is set from the caption of the current unit data.
	 */
	@Override
	protected void setControlValue(Object obj) {
		impl.getEditor().setText(unitData.getCaption());
	}

	@Override
	public void setMaxWidth(double value) {
		impl.setMaxWidth(value);
	}

	@Override
	public void setMaxHeight(double value) {
		impl.setMaxHeight(value);
	}

	/**
	 * Unlike TextArea and TextEditor, this returns the editor's live text, not
	 * unitData.getValue(). It can therefore differ from getStringValue, which reads the caption.
	 */
	@Override
	public Object getValue() {
		return impl.getEditor().getText();
	}
	
	public String getStringValue(){
		return unitData.getCaption();
	}

	@Override
	public String getText() {
		return impl.getEditor().getText();
	}

	@Override
	protected IUnitBehavior createBehavior() {
		TextBaseBehavior behavior = new TextBaseBehavior(site.getVE());
		return behavior;
	}

	@Override
	public void setVisible(boolean visible) {
		super.impl_setVisible(visible);
		//控件显示或隐藏处理
		impl.setVisible(visible);
		impl.requestLayout();
	}

	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);		
		impl.setEnable(enable);			
	}

	public void setPromptText(String value) {
		impl.setPromptText(value);
	}
	
	/**
	 * Each text rule goes to both impl and the behavior. The cast expects the TextBaseBehavior
	 * that createBehavior returns.
	 */
	public void setCaseType(int caseType) {
		impl.setCaseType(caseType);
		TextBaseBehavior b = (TextBaseBehavior) behavior;
		b.setCaseType(caseType);
	}
	
	public void setMaxLength(int value) {
		impl.setMaxLength(value);
		TextBaseBehavior b = (TextBaseBehavior) behavior;
		b.setMaxLength(value);
	}
	
	public void setInvalidChars(String chars) {
		impl.setInvalidChars(chars);
		TextBaseBehavior b = (TextBaseBehavior) behavior;
		b.setInvalidChars(chars);
	}
	
	public void setTrim(boolean trim) {
		impl.setTrim(trim);
		TextBaseBehavior b = (TextBaseBehavior) behavior;
		b.setTrim(trim);
	}
	
	@Override
	public void setBackgroundImage(Image image, int stretch, boolean scaleWidth, boolean scaleHeight) {
	}

	public void setError(boolean value, String errText) {
		super.impl_setError(value, errText);
		//控件设置错误信息处理
		impl.setErrorText(value, errText);
	}

	@Override
	public void setFont(Font font) {
		//控件设置字体处理
		impl.getEditor().setFont(font);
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
		impl.setRequiredFlag(flag);
	}

	public void repaint() {
	}
	
	@Override
	public void requestFocus() {
		super.requestFocus();
		impl.requestFocus();
	}
	
	@Override
	public void setTip(String text) {
		super.setTip(text);
		super.impl_setTip(impl.getEditor(), text);
	}
	
	public Object getOldValue() {
		// Without unit data this returns an empty string instead of reading unitData.
		if (unitData == null) {
			return "";
		} else {
			return unitData.getOldValue();
		}
	}
	
	@Override
	public void setForeColor(String color) {
		// Styles only the editor, and setStyle replaces its whole inline style; null or empty
		// clears it.
		if (color == null || color.isEmpty()) {
			impl.getEditor().setStyle("");
		} else {
			impl.getEditor().setStyle("-fx-text-fill:" + color);
		}
	}
	
	@Override
	public void setBackColor(String color) {
		// A null or empty color leaves the current background in place. Otherwise Color.web parses
		// it, throwing IllegalArgumentException on an unparsable value, and the fill gets null
		// radii and insets, which BackgroundFill treats as square corners and no inset.
		if (color != null && !color.isEmpty()) {
			impl.getEditor().setBackground(new Background(new BackgroundFill(Color.web(color), null, null)));
		}		
	}
}
