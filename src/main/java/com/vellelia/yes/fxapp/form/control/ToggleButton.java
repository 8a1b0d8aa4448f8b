/*
 * Shows a toggle button as a form component that takes part in focus navigation but not in data
 * binding, so getValue, getText, getStringValue and getOldValue all return null. The caption is
 * kept in the base component and shown as the button text. ENTER and TAB hand focus to the next
 * component, and a mouse press makes this component the focus owner. Background image, padding,
 * required mark, colors and repaint are accepted but do nothing.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxToggleButton;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;

public class ToggleButton extends BaseComponent {

	private CxToggleButton impl = null;
	private IEventHandler handler = null;

	public ToggleButton(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		impl = new CxToggleButton();
		// Left alignment applies to the caption when it spans several lines.
		impl.setTextAlignment(TextAlignment.LEFT);
        impl.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				switch (event.getCode()) {
				// ENTER and TAB both move to the next component; consuming them stops the event
				// going further.
				case ENTER:
				case TAB:
					focusManager.requestNextFocus();
					event.consume();
					break;
				default:break;
				}
			}
		});
        impl.setOnMousePressed(new EventHandler<MouseEvent>(){
			@Override
			public void handle(MouseEvent event) {
				// Records this component as focus owner on each press, so the focus manager's next
				// step starts from here.
				focusManager.setFocusOwner(ToggleButton.this);
			} 
        });
	}

	@Override
	public Node toNode() {
		return impl;
	}

	@Override
	public int getComponentType() {
		return 232;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		// No data binding, matching the value getters below, which all return null.
		return false;
	}
	
	@Override
	public void setCaption(String caption) {
		// The caption is stored by the base component and also set as the visible button text.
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
	public void setGraphic(Node graphic) {
		impl.setGraphic(graphic);
	}

	public void setHandler(IEventHandler handler) {
		this.handler = handler;
	}
	
	public IEventHandler getHandler() {
		return handler;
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
		// Unlike the text components, enabling maps to the node's disable state, inverted.
		impl.setDisable(!b);
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	}

	@Override
	public void setError(boolean flag, String error) {
		// The error is kept only in the base state; the button shows no error text.
		super.impl_setError(flag, error);
	}

	@Override
	public void setFont(Font font) {
		impl.setFont(font);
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
