/*
 * Adapts a CxDropdownButton to the form component model: the base component keeps the caption,
 * tip, visibility and enabled state, and each setter passes the same change on to the wrapped
 * control that toNode returns. The button carries no data, so every value accessor returns null
 * and data binding is off. Menu entries are added through build. ENTER, TAB and mouse presses
 * connect the button to the shared focusManager.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxDropdownButton;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.List;

import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class DropdownButton extends BaseComponent {

	private CxDropdownButton impl = null;

	public DropdownButton(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		impl = new CxDropdownButton();
		// ENTER and TAB move focus to the next component and are consumed, so the button does not
		// also act on them; any other key passes through untouched.
		impl.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				switch (event.getCode()) {
				case ENTER:
				case TAB:
					focusManager.requestNextFocus();
					event.consume();
					return;
				default:
					return;
				}
			}
		});
		// addEventHandler adds to any press handler the control already has instead of replacing
		// it; the press makes this component the focus owner.
		impl.addEventHandler(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				focusManager.setFocusOwner(DropdownButton.this);
			}
		});		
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
	public void setGraphic(Node graphic) {
		impl.setGraphic(graphic);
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
		return 237;
	}

	@Override
	public void setCaption(String caption) {
		super.setCaption(caption);
		impl.setText(caption);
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
		impl.setMaxWidth(maxWidth);
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		impl.setMaxHeight(maxHeight);
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	}

	@Override
	public void setError(boolean flag, String error) {
	}

	@Override
	public void setFont(Font font) {
		impl.setFont(font);
	}

	@Override
	public void setAlignment(Pos pos) {
		impl.setAlignment(pos);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
	}

	/**
	 * Appends to the current menu, so calling build twice with the same list shows each item
	 * twice.
	 */
	public void build(List<MenuItem> dropItems) {
		impl.getItems().addAll(dropItems);
	}

	public void repaint() {
		impl.requestLayout();
	}
	
	@Override
	public void requestFocus() {
		super.requestFocus();
		impl.requestFocus();
	}
	

	@Override
	public void setTip(String tip) {
		super.setTip(tip);
		impl_setTip(impl, tip);
	}
	
	public Object getOldValue(){
		return null;
	}
	
	/**
	 * Null or empty input resets the text to black; otherwise Color.web parses the string, e.g.
	 * "#ff0000" or "red".
	 */
	@Override
	public void setForeColor(String color) {
		if (color != null && !color.isEmpty()) {
			impl.setTextFill(Color.web(color));
		} else {
			impl.setTextFill(Color.BLACK);
		}
	}

	/**
	 * The whole inline style is replaced, so setting a background color drops any other inline
	 * style on the button; null or empty input clears the style.
	 */
	@Override
	public void setBackColor(String color) {
		if (color != null && !color.isEmpty()) {
		impl.setStyle("-fx-background-color:"+color);
		}else{
			impl.setStyle("");
		}
	}
}
