/*
 * Single-line text form component in three layers: CxTextEditor inside an EnhancedTextField, which
 * adds a leading icon and embedded text, inside a ControlWrap for error and required marks, which
 * toNode returns. Typed text is committed to the unit data on blur or ENTER, and the editor is
 * refilled from the unit data caption. ENTER commits, then moves focus on or, with holdFocus,
 * keeps it, and last calls the ITextEditorHandler. Select-all on focus is a flag armed when focus
 * arrives and cleared by the first mouse press.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxTextEditor;
import com.vellelia.yes.fxapp.form.control.editor.EnhancedTextField;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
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

public class TextEditor extends BaseComponent {

	/**
	 * Middle layer between impl and warpedImpl; size limits, enable state, icon and embedded text
	 * settings go to it.
	 */
	private EnhancedTextField wrapper = null;
	CxTextEditor impl = null;
	private ControlWrap warpedImpl = null;
	boolean selectOnFocus = true;
	/**
	 * Armed from selectOnFocus each time focus arrives; it starts false, so a press before any
	 * focus gain selects nothing.
	 */
	boolean needSelectAll = false;
	private ITextEditorHandler handler = null;
	/**
	 * When true, ENTER keeps focus here instead of moving to the next component.
	 */
	boolean holdFocus = false;
	
	public TextEditor(IComponentSite site, BaseComponent parent) {
        super(site, parent);
        impl = new CxTextEditor();
        impl.setOnMousePressed(new EventHandler<MouseEvent>(){
			@Override
			public void handle(MouseEvent event) {
				// Only the first press after focus selects all, then the flag clears so later
				// presses act on the text as usual.
				if (needSelectAll) {
					impl.selectAll();
					needSelectAll = false;
				}
				focusManager.setFocusOwner(TextEditor.this);
			} 
        });
        impl.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // Focus lost commits the raw text through setValue and prints any throwable; focus
                // gained rearms select-all.
                if (oldValue) {
                    Object value = getControlValue();
                    try {
                        TextEditor.this.setValue(value, true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                	needSelectAll = selectOnFocus;
                }
            }
        });
        impl.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				try {
					switch (event.getCode()) {
					// ENTER commits before focus moves, so the value is stored before the next
					// component or keyEnter sees it. keyEnter needs setHandler to have been
					// called; any throwable from these steps is printed and shown in an exception
					// dialog tied to impl.
					case ENTER:
						{
							TextEditor.this.setValue(getControlValue(), true);
							if (!holdFocus) {
								focusManager.requestNextFocus();
							} else {
								TextEditor.this.requestFocus();
							}
							keyEnter();
							event.consume();
						}
						break;
					case TAB:
						// TAB moves focus on without committing here; the blur listener commits
						// when focus leaves.
						focusManager.requestNextFocus();
						event.consume();
						break;
					default:break;
					}
				} catch (Throwable e) {
					e.printStackTrace();
					ExceptionDialog.showException(impl, e);
				}
			}
		});
        // The layers are built after the listeners are attached to impl; warpedImpl is the
        // outermost.
        wrapper = new EnhancedTextField(impl);
		warpedImpl = new ControlWrap(wrapper);
    }

	@Override
	public Node toNode() {
		return warpedImpl;
	}

	@Override
	public int getComponentType() {
		return 215;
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
		// Size limits go to the wrapper, so they bound the whole field including the wrapper's
		// additions.
		wrapper.setMaxWidth(maxWidth);
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		wrapper.setMaxHeight(maxHeight);
	}
	
	public void setPromptText(String promptText) {
		impl.setPromptText(promptText);
	}

	public void setHoldFocus(boolean holdFocus) {
		this.holdFocus = holdFocus;
	}
	
	public void setCaseType(int CaseType) {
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

	public Object getControlValue() {
		return impl.getText();
	}
	
	@Override
	protected void setControlValue(Object value) {
		// The argument is ignored; the text is refilled from the unit data caption.
		impl.setText(unitData.getCaption());
	}

	@Override
	public Object getValue() {
		// Returns the unit data value, while getText returns the live text, which can differ until
		// a commit.
		return unitData.getValue();
	}

	public String getStringValue() {
		return unitData.getCaption();
	}

	@Override
	public String getText() {
		return impl.getText();
	}

	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		impl.setVisible(b);
		impl.requestLayout();
	}
	
	public void setEnable(boolean b) {
		// Enabling goes to three places: the base state, editability of the text, and the
		// wrapper's own enable.
		super.impl_setEnable(b);
		impl.setEditable(b);
		wrapper.setEnable(b);
	}
	
	public void setHandler(ITextEditorHandler handler) {
		this.handler = handler;
	}
	
	public void keyEnter() {
		// Runs last in the ENTER path, after the commit and the focus move.
		handler.keyEnter(this);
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

	public void setShowIcon(boolean showIcon) {
		wrapper.setShowPreIcon(showIcon);
	}
	
	public void setPreIcon(Image icon) {
		wrapper.setPreIcon(icon);
	}
	
	public void setShowEmbedText(boolean showEmbedText) {
		wrapper.setShowEmbedText(showEmbedText);
	}
	
	public void setEmbedText(String embedText) {
		wrapper.setEmbedText(embedText);
	}

	public void setSelectOnFocus(boolean b) {
		selectOnFocus = b;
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
		// setStyle replaces the whole inline style: null or empty clears it, and a color such as
		// red becomes -fx-text-fill:red.
		if (color == null || color.isEmpty()) {
			impl.setStyle("");
		} else {
			impl.setStyle("-fx-text-fill:" + color);
		}
	}

	@Override
	public void setBackColor(String color) {
		// Color.web parses the string; null or empty leaves the background unchanged.
		if(color == null || color.isEmpty()) {
		} else {
			impl.setBackground(new Background(new BackgroundFill(Color.web(color), null, null)));
		}
	}
	
}
