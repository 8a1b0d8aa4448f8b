/*
 * Exposes a CxRadioButton as a form component whose value is shared by every button in a
 * CxToggleGroup. Only the button marked as group head stores the value in its unitData, and
 * setValue on any other button is forwarded to the head. A click commits this button's user data
 * as the group value once setToggleGroup has installed the release handler, so setUserData and
 * setToggleGroup together define what the button stands for. Enter and Tab move focus through
 * focusManager, and a mouse press makes this button its focus owner.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxRadioButton;
import com.vellelia.yes.fxapp.form.control.cx.CxToggleGroup;
import com.vellelia.yes.view.behavior.RadioButtonBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class RadioButton extends BaseComponent {
	CxRadioButton impl = null;

	public RadioButton(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.impl = new CxRadioButton();
		this.impl.setOnKeyPressed(new EventHandler<KeyEvent>() {
			public void handle(KeyEvent event) {
				switch (event.getCode()) {
				case ENTER:
				case TAB:
					// Both keys are consumed so that JavaFX traversal does not move focus a second
					// time.
					focusManager.requestNextFocus();
					event.consume();
					break;
				default:
					break;
				}
			}
		});
		
        this.impl.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                focusManager.setFocusOwner(RadioButton.this);
            }
        });
	}

	@Override
	public Node toNode() {
		return impl;
	}

	@Override
	public void setCaption(String caption) {
		super.setCaption(caption);
		this.impl.setText(caption);
	}

	public void setText(String text) {
		this.impl.setText(text);
	}

	public void setToggleGroup(CxToggleGroup group) {
		this.impl.setToggleGroup(group);
		// The click-to-commit handler is only installed here, so a button never given a group does
		// not change any value when clicked.
		this.impl.setOnMouseReleased(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				try {
					Object value = RadioButton.this.impl.getUserData();
					// Commits and fires events with this button's user data, which setValue then
					// forwards to the group head.
					setValue(value, true, true);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setGroupHead(boolean isGroupHead) {
		this.isGroupHead = isGroupHead;
	}

	private boolean isGroupHead = false;

	public boolean isGroupHead() {
		return isGroupHead;
	}

	public void setUserData(Object userData) {
		this.impl.setUserData(userData);
	}

	@Override
	public int getComponentType() {
		return 213;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public void setMaxWidth(double width) {
		impl.setMaxWidth(width);
	}

	@Override
	public void setMaxHeight(double height) {
		impl.setMaxHeight(height);
	}

	@Override
	public Object getValue() {
		// The head answers from its stored value; any other button reads the selected value from
		// the toggle group.
		if (this.isGroupHead) {
			return (String) this.unitData.getValue();
		}
		return ((CxToggleGroup) this.impl.getToggleGroup()).getSelectedValue();
	}


	// Only the group head holds the value; other buttons delegate to it
	@Override
	public boolean setValue(Object value, boolean commitValue, boolean fireEvent) throws Throwable {
		// A null value is ignored and reports false, so clearing is not done through this method.
		if (value != null) {
			if (this.isGroupHead) {
				return super.setValue(value, commitValue, fireEvent);
			}

			return ((CxToggleGroup) this.impl.getToggleGroup()).getGroupHead().setValue(value, commitValue, fireEvent);
		}
		return false;
	}
	
	@Override
	protected void setControlValue(Object value) {
			// Selection is set from the value stored in unitData rather than from the argument.
			this.impl.setSelected(this.unitData.getValue());
	}


	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return this.impl.getText();
	}

	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		this.impl.setVisible(b);
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		this.impl.setDisable(!b);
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
		this.impl.setFont(font);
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
	protected IUnitBehavior createBehavior() {
		return new RadioButtonBaseBehavior(this.site.getVE());
	}

	@Override
	public String getShowText() {
		// The caption kept by setCaption is shown as text, not the live button text.
		return this.caption;
	}

	@Override
	public void setTip(String tip) {
		super.setTip(tip);
		impl_setTip(this.impl, tip);
	}

	public Object getOldValue() {
		// Only the group head keeps a previous value; other buttons report null.
		if (this.isGroupHead) {
			return (String) this.unitData.getOldValue();
		}
		return null;
	}
	
	@Override
	public void setForeColor(String color) {
		if(color != null && !color.isEmpty()) {
			// A null or empty color resets the text to black rather than to a stylesheet color.
			this.impl.setTextFill(Color.web(color));
		}else {
			this.impl.setTextFill(Color.BLACK);
		}
	}
	
	@Override
	public void setBackColor(String color) {
		if(color != null && !color.isEmpty()) {	
			// setStyle replaces the whole inline style, and an empty color clears it.
			this.impl.setStyle("-fx-background-color:" + color);
		}else {
			this.impl.setStyle("");
		}		
	}	

}
