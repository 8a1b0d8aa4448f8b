/*
 * Lays out a set of toggle buttons in a CxHButtonGroup so that at most one of them is selected at
 * a time. build() takes the form's ToggleButton components, places their JavaFX nodes in the group
 * and links them through one ToggleGroup. The remaining methods forward visibility, enabling and
 * maximum height to the control. Width, font, padding, colour and focus calls do nothing.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxHButtonGroup;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.ArrayList;

import javafx.geometry.Dimension2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class ButtonGroup extends BaseComponent {
	private CxHButtonGroup impl = null;

	public ButtonGroup(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		
		impl = new CxHButtonGroup();
	}

	@Override
	public Node toNode() {
		return impl;
	}

	@Override
	public int getComponentType() {
		return 230;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
	
	@Override
	public void setMaxWidth(double maxWidth) {
		
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		impl.setMaxHeight(maxHeight);
	}
	
	public void build(ArrayList<ToggleButton> buttons) {
		int size = buttons.size();
		ToggleButton button = null;
		// A new ToggleGroup per call; toggle buttons sharing it deselect each other when one is
		// selected.
		ToggleGroup tg = new ToggleGroup();
		for (int i = 0; i < size; i++) {
			button = buttons.get(i);
			// Removing the height cap lets every button stretch to the group's full height.
			button.setMaxHeight(Double.MAX_VALUE);
			// The component's node is the JavaFX toggle button, so the cast gives access to
			// setToggleGroup; the node, not the wrapper, is added as a child.
			javafx.scene.control.ToggleButton tb = (javafx.scene.control.ToggleButton)button.toNode();
			tb.setToggleGroup(tg);
			impl.getChildren().add(tb);
		}
		// Centres the buttons inside the group once all are added.
		impl.setAlignment(Pos.CENTER);
	}
	
	@Override
	public Object getValue() {
		return null;
	}
	
	public String getStringValue() {
		return null;
	}
	
	@Override
	public String getText() {
		return null;
	}
	
	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		impl.setVisible(b);
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		impl.setDisable(!b);
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {

	}
	
	@Override
	public void setError(boolean flag, String error) {
		super.impl_setError(flag, error);
	}

	@Override
	public void setFont(Font font) {
		
	}
	
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		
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
	
	public Object getOldValue() {
		return null;
	}
	
	@Override
	public void setForeColor(String color) {
	
	}

	@Override
	public void setBackColor(String color) {
		
	}
}
