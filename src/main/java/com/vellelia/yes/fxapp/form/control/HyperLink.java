/*
 * Adapts a CxHyperLink into a data-bound form component whose text is a caption. Activating the
 * link goes to HyperLinkActionHandler, while key and mouse presses go to separate handlers. click
 * forwards to an IEventHandler that setHandler must supply first. setControlValue and setCaption
 * both write the link text, so the last call wins. getShowText prefers the bound caption and falls
 * back to the component caption when that is empty. Link behavior comes from the
 * HyperLinkBaseBehavior built in createBehavior.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxHyperLink;
import com.vellelia.yes.view.behavior.HyperLinkBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.geometry.Dimension2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class HyperLink extends BaseComponent {
	CxHyperLink impl = null;
	/**
	 * Target of click, which stays null until setHandler is called.
	 */
	IEventHandler handler = null;

	public HyperLink(IComponentSite impl, BaseComponent parent) {
		super(impl, parent);
		this.impl = new CxHyperLink();
		this.impl.setOnAction(new HyperLinkActionHandler(this)); 
		this.impl.setOnKeyPressed(new HyperLinkKeyFocusHandler(this));
		this.impl.setOnMousePressed(new HyperLinkMouseFocusHandler(this));
	}

	@Override
	public Node toNode() {
		return this.impl;
	}

	@Override
	public int getComponentType() {
		return 208;
	}

	@Override
	public Dimension2D getPreferredSize(int h, int w) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public void setMaxWidth(double h) {
		this.impl.setMaxWidth(h);

	}

	@Override
	public void setMaxHeight(double h) {
		this.impl.setMaxHeight(h);
	}

	@Override
	public Object getValue() {
		return unitData.getValue();
	}

	@Override
	protected void setControlValue(Object oldValue) {
		// Only the caption from unitData reaches the link; the raw value stays in unitData, where
		// getValue reads it.
		impl.setText(unitData.getCaption());
	}

	public void click() {
		// handler starts as null, so calling click before setHandler throws NullPointerException.
		handler.click(this);
	}

	public void setHandler(IEventHandler handler) {
		this.handler = handler;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public void setCaption(String caption) {
		super.setCaption(caption);
		this.impl.setText(caption);
	}

	@Override
	public String getText() {
		// Returns what the link currently shows, whether it came from setCaption or from
		// setControlValue.
		return this.impl.getText();
	}

	@Override
	public void setVisible(boolean value) {
		super.impl_setVisible(value);
		this.impl.setVisible(value);
	}

	public void setEnable(boolean value) {
		super.impl_setEnable(value);
		this.impl.setDisable(!value);
	}

	@Override
	public void setBackgroundImage(Image image, int padding, boolean bx,
			boolean by) {

	}

	public void setError(boolean error, String errorInfo) {
		super.impl_setError(error, errorInfo);
	}

	@Override
	public void setFont(Font font) {
		this.impl.setFont(font);
	}

	@Override
	public void setAlignment(Pos p) {
		this.impl.setAlignment(p);
	}

	@Override
	public void setPadding(int top, int right, int bottom, int left) {

	}

	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}

	@Override
	public void setRequiredMark(boolean value) {
	}

	public void repaint() {
		this.impl.requestLayout();
	}
	
	@Override
	public void requestFocus(){
		super.requestFocus();
		this.impl.requestFocus();
	}

	@Override
	protected IUnitBehavior createBehavior() {
		return new HyperLinkBaseBehavior(this.site.getVE());
	}

	@Override
	public String getShowText(){
		// With no unitData the result is "", so the caption field is returned. With unitData whose
		// caption is "Open", "Open" is returned.
		String result = unitData == null ? "" : unitData.getCaption();  
        if(result.isEmpty()){
        	return this.caption;
        }
		return result;
	}

	@Override
	public void setTip(String tipText){
		super.setTip(tipText);
		impl_setTip(impl, tipText);
	}
	
	public Object getOldValue() {
		return unitData.getOldValue();
	}

	@Override
	public void setForeColor(String foreColor) {
		// A null or empty color leaves the current text fill unchanged. Unparseable text makes
		// Color.web throw IllegalArgumentException.
		if(foreColor != null && !foreColor.isEmpty()){
			this.impl.setTextFill(Color.web(foreColor));
		}
	}


	@Override
	public void setBackColor(String backColor) {
		if(backColor != null && !backColor.isEmpty()){			
			// The inline style is replaced as a whole. A null or empty color clears every inline
			// style on the link.
			this.impl.setStyle("-fx-background-color:" + backColor);
		}else{
			this.impl.setStyle("");
		}
	}
}
