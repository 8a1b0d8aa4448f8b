/*
 * Adapts a split-button control to the form component model: the constructor builds the
 * CxSplitButton and attaches action, key and mouse handlers, and most setters record a value in
 * the base class before copying it onto the control. Menu entries arrive through build. On a
 * click, fireClick looks up the onClick script in the component's meta object and passes its type
 * and content to the handler set with setHandler. It holds no bound data.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxSplitButton;
import com.vellelia.yes.fxapp.form.control.cx.IActionHandler;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSplitButtonProperties;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.List;

import javafx.geometry.Dimension2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class SplitButton extends BaseComponent {
	
	/**
	 * Receives the type and content of the onClick script. It stays null until setHandler is
	 * called, and fireClick needs it set whenever an onClick script exists.
	 */
	private IActionHandler handler = null;

	private CxSplitButton impl = null;

	public SplitButton(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		impl = new CxSplitButton();		
		// Each handler is built with this component, not with the control.
		impl.setOnAction(new SplitButtonActionHandler(this));
		impl.setOnKeyPressed(new SplitButtonKeyHandler(this));
		impl.setOnMousePressed(new SplitButtonMouseHandler(this));
	}

	public void setHandler(IActionHandler handler) {
		this.handler = handler;
	}

	@Override
	public void setCaption(String text) {
		super.setCaption(text);
		impl.setText(text);
	}
	
	public String getStringValue(){
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setVisible(boolean visible) {
		super.impl_setVisible(visible);
		impl.setVisible(visible);
	}

	/**
	 * The control only has a disabled flag, so the value is inverted: setEnable(false) leads to
	 * setDisable(true).
	 */
	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);
		impl.setDisable(!enable);		
	}

	@Override
	public void setGraphic(Node n) {
		impl.setGraphic(n);		
	}
	
	@Override
	public void setRequiredMark(boolean flag) {		
		
	}

	@Override
	public Node toNode() {
		return impl;
	}

	@Override
	public int getComponentType() {
		return 236;
	}

	@Override
	public Dimension2D getPreferredSize(int width, int height) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public void setMaxWidth(double value) {
		impl.setMaxWidth(value);
	}

	@Override
	public void setMaxHeight(double value) {
		impl.setMaxHeight(value);
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setBackgroundImage(Image image, int stretch, boolean scaleWidth, boolean scaleHeight) {
	}

	public void setError(boolean value, String errText) {

	}

	@Override
	public void setFont(Font font) {
		impl.setFont(font);
	}
	
	@Override
	public void setAlignment(Pos value) {
		impl.setAlignment(value);
	}

	@Override
	public void setPadding(int top, int right, int bottom, int left) {

	}
	
	/**
	 * Appends the items in list order to whatever the menu already holds, so a second call adds
	 * them again. An empty list adds nothing but still recenters the control.
	 */
	public void build(List<MenuItem> list){
		int len = list.size();
		for(int i = 0; i < len; i++){
			MenuItem menuItem = list.get(i);		
			impl.getItems().add(menuItem);
		}
		// Runs after the items are added and overrides any alignment set earlier through
		// setAlignment.
		impl.setAlignment(Pos.CENTER);
	}
	
	public void fireClick() {
		// Throws ClassCastException if the meta object is not a MetaSplitButton.
		MetaSplitButtonProperties properties = (MetaSplitButtonProperties) ((MetaSplitButton) getMetaObject()).getProperties();
		MetaBaseScript onClick = properties.getOnClick();
		// Without an onClick script the click is ignored and the handler is never consulted.
		if (onClick == null) {
			return;
		}

		int type = onClick.getType();
		String content = onClick.getContent();
		handler.doAction(type, content);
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
		super.impl_setTip(impl, text);
	}

	public Object getOldValue() {
		//TODO 未完全支持 SplitButton 历史值
		return null;
	}

	@Override
	public void setForeColor(String color) {
		// Null or empty restores black text. Otherwise Color.web parses the string and raises
		// IllegalArgumentException on a value it cannot parse.
		if (color == null || color.isEmpty()) {
			impl.setTextFill(Color.BLACK);
		} else {
			impl.setTextFill(Color.web(color));
		}		
	}

	@Override
	public void setBackColor(String color) {
		// setStyle replaces the whole inline style, so an empty color clears any earlier
		// background. "#336699" becomes "-fx-background-color:#336699", passed on unchecked.
		if (color == null || color.isEmpty()) {
			impl.setStyle("");
		} else {
			impl.setStyle("-fx-background-color:" + color);
		}		
	}
}
