/*
 * Shows a caption in a CxLabel and binds it to unit data. setCaption stores the caption in the
 * base class and puts it on the node, while a data refresh through setControlValue replaces the
 * node's text with unitData's caption. Value and old value come from unitData and are null when
 * none is bound. Font, padding, alignment, graphic, tip and colours are applied straight to the
 * node.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxLabel;
import com.vellelia.yes.view.behavior.LabelBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.geometry.Dimension2D;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class Label extends BaseComponent{
	
	private CxLabel impl;

	public Label(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.impl = new CxLabel();
	}

	@Override
	public Node toNode() {
		return this.impl;
	}

	@Override
	public int getComponentType() {
		//Label
		return 209;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}
	
	@Override
	public void setGraphic(Node graphic) {
		impl.setGraphic(graphic);
	}

	@Override
	public void setAlignment(Pos pos) {
		impl.setAlignment(pos);
	}
	
	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public void setCaption(String caption) {
		super.setCaption(caption);

		impl.setText(caption);
	}

	@Override
	public void setMaxWidth(double maxWidth) {
		impl.setMaxWidth(maxWidth);
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		impl.setMaxHeight(maxHeight);
	}

	@Override
	public Object getValue() {
		return unitData == null ? null : unitData.getValue();
	}

	@Override
	public String getShowText() {
		// With no unitData the caption counts as empty, so the caption kept by setCaption is
		// shown. A non-empty unitData caption takes precedence.
		String caption = unitData == null ? "" : unitData.getCaption();
		
		return caption.isEmpty() ? this.caption : caption; 
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return impl.getText();
	}
	
	@Override
	protected void setControlValue(Object value) {
		impl.setText(unitData.getCaption());
	}

	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		impl.setVisible(b);
	}

	/**
	 * Only the base class records the state; the node's disable flag is left as it is.
	 */
	public void setEnable(boolean b) {
		super.impl_setEnable(b);
	}

	@Override
	public void setBackgroundImage(Image image, int position,boolean repeatX,boolean repeatY) {
		
	}

	@Override
	public void setError(boolean flag, String error) {
		super.impl_setError(flag, error);
	}

	@Override
	public void setFont(Font font) {
		impl.setFont(font);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// Parameters arrive as left, top, right, bottom, but Insets takes top, right, bottom,
		// left, hence the reordering.
		impl.setPadding(new Insets(top,right,bottom,left));
	}

	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}

	@Override
	public void setRequiredMark(boolean flag) {
		
	}

	public void repaint() {
		impl.requestLayout();
	}

	@Override
	public void requestFocus() {
		
	}
	
	@Override
	protected IUnitBehavior createBehavior() {
		return new LabelBaseBehavior(site.getVE());
	}
	
	@Override
	public void setTip(String tip) {
		super.setTip(tip);

		impl_setTip(impl, tip);
	}

	public Object getOldValue() {
		return unitData == null ? null : unitData.getOldValue();
	}

	@Override
	public void setForeColor(String color) {
		// A null or empty colour falls back to black text. Otherwise Color.web parses the string,
		// accepting CSS forms such as names and hex, and throws on anything else.
		if(color == null || color.isEmpty()) {
			impl.setTextFill(Color.BLACK);
		}
		else {
			impl.setTextFill(Color.web(color));
		}
	}

	@Override
	public void setBackColor(String color) {
		// setStyle replaces the node's whole inline style, so an empty colour clears every inline
		// style rule, not just the background.
		if(color == null || color.isEmpty()) {
			impl.setStyle("");
		}
		else {
			impl.setStyle("-fx-background-color:" + color);
		}
	}
}
