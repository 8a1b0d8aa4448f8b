/*
 * Presents a masked text field as a data-bound form component. The CxPasswordEditor is wrapped
 * first by an EnhancedTextField, which carries the pre-icon and embedded text. That is wrapped in
 * turn by a ControlWrap, which shows the error text and required mark, and toNode hands out this
 * outer layer. Typed text reaches the bound value only when the field loses focus, through
 * setValue with commit, while setControlValue pushes the stored unit caption back into the field.
 * Enter and Tab move focus through the shared focusManager, and a mouse press registers this
 * component as its focus owner.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxPasswordEditor;
import com.vellelia.yes.fxapp.form.control.editor.EnhancedTextField;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.view.behavior.TextBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class PasswordEditor extends BaseComponent {
	private EnhancedTextField wrapper = null;
	private CxPasswordEditor impl = null;
	private ControlWrap warpedImpl = null;

	public PasswordEditor(IComponentSite site, BaseComponent parent) {
		super(site, parent);

		impl = new CxPasswordEditor();
		wrapper = new EnhancedTextField(impl);
		this.warpedImpl = new ControlWrap(wrapper);
		// Enter and Tab are consumed after asking focusManager for the next component, so JavaFX's
		// own focus traversal does not also act on the same key.
		this.impl.setOnKeyPressed(new EventHandler<KeyEvent>() {
			public void handle(KeyEvent event) {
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
		// Commit the typed value when the editor loses focus
		this.impl.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// An old value of true means the field held focus and is now losing it; only then
				// is the text committed, and any exception from setValue is printed and swallowed
				// so a failed commit does not break focus handling.
				if (oldValue) {
					Object value = getControlValue();

					try {
						PasswordEditor.this.setValue(value, true);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});
		
        // Keeps focusManager's record of the focus owner correct when the user clicks into the
        // field instead of tabbing to it.
        this.impl.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                focusManager.setFocusOwner(PasswordEditor.this);
            }
        });		
	}

	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		impl.setVisible(b);

		impl.requestLayout();
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		// Enabling is mapped to editability of the field rather than to JavaFX disable.
		impl.setEditable(b);
	}

	public Object getControlValue() {
		return impl.getText();
	}

	@Override
	public Node toNode() {
		return warpedImpl;
	}

	@Override
	public int getComponentType() {
		return 234;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	public void setPromptText(String promptText) {
		impl.setPromptText(promptText);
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
		// Returns the live field text, the same as getControlValue and getText, whether or not it
		// has been committed yet.
		return impl.getText();
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return impl.getText();
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	}

	@Override
	public void setError(boolean flag, String error) {
		super.impl_setError(flag, error);
		// Error state is kept in three places: the base component, the wrapper's flag and the
		// ControlWrap's error text, so all three must be updated together.
		this.wrapper.setErrorFlag(flag);

		warpedImpl.setErrorText(flag, error);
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

	public void repaint() {

	}

	public void setShowPreIcon(boolean showPreIcon) {
		this.wrapper.setShowPreIcon(showPreIcon);
	}

	@Override
	protected void setControlValue(Object value) {
		// The argument is not read; the field always shows the caption held in unitData.
		impl.setText(this.unitData.getCaption());
	}

	public void setPreIcon(Image image) {
		this.wrapper.setPreIcon(image);
	}

	public void setShowEmbedText(boolean showEmbedText) {
		this.wrapper.setShowEmbedText(showEmbedText);
	}

	public void setEmbedText(String embedText) {
		this.wrapper.setEmbedText(embedText);
	}

	@Override
	public void requestFocus() {
		super.requestFocus();
		impl.requestFocus();
	}
	
    @Override
    protected IUnitBehavior createBehavior() {
        return new TextBaseBehavior(site.getVE());
    }
    

	@Override
	public void setTip(String tip) {
	}

	public void setRequiredMark(boolean flag) {
		super.setRequiredMark(flag);
		warpedImpl.setRequiredFlag(flag);
	}
	
	public Object getOldValue() {
		return null;
	}
	
	@Override
	public void setForeColor(String color) {
		if(color != null && !color.isEmpty()) {
			// setStyle replaces the whole inline style, so any earlier inline style is dropped; a
			// null or empty color clears the inline style entirely.
			impl.setStyle("-fx-text-fill:" + color);
		}else {
			impl.setStyle("");
		}
	}
	
	@Override
	public void setBackColor(String color) {
		if(color != null && !color.isEmpty()) {	
			// A null or empty color leaves the current background unchanged; Color.web throws
			// IllegalArgumentException for a string it cannot parse.
			impl.setBackground(new Background(new BackgroundFill(Color.web(color), null, null)));
		}
	}
}
