/*
 * Wraps a CxSplitButton whose main action runs the onClick script from the component's meta
 * properties through an IActionHandler. The build method fills the drop-down with menu items. The
 * button holds no data: value, text and old value are null, and binding is off. Enter or Tab moves
 * focus to the next component, and a mouse press makes this component the focus owner. Caption,
 * font, graphic, alignment, size and colors are applied straight to the node.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxSplitButton;
import com.vellelia.yes.fxapp.form.control.cx.IActionHandler;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSplitButtonProperties;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.List;

import javafx.event.ActionEvent;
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

public class SplitButton extends BaseComponent {
	/**
	 * Must be set through setHandler before any click whose meta defines onClick, because
	 * fireClick calls it directly.
	 */
	private IActionHandler handler = null;
	private CxSplitButton impl = null;

	public SplitButton(IComponentSite site, BaseComponent parent) {
		super(site, parent);

		impl = new CxSplitButton();

		impl.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				fireClick();
			}
		});
		impl.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				// Enter is treated like Tab: focus goes to the next component and the event is
				// consumed.
				switch (event.getCode()) {
				case ENTER:
				case TAB:
					focusManager.requestNextFocus();
					event.consume();
					break;
				default:
					break;

				}
			}
		});
		impl.setOnMousePressed(new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {
				focusManager.setFocusOwner(SplitButton.this);
			}
			
		});
	}

	public void setHandler(IActionHandler handler) {
		this.handler = handler;
	}

	@Override
	public void setCaption(String caption) {
		super.setCaption(caption);
		impl.setText(caption);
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
		// The node takes a disable flag, so the enabled flag is inverted.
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
		return this.impl;
	}

	@Override
	public int getComponentType() {
		return 236;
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
	public void setError(boolean b, String err) {

	}

	@Override
	public void setFont(Font font) {
		impl.setFont(font);
	}

	@Override
	public void setAlignment(Pos alignment) {
		impl.setAlignment(alignment);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {

	}

	/**
	 * Appends each item in list order to the existing drop-down items, so calling build twice with
	 * the same list shows each item twice. The alignment is then set to centre; an empty list only
	 * sets the alignment.
	 */
	public void build(List<MenuItem> dropItems) {
		int size = dropItems.size();
		MenuItem dropItem = null;

		for (int i = 0; i < size; i++) {
			dropItem = dropItems.get(i);
			this.impl.getItems().add(dropItem);
		}

		this.impl.setAlignment(Pos.CENTER);
	}
	
	public void fireClick() {
		MetaSplitButton meta = (MetaSplitButton) this.getMetaObject();
		// The cast through Object lets the properties be used as MetaSplitButtonProperties; any
		// other runtime type fails with ClassCastException.
		MetaSplitButtonProperties prop = (MetaSplitButtonProperties) (Object) meta.getProperties();
		MetaBaseScript action = prop.getOnClick();
		// With no onClick script, a click does nothing.
		if (action == null) {
			return;
		}

		this.handler.doAction(action.getType(), action.getContent());
	}
	
	public void repaint() {
	}

	@Override
	public void requestFocus() {
		super.requestFocus();
		
		this.impl.requestFocus();
	}
	
	@Override
	public void setTip(String tip) {
		super.setTip(tip);
		impl_setTip(this.impl, tip);
	}
	
	public Object getOldValue() {
		return null;
	}
	
	@Override
	public void setForeColor(String color) {
		// Null or empty falls back to black rather than keeping the previous text fill.
		if(color != null && !color.isEmpty()){
			this.impl.setTextFill(Color.web(color));
		}else{
			this.impl.setTextFill(Color.BLACK);
		}
		 
	}

	@Override
	public void setBackColor(String color) {
		// Null or empty clears the inline style, which removes any background color set here
		// earlier.
		if(color != null && !color.isEmpty()){
			this.impl.setStyle("-fx-background-color:" + color);
		}else{
			this.impl.setStyle("");
		}
		
	}
}
