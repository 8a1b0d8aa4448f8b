/*
 * Shows a two-state check box as a data-bound form component, wrapping a CxCheckBox in a
 * ControlWrap that serves as the layout node. User input flows out through setValue(value, true):
 * a click through the action handler, the Enter key by flipping the bound value. Bound data flows
 * in through setControlValue, which copies the unitData value into the control. Tab and mouse
 * presses steer focus through focusManager.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxCheckBox;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.behavior.CheckBoxBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class CheckBox extends BaseComponent {
	/**
	 * Node returned by toNode; it also draws the required mark.
	 */
	private ControlWrap wrap = null;
	CxCheckBox impl = null;
	
	public CheckBox(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		
		impl = new CxCheckBox();
		final CxCheckBox  checkBox = impl;
		
		EventHandler<ActionEvent> onActionHandler = new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				try {
					// The action fires after JavaFX has toggled the box, so isSelected already
					// holds the new state, boxed here as a Boolean.
					Object value = checkBox.isSelected();
					setValue(value, true);
				} catch (Throwable e) {
					e.printStackTrace();
					ExceptionDialog.showException(checkBox, e);
				}
			}
		};
		
		
		
		checkBox.setOnKeyPressed(new EventHandler<KeyEvent>() {
			
			@Override
			public void handle(KeyEvent event) {
				try {
					switch(event.getCode())
					{
					case ENTER:
						// Enter toggles the current value
						if( (boolean) getValue()) {
							setValue(false , true);
						}
						else {
							setValue(true , true);	
						}
						event.consume();
						break;
					case TAB:
						// Consuming Tab keeps JavaFX's own focus traversal from moving focus a
						// second time after focusManager has done so.
						focusManager.requestNextFocus();
						event.consume();
						break;
					}
				}catch(Throwable e) {
					e.printStackTrace();
				}
			}
		});
		
		checkBox.setOnAction(onActionHandler);
		
		checkBox.setOnMousePressed(new EventHandler<MouseEvent>() {
			
			@Override
			public void handle(MouseEvent event) {
				// Recording this component as focus owner lets a later requestNextFocus start from
				// here.
				focusManager.setFocusOwner(CheckBox.this);
			}
		});
		
		
		wrap = new ControlWrap(checkBox);
		
	}
	
	
	@Override
	public Node toNode() {
		return wrap;
	}

	@Override
	public int getComponentType() {

		return 201;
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
		return true;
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
	protected void setControlValue(Object value) {
		// Reads the value from unitData, not from the argument; the cast unboxes it, so a null
		// value throws.
		impl.setSelected((boolean) unitData.getValue());
	}
	

	public String getStringValue() {
		return getValue().toString();
	}


	@Override
	public String getText() {
		return  impl.getText();
	}


	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		impl.setVisible(b);
	}


	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		// Enable is the inverse of disable, so setEnable(true) calls setDisable(false).
		impl.setDisable(!b);
	}


	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	}


	@Override
	public void setError(boolean flag, String text) {
		super.impl_setError(flag, text);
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


	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin( left,  top,  right,  bottom);
	}


	@Override
	public void setRequiredMark(boolean flag) {
		super.setRequiredMark(flag);
		wrap.setRequiredFlag(flag);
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
	public String getShowText() {

		return caption;
	}


	@Override
	protected IUnitBehavior createBehavior() {

		return new CheckBoxBaseBehavior(site.getVE());
	}

	@Override
	public void setTip(String value) {

		super.setTip(value);
		impl_setTip(impl, value);
		
	}


	public Object getOldValue() {
		return unitData == null ? null : unitData.getOldValue();
	}


	@Override
	public void setForeColor(String foreColor) {
		if(foreColor == null || foreColor.isEmpty()) {
			// A null or empty color resets the text to black; otherwise Color.web parses a CSS
			// color such as "#ff0000" or "red" and throws IllegalArgumentException on text it
			// cannot parse.
			impl.setTextFill(Color.BLACK);
		}else {
			impl.setTextFill(Color.web(foreColor));
		}
		
	}


	@Override
	public void setBackColor(String backColor) {
		if(backColor == null || backColor.isEmpty()) {
			impl.setStyle("");
		}else {
			// setStyle replaces the whole inline style, so a background drops any other inline
			// style, and an empty color clears it.
			impl.setStyle("-fx-background-color:" + backColor);
		}
		
	}

}
