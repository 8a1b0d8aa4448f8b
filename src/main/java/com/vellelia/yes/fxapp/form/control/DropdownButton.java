/*
 * Wraps a CxDropdownButton as a form component that shows a caption and a menu but holds no bound
 * value. getValue, getOldValue, getText and getStringValue all return null, and
 * isSupportDataBinding reports false. The constructor sends key presses and mouse presses on the
 * button to handlers that receive this component. build appends menu entries, and caption,
 * graphic, font, alignment, colors, size limits and enablement are forwarded to the inner button.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxDropdownButton;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.geometry.Dimension2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class DropdownButton extends BaseComponent {
	private CxDropdownButton impl = null;

	public DropdownButton(IComponentSite iComponentSite, BaseComponent parent) {
		super(iComponentSite, parent);
		impl = new CxDropdownButton();
		this.impl.setOnKeyPressed(new DropdownButtonKeyHandler(this));
		// addEventHandler adds this mouse-press handler next to any others on the button.
		// setOnKeyPressed sets the single key-press property, replacing any earlier handler.
		this.impl.addEventHandler(MouseEvent.MOUSE_PRESSED, new DropdownButtonMouseHandler(this));
	}

	public String getStringValue() {
		// empty
		return null;
	}

	@Override
	public String getText() {
		// empty
		return null;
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
	public void setGraphic(Node graphic) {
		this.impl.setGraphic(graphic);
	}

	@Override
	public void setRequiredMark(boolean value) {
		// empty
	}

	@Override
	public Node toNode() {
		return this.impl;
	}

	@Override
	public int getComponentType() {
		return 237;
	}

	@Override
	public void setCaption(String caption) {
		// The base keeps the caption for the component, and the button shows it as its text.
		super.setCaption(caption);
		this.impl.setText(caption);
	}

	@Override
	public Dimension2D getPreferredSize(int h, int w) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public void setMaxWidth(double w) {
		this.impl.setMaxWidth(w);
	}

	@Override
	public void setMaxHeight(double h) {
		this.impl.setMaxHeight(h);
	}

	@Override
	public Object getValue() {
		// unitData 在DropdownButton为null，此处无需实现
		return null;
	}

	@Override
	public void setBackgroundImage(Image abstractImage, int position, boolean vcenter, boolean hcenter) {
	}

	public void setError(boolean error, String errorText) {
	}

	@Override
	public void setFont(Font font) {
		this.impl.setFont(font);
	}

	@Override
	public void setAlignment(Pos alignmentType) {
		this.impl.setAlignment(alignmentType);
	}

	@Override
	public void setPadding(int h, int v, int h2, int v2) {
		// empty
	}

	public void build(List<MenuItem> values) {
		// Items are appended without clearing the list first, so calling build twice with the same
		// list shows every entry twice.
		ObservableList<MenuItem> items = this.impl.getItems();
		items.addAll(values);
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
	public void setTip(String tipText){
		super.setTip(tipText);
		impl_setTip(impl, tipText);
	}
	
	public Object getOldValue() {
		// unitData 在DropdownButton为null，此处无需实现
		return null;
	}

	@Override
	public void setForeColor(String foreColor) {
		if(foreColor != null && !foreColor.isEmpty()){
			// A null or empty color falls back to black. Text that Color.web cannot parse throws
			// IllegalArgumentException.
			this.impl.setTextFill(Color.web(foreColor));
		}else{
			this.impl.setTextFill(Color.BLACK);
		}
	}
	
	@Override
	public void setBackColor(String backColor) {
		if(backColor != null && !backColor.isEmpty()){			
			// The inline style is replaced as a whole, so the background color is the only inline
			// style kept. A null or empty color clears the inline style entirely.
			this.impl.setStyle("-fx-background-color:" + backColor);
		}else{
			this.impl.setStyle("");
		}
	}
}
