/*
 * Joins a text editor and a button into one form component: typed text is committed to the unit
 * data when the editor loses focus, and each press on the button is reported to an optional
 * IEventHandler. Keys lead from editor to button to the next component: ENTER or TAB in the editor
 * focuses the button, and ENTER on the button fires it and then moves on. The needSelectAll flag,
 * armed from selectOnFocus whenever the editor gains focus, lets only the first mouse press after
 * that select all text. The editor shows the unit data caption.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxTextButton;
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

public class TextButton extends BaseComponent {

	CxTextButton impl = null;
	/**
	 * Gets click(this) on each button press; while it is null, presses are not reported.
	 */
	IEventHandler handler = null;
	/**
	 * Whether gaining focus should arm select-all for the next mouse press in the editor.
	 */
	boolean selectOnFocus = true;
	/**
	 * Pending select-all, cleared by the first editor mouse press; it starts true, so the very
	 * first press also selects all.
	 */
	boolean needSelectAll = true;
	
    public TextButton(IComponentSite site, BaseComponent parent) {
        super(site, parent);
        impl = new CxTextButton();
        // A filter on MOUSE_PRESSED runs in the capture phase, so the handler is told of the press
        // before the button itself processes it.
        impl.getButton().addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				if (handler != null) {
					handler.click(TextButton.this);
				}
			}
		});
        impl.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // Focus lost commits the editor text through setValue, printing any throwable so
                // focus can still leave; focus gained rearms the select-all flag.
                if (oldValue) {
                    Object value = getControlValue();
                    try {
                        TextButton.this.setValue(value, true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                	needSelectAll = selectOnFocus;
                }
            }
        });
        impl.getEditor().setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				switch (event.getCode()) {
				// Both keys in the editor move focus to the button instead of leaving the
				// component.
				case ENTER:
				case TAB:
					impl.getButton().requestFocus();
					event.consume();
					break;
				default:break;
				}
			}
		});
        impl.getButton().setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				switch (event.getCode()) {
				// ENTER fires the button and, with no break, falls through to TAB, so focus then
				// moves to the next component.
				case ENTER:
					impl.getButton().fire();
					event.consume();
				case TAB:
					focusManager.requestNextFocus();
					event.consume();
					break;
				default:break;
				}
			}
		});
        impl.getEditor().setOnMousePressed(new EventHandler<MouseEvent>(){
			@Override
			public void handle(MouseEvent event) {
				// Only the first press after focus selects all; later presses act on the text as
				// usual.
				if (needSelectAll) {
					impl.getEditor().selectAll();
					needSelectAll = false;
				}
				focusManager.setFocusOwner(TextButton.this);
			} 
        });
        impl.getButton().setOnMousePressed(new EventHandler<MouseEvent>(){
			@Override
			public void handle(MouseEvent event) {
				focusManager.setFocusOwner(TextButton.this);
			} 
        });
    }

    /**
     * Raw editor text, committed by the blur listener.
     */
    Object getControlValue() {
        return impl.getEditor().getText();
    }

    @Override
    public Node toNode() {
        return impl;
    }

    public void setSelectOnFocus(boolean b) {
        selectOnFocus = b;
    }

	@Override
	public int getComponentType() {
		return 214;
	}

	public CxTextButton getImpl() {
		return impl;
	}

	/**
	 * Only the reference is replaced: listeners installed in the constructor stay on the earlier
	 * control, while toNode and the setters use the new one.
	 */
	public void setImpl(CxTextButton impl) {
		this.impl = impl;
	}
	
	public IEventHandler getHandler() {
		return handler;
	}
	
	public void setHandler(IEventHandler handler) {
		this.handler = handler;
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
	protected void setControlValue(Object value) {
		impl.getEditor().setText(unitData.getCaption());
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
		// Returns the live editor text, not the unit data value; getText returns the same string.
		return impl.getEditor().getText();
	}

	public String getStringValue() {
		return unitData.getCaption();
	}

	@Override
	public String getText() {
		return impl.getEditor().getText();
	}

	@Override
	protected IUnitBehavior createBehavior() {
		return new TextBaseBehavior(site.getVE());
	}

	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		impl.setVisible(b);
		impl.requestLayout();
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		impl.setEnable(b);
	}

	public void setPromptText(String promptText) {
		impl.setPromptText(promptText);
	}

	public void setCaseType(int CaseType) {
		// Case type, max length, invalid chars and trim are each set both on the control and on
		// the TextBaseBehavior from createBehavior.
		impl.setCaseType(CaseType);
		((TextBaseBehavior)behavior).setCaseType(CaseType);
	}
	
	public void setMaxLength(int maxLength) {
		impl.setMaxLength(maxLength);
		((TextBaseBehavior)behavior).setMaxLength(maxLength);
	}	
	
	public void setInvalidChars(String invalidChars) {
		impl.setInvalidChars(invalidChars);
		((TextBaseBehavior)behavior).setInvalidChars(invalidChars);
	}
	
	public void setTrim(boolean trim) {
		impl.setTrim(trim);
		((TextBaseBehavior)behavior).setTrim(trim);
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	}

	@Override
	public void setError(boolean flag, String error) {
		super.impl_setError(flag, error);
		impl.setErrorText(flag, error);
	}

	@Override
	public void setFont(Font font) {
		impl.getEditor().setFont(font);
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
		impl.setRequiredFlag(flag);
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
		impl_setTip(impl.getEditor(), tip);
	}

	public Object getOldValue() {
		// An empty string stands in when no unit data is bound.
		return unitData == null ? "" : unitData.getOldValue();
	}

	@Override
	public void setForeColor(String color) {
		if (color == null || color.isEmpty()) {
			impl.getEditor().setStyle("");
		} else {
			impl.getEditor().setStyle("-fx-text-fill:" + color);
		}
	}
	
	@Override
	public void setBackColor(String color) {
		// Color.web parses the string; null or empty leaves the background as it is, and only the
		// editor gets the fill, not the button.
		if(color == null || color.isEmpty()) {
		} else {
			impl.getEditor().setBackground(new Background(new BackgroundFill(Color.web(color), null, null)));
		}
	}
	
}
