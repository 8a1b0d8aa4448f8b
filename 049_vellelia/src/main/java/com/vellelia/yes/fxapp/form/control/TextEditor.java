/*
 * Binds a single-line text field to a form field through three layers. The CxTextEditor takes
 * text, focus, font and style. An EnhancedTextField around it takes the max size and holds the
 * leading icon and embedded text settings. An outer ControlWrap, returned by toNode, shows error
 * text and the required flag. Mouse, focus and key handlers are attached to the inner field and
 * built with this component. Text rules go both to the field and to the TextBaseBehavior from
 * createBehavior, and keyEnter forwards to the ITextEditorHandler given by setHandler.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxTextEditor;
import com.vellelia.yes.fxapp.form.control.editor.EnhancedTextField;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.view.behavior.TextBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class TextEditor extends BaseComponent {
	
	private EnhancedTextField wrapper = null;
	CxTextEditor impl = null;
	private ControlWrap warpedImpl = null;
	
	boolean selectOnFocus = true;
	/**
	 * Starts false here, where TextButton starts it true. selectOnFocus and holdFocus are
	 * package-visible and are written in this class only through their setters.
	 */
	boolean needSelectAll = false;
	
	private ITextEditorHandler handler = null;
	boolean holdFocus = false;
	
	public TextEditor(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		impl = new CxTextEditor();		
		impl.setOnMousePressed(new TextEditorMouseHandler(this));
		impl.focusedProperty().addListener(new TextEditorFocusListener(this));		
		impl.setOnKeyPressed(new TextEditorKeyHandler(this));
		
		// Layout containers see warpedImpl, which contains wrapper, which contains impl.
		wrapper = new EnhancedTextField(impl);
		warpedImpl = new ControlWrap(wrapper);		
	}
	
	
	@Override
	public Node toNode() {
		return warpedImpl;
	}	
	
	@Override
	public int getComponentType() {
		return 215;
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
	 * Size limits go to the middle layer, not to the inner field or the outermost node.
	 */
	@Override
	public void setMaxWidth(double value) {
		wrapper.setMaxWidth(value);
	}

	@Override
	public void setMaxHeight(double value) {
		wrapper.setMaxHeight(value);
	}
	
	public void setPromptText(String value) {
		impl.setPromptText(value);
	}
	
	public void setHoldFocus(boolean holdFocus) {
		this.holdFocus = holdFocus;
	}
	
	public void setCaseType(int caseType) {
		impl.setCaseType(caseType);
		// The cast expects the TextBaseBehavior that createBehavior returns. Each setter of this
		// kind updates the field first and then the behavior.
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
	
	public Object getControlValue() {
		return impl.getText();
	}

	@Override
	protected void setControlValue(Object obj) {
		impl.setText(unitData.getCaption());
	}

	/**
	 * Committed value from unitData, whereas getText and getControlValue return the field's
	 * current text.
	 */
	@Override
	public Object getValue() {
		return unitData.getValue();
	}
	
	public String getStringValue(){
		return unitData.getCaption();
	}

	@Override
	public String getText() {
		return impl.getText();
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.impl_setVisible(visible);
		//控件显示或隐藏处理
		impl.setVisible(visible);
		impl.requestLayout();
	}
	
	/**
	 * The flag goes to two layers: it sets the inner field's editability and is also passed to the
	 * wrapper's setEnable.
	 */
	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);
		impl.setEditable(enable);
		wrapper.setEnable(enable);
	}
	
	public void setHandler(ITextEditorHandler handler) {
		this.handler = handler;
	}

	/**
	 * setHandler must have been called first; the handler receives this component.
	 */
	public void keyEnter() {
		handler.keyEnter(this);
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
	};
	
	@Override
	public void setRequiredMark(boolean flag) {
		super.setRequiredMark(flag);
		warpedImpl.setRequiredFlag(flag);		
	}

	public void repaint() {
		impl.requestLayout();
	}
	
	public void setShowIcon(boolean showIcon) {
		wrapper.setShowPreIcon(showIcon);
	}

	public void setPreIcon(Image val) {
		wrapper.setPreIcon(val);
	}

	public void setShowEmbedText(boolean showText) {
		wrapper.setShowEmbedText(showText);
	}

	public void setEmbedText(String val) {
		wrapper.setEmbedText(val);
	}
	
	public void setSelectOnFocus(boolean flag) {
		selectOnFocus = flag;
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
	
	
	@Override
	public void setForeColor(String color) {
		// setStyle replaces the field's whole inline style, so a null or empty color removes any
		// earlier text color.
		if (color == null || color.isEmpty()) {
			impl.setStyle("");
		} else {
			impl.setStyle("-fx-text-fill:" + color);
		}
	}
	
	
	@Override
	public void setBackColor(String color) {		
		// A null or empty color keeps the current background. Otherwise Color.web parses the
		// value, rejecting unparsable ones with IllegalArgumentException, and the fill gets null
		// radii and insets, meaning square corners and no inset.
		if (color != null && !color.isEmpty()) {
			impl.setBackground(new Background(new BackgroundFill(Color.web(color), null, null)));
		}
	}
	
}
