/*
 * Adapts a CxMaskEditor control to the form component model. The constructor wires keyboard and
 * mouse handlers into the shared focusManager, toNode exposes the control directly, and text
 * behavior comes from a TextBaseBehavior. Visibility, enablement, tips and focus are forwarded to
 * the control, while the value, text and styling methods are no-ops or return null.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxMaskEditor;
import com.vellelia.yes.view.behavior.TextBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Font;

public class MaskEditor extends BaseComponent {

	private CxMaskEditor impl = null;

	public MaskEditor(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.impl = new CxMaskEditor();
		this.impl.setOnKeyPressed(new EventHandler<KeyEvent>() {

			@Override
			public void handle(KeyEvent event) {
				try {
					// Enter and Tab both move focus to the next component. Consuming the event
					// keeps the control from also handling the key, such as Tab's default
					// traversal.
					switch (event.getCode()) {
					case ENTER:
					case TAB:
						MaskEditor.this.focusManager.requestNextFocus();
						event.consume();
						break;
					default:
						break;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

		this.impl.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// A click records this component as the focus owner, so focusManager tracks the
				// clicked field as current.
				MaskEditor.this.focusManager.setFocusOwner(MaskEditor.this);

			}
		});
	}

	@Override
	public Node toNode() {
		return this.impl;
	}

	@Override
	public int getComponentType() {
		return 219;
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
		// Updates both the base component state and the control's own visibility.
		this.impl.setVisible(b);
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		// The control takes the inverted flag: enabled true means disabled false.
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
		this.impl.requestFocus();
	}
	
	@Override
	protected IUnitBehavior createBehavior() {
		return new TextBaseBehavior(this.site.getVE());
	}
	
	public void setTip(String tip) {
		super.setTip(tip);
		// Passes the tip on to the inner control node as well as to the base component state.
		this.impl_setTip(this.impl, tip);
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
