/*
 * Adapts a CxAttachment control, built for the given form, into a form component. Settings such as
 * maximum size, allowed types, table key and provider are passed straight to the control, and
 * load() asks it to load its data. Keyboard handling on the upload button lets Enter trigger an
 * upload and Tab move focus through the form's focus manager. Value, text, error and most styling
 * calls do nothing or return null.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxAttachment;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.Font;

public class Attachment extends BaseComponent {
	private CxAttachment impl = null;
	
	public Attachment(Form form, IComponentSite site, BaseComponent parent) {
		super(site, parent);
		
		impl = new CxAttachment(form);
		
		impl.getUploadBtn().setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				KeyCode code = event.getCode();
				switch (code) {
				case ENTER:
					// fire() runs the button's own action, the same as a mouse click, and
					// consuming the event stops it reaching other handlers.
					impl.getUploadBtn().fire();
					event.consume();
					break;
				case TAB:
					// Tab is consumed so JavaFX's default traversal does not also move focus.
					focusManager.requestNextFocus();
					event.consume();
					break;
				default:
					break;
				}
			}
		});
	}
	
	public void load() throws Throwable {
		// Any failure from loadData reaches the caller, which is why load declares Throwable.
		impl.loadData();
	}

	@Override
	public Node toNode() {
		return impl;
	}
	
	public void setMaxSize(int maxSize) {
		impl.setMaxSize(maxSize);
	}
	
	public void setAllowTypes(String allowTypes) {
		impl.setAllowTypes(allowTypes);
	}

	@Override
	public int getComponentType() {
		return 245;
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
		// Both the base component state and the control are updated; the control is given the
		// enable flag as is, not the negation that setDisable would need.
		impl.impl_setVisible(b);
	}

	public void setEnable(boolean b) {	
		super.impl_setEnable(b);
		impl.impl_setEnable(b);
	}
	
	public void setTableKey(String tableKey) {
		impl.setTableKey(tableKey);
	}
	
	public void setProvider(String provider) {
		impl.setProvider(provider);
	}

	@Override
	public void setError(boolean flag, String error) {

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
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	}

	@Override
	public void setFont(Font font) {
		
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		impl.setMaxHeight(maxHeight);
	}

	@Override
	public void setMaxWidth(double maxWidth) {
		impl.setMaxWidth(maxWidth);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		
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
