/*
 * Form control that shows text, adapting a CxLabel to the framework's component interface. toNode
 * returns the CxLabel itself, and caption, font, padding, alignment, colors and tooltip go
 * straight to it. Bound data reaches it through setControlValue, which shows the unit data's
 * caption, while getShowText prefers that caption and falls back to the label's own.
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

public class Label extends BaseComponent {
	private CxLabel impl = null;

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
		// Type code that identifies this kind of control to the framework.
		return 209;
	}

	@Override
	public Dimension2D getPreferredSize(int wHint, int hHint) {
		return null;
	}
	
	@Override
	public void setGraphic(Node value){
		this.impl.setGraphic(value);
	}

	@Override
	public void setAlignment(Pos value){
		this.impl.setAlignment(value);
	}		
	
	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public void setCaption(String caption) {
		super.setCaption(caption);
		// The base keeps the caption for getShowText; the label shows it at once.
		this.impl.setText(caption);
	}
	
	@Override
	public void setMaxWidth(double maxWidth) {
		this.impl.setMaxWidth(maxWidth);
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		this.impl.setMaxHeight(maxHeight);
	}

	@Override
	public Object getValue() {
		// Returns null while no data is bound instead of reading unitData.
		if (unitData == null) {
			return null;
		}
		return unitData.getValue();
	}

	@Override
	public String getShowText() {
		// With no bound data, or an empty bound caption, the caption set through setCaption is
		// shown.
		String caption = this.unitData == null ? "" : this.unitData.getCaption();
		if (caption.isEmpty()) {
			return this.caption;
		}
		return caption;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return this.impl.getText();
	}

	@Override
	protected void setControlValue(Object value) {
		// The argument is ignored; the displayed text is the bound data's caption, the same one
		// getShowText uses.
		this.impl.setText(this.unitData.getCaption());
	}

	@Override
	public void setVisible(boolean visibility) {
		super.impl_setVisible(visibility);
		this.impl.setVisible(visibility);
	}

	public void setEnable(boolean enabled) {
		// Only the base state changes; the label itself is never disabled.
		super.impl_setEnable(enabled);
	}

	@Override
	public void setBackgroundImage(Image image, int type, boolean repeatX, boolean repeatY) {
	}

	public void setError(boolean error, String tip) {
		super.impl_setError(error, tip);
	}

	@Override
	public void setFont(Font font) {
		this.impl.setFont(font);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// Parameters arrive as left, top, right, bottom, but Insets takes top, right, bottom,
		// left.
		this.impl.setPadding(new Insets(top, right, bottom, left));
	}

	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}

	@Override
	public void setRequiredMark(boolean isMark) {

	}

	public void repaint() {
		// Asks JavaFX to lay the label out again on the next pulse.
		this.impl.requestLayout();
	}

	@Override
	public void requestFocus() {
	}

	@Override
	protected IUnitBehavior createBehavior() {
		return new LabelBaseBehavior(super.site.getVE());
	}

	@Override
	public void setTip(String tip) {
		super.setTip(tip);
		impl_setTip(this.impl, tip);
	}

	public Object getOldValue() {
		if (unitData == null) {
			return null;
		}
		return unitData.getOldValue();
	}

	@Override
	public void setForeColor(String foreColor) {
		if (foreColor == null || foreColor.isEmpty()) {
			this.impl.setTextFill(Color.BLACK);
		} else {
			// Color.web accepts CSS forms such as #ff0000 or red and throws
			// IllegalArgumentException for text it cannot parse; null or empty restores black.
			this.impl.setTextFill(Color.web(foreColor));
		}
	}

	@Override
	public void setBackColor(String backColor) {
		if (backColor == null || backColor.isEmpty()) {
			this.impl.setStyle("");
		} else {
			// Replaces the whole inline style, so any other inline style on the label is dropped;
			// null or empty clears it.
			this.impl.setStyle("-fx-background-color:" + backColor);
		}
	}

}
