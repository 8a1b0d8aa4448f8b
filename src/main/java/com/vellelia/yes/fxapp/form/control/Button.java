/*
 * Wraps a CxButton as a form component whose clicks go to an IEventHandler set through setHandler.
 * A JavaFX action on the button, and Enter while it has focus, both end in handler.click with this
 * component. Tab moves focus through the focus manager, and a mouse press marks this button as the
 * focus owner. Its caption can come from the bound unit data, which is why it supports data
 * binding and creates a ButtonBaseBehavior. Colours are applied to the text fill and to an inline
 * background style.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxButton;
import com.vellelia.yes.view.behavior.ButtonBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class Button extends BaseComponent {
	private CxButton impl = null;
	/**
	 * Null until setHandler is called; the action handler checks it and does nothing while it is
	 * unset.
	 */
	IEventHandler handler = null;
	
	public Button(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		
		impl = new CxButton();
		
		EventHandler<ActionEvent> onActionHandler = new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				if (handler != null) {
					handler.click(Button.this);
				}
			}
		};
		impl.setOnAction(onActionHandler);
		
		impl.setOnKeyPressed(new EventHandler<KeyEvent>() {
			public void handle(KeyEvent event) {
				KeyCode code = event.getCode();
				switch (code) {
				case ENTER:
					// Enter calls click() directly rather than firing the node, so it is skipped if no
					// handler has been set.
					if (handler != null) {
						click();
					}
					event.consume();
					break;
				case TAB:
					focusManager.requestNextFocus();
					event.consume();
					break;
				default:
					break;
				}
			}
		});
		impl.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// Setting the focus owner on press keeps the focus manager in step when the user
				// clicks rather than tabbing in.
				focusManager.setFocusOwner(Button.this);
			}
		});
	}
	
	public Node toNode() {
		return impl;
	}

	@Override
	public int getComponentType() {
		return 200;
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
	
	public void setHandler(IEventHandler handler) {
		this.handler = handler;
	}

	public void click() {
		// Lets code click the button without a JavaFX event; a handler must be set first.
		handler.click(this);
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
	public void setGraphic(Node graphic) {
		this.impl.setGraphic(graphic);
	}
	
	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
		
	}
	
	@Override
	public String getShowText() {
		// The bound caption wins when non-empty; with no unit data or an empty bound caption, the
		// caption from setCaption is used, e.g. unit caption "" and own caption "OK" gives "OK".
		String caption = unitData == null ? "" : unitData.getCaption();
		return caption.isEmpty() ? this.caption : caption;
	}
	
	@Override
	public void setError(boolean flag, String error) {
		super.impl_setError(flag, error);
	}
	
	@Override
	protected void setControlValue(Object value) {
		// The passed value is ignored; the text always comes from the unit data's caption.
		impl.setText(unitData.getCaption());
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
		super.requestFocus();
		
		impl.requestFocus();
	}
	
	@Override
	protected IUnitBehavior createBehavior() {
		return new ButtonBaseBehavior(site.getVE());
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
		if (color != null && !color.isEmpty()) {
			// Color.web accepts CSS colour strings such as "#ff0000" or "red"; null or empty
			// resets the text to black.
			impl.setTextFill(Color.web(color));
		} else {
			impl.setTextFill(Color.BLACK);
		}
		
	}

	@Override
	public void setBackColor(String color) {
		if (color != null && !color.isEmpty()) {
			// setStyle replaces the whole inline style, so the background colour is the only
			// inline style the button keeps; an empty colour clears it.
			impl.setStyle("-fx-background-color:" + color);
		} else {
			impl.setStyle("");
		}
		
	}
}
