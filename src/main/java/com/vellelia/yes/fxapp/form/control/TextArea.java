/*
 * Wraps a wrapping multi-line text control as a form component whose shown text comes from the
 * unit data caption and whose typed text is committed back when focus leaves. A focus listener
 * commits on blur and selects all on focus. TAB is turned into a move to the focus manager's next
 * component, and any mouse press records this component as focus owner. The control sits inside a
 * ControlWrap, which toNode returns and which shows the error text and the required mark.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxTextArea;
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
import javafx.scene.text.Font;

public class TextArea extends BaseComponent {
	
	private CxTextArea impl = null;
	/**
	 * Outer layer returned by toNode; error text and the required flag are drawn on it rather than
	 * on impl.
	 */
	private ControlWrap warpedImpl = null;
	
    public TextArea(IComponentSite site, BaseComponent parent) {
        super(site, parent);
        impl = new CxTextArea();
        impl.setWrapText(true);
        impl.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Focus lost: the raw typed text goes through setValue with the flag true, so
				// edits reach the unit data; any throwable is only printed, so the focus change
				// still completes.
				if (oldValue) {
					Object value = getControlValue();
					try {
						TextArea.this.setValue(value, true);
					}catch (Throwable e) {
						e.printStackTrace();
					}
				}
				// Focus gained: the whole text is selected through fireGetFocusEvent.
				if (newValue) {
					fireGetFocusEvent(); 
				}
			}
        });
        warpedImpl = new ControlWrap(impl);
        impl.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				// Consuming TAB keeps it out of the text and hands focus to the next component;
				// every other key reaches the control unchanged.
				switch (event.getCode()) {
				case TAB:
					focusManager.requestNextFocus();
					event.consume();
					break;
				default:break;
				}
			}
		});
        // A filter runs in the capture phase, before the text area handles the press, so the focus
        // owner is recorded even if the control consumes the event.
        impl.addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				focusManager.setFocusOwner(TextArea.this);
			}
		});
    }
    
    @Override
    public Node toNode() {
        return warpedImpl;
    }

    /**
     * The limit is set both on the control and on the TextBaseBehavior built by createBehavior.
     */
    public void setMaxLength(int maxLength) {
    	impl.setMaxLength(maxLength);
		((TextBaseBehavior)behavior).setMaxLength(maxLength);
    }
    
	@Override
	public int getComponentType() {
		return 246;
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

	public void setPromptText(String promptText) {
		impl.setPromptText(promptText);
	}
	
	public void setTrim(boolean trim) {
		((TextBaseBehavior)behavior).setTrim(trim);
	}

	/**
	 * Live editor text, unlike getValue, which reads the unit data; the blur listener commits this
	 * string.
	 */
	public Object getControlValue() {
		return impl.getText();
	}
	
	@Override
	protected void setControlValue(Object value) {
		String caption = unitData.getCaption();
		impl.setText(caption);
	}

	@Override
	public Object getValue() {
		return unitData.getValue();
	}

	public String getStringValue() {
		return unitData.getCaption();
	}

	@Override
	public String getText() {
		return unitData.getCaption();
	}

	@Override
	public void setVisible(boolean b) {
		// requestLayout makes the layout pass pick up the new visibility.
		super.impl_setVisible(b);
		impl.setVisible(b);
		impl.requestLayout();
	}
	
	/**
	 * Enabling maps to editability of the text, not to the node's disable state.
	 */
	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		impl.setEditable(b);
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	}

	@Override
	public void setError(boolean flag, String error) {
		super.impl_setError(flag, error);
		warpedImpl.setErrorText(flag, error);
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
		super.setRequiredMark(flag);
		warpedImpl.setRequiredFlag(flag);
	}

	public void repaint() {
		impl.requestLayout();
	}

	public void fireGetFocusEvent() {
		impl.selectAll();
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
		super.setTip(tip);
		impl_setTip(impl, tip);
	}

	public Object getOldValue() {
		return unitData.getOldValue();
	}

	@Override
	public void setForeColor(String color) {
		// setStyle replaces the whole inline style, so null or empty clears it, while a color such
		// as red becomes -fx-text-fill:red.
		if (color == null || color.isEmpty()) {
			impl.setStyle("");
		} else {
			impl.setStyle("-fx-text-fill:" + color);
		}
	}

	@Override
	public void setBackColor(String color) {
	}

}
