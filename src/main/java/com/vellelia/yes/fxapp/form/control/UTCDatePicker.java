/*
 * Date-picker form component that keeps a CxDatePicker in step with the component's bound value,
 * wrapping it in a ControlWrap that draws error text and the required mark. A date picked in the
 * popup arrives through editValueProperty and is committed with setValue(..., true), and typed
 * text is parsed with DateUtil.getDate when the editor loses focus. In the other direction,
 * setControlValue pushes a Date, or the parsed caption, into the picker. ENTER and TAB move focus
 * onward through focusManager. setOnlyDate casts the behavior, which createBehavior builds as a
 * UTCDateBaseBehavior.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxDatePicker;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.behavior.UTCDateBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.Date;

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

public class UTCDatePicker extends BaseComponent {
	/**
	 * Package-private picker; its editor and value are driven by the listeners set up in the
	 * constructor.
	 */
	CxDatePicker impl = null;
	
	/**
	 * Node returned by toNode; it also shows the error text and the required flag.
	 */
	private ControlWrap warpedImpl = null;
	
	public UTCDatePicker(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		
		impl = new CxDatePicker();
		
		// A change of the picker's edit value is committed with event firing on. Any failure is
		// printed and then shown in an ExceptionDialog tied to the picker.
		impl.editValueProperty().addListener(new ChangeListener<Date>() {
			@Override
			public void changed(ObservableValue<? extends Date> observable, Date oldValue, Date newValue) {
				try {
					setValue(newValue, true);
				} catch (java.lang.Throwable e) {
					e.printStackTrace();
	
					ExceptionDialog.showException(impl, e);
				}
			}
		});

		warpedImpl = new ControlWrap(impl);

		// Acts only when focus is lost (oldValue true). Text equal to the current caption is
		// skipped, so an unchanged display is not parsed again. Other non-empty text is parsed and
		// committed, and empty text clears the value. A parse failure is only printed, so setValue
		// is not called and the value stays as it was.
		impl.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (oldValue) {
					String text = impl.getEditor().getText();
					try {
						String caption = unitData.getCaption();
						if (!text.equalsIgnoreCase(caption) && text.length() > 0) {
							Date d = DateUtil.getDate(text);
							setValue(d, true);
						}else if(text.isEmpty()){
							setValue(null, true);
						}						
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});

		impl.getEditor().setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				// ENTER and TAB are consumed so they go no further, and focus passes to the next
				// component.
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

		// Marks this component as the focus owner in focusManager when the editor is clicked.
		impl.getEditor().setOnMousePressed(new EventHandler<MouseEvent>() {//鼠标按下时
			@Override
			public void handle(MouseEvent event) {
				focusManager.setFocusOwner(UTCDatePicker.this);
			}
		});
	}

	@Override
	public Node toNode() {
		return warpedImpl;
	}
	
	public CxDatePicker getDatePickerImpl() {
		return this.impl;
	}
	
	@Override
	public int getComponentType() {
		return 254;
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
		// A Date goes straight to the picker. Any other value falls back to the caption: null or
		// empty clears the picker, and otherwise the caption is parsed. A parse failure prints the
		// trace and leaves the picker unchanged.
		if(value instanceof Date){
			impl.setValue((Date)value);
		}else{
			String caption = unitData.getCaption();
			if (caption == null || caption.isEmpty()) {
				impl.setValue(null);
			} else {
				try {
					Date d = DateUtil.getDate(caption);
					impl.setValue(d);
				} catch (java.lang.Throwable e) {
					e.printStackTrace();
				}
			}
		}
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
		// Reads the bound value from unitData rather than from the picker; getControlValue reads
		// the picker's Date instead.
		return unitData.getValue();
	}
	
	public Object getControlValue(){
		Date dateTime = impl.getValue();
		return dateTime;

	}

	public String getStringValue() {
		return impl.getEditor().getText();
	}

	@Override
	public String getText() {
		return impl.getEditor().getText();
	}

	@Override
	public void setVisible(boolean b) {
		// Sets both the component state and the picker's own visibility, then asks for a layout
		// pass so the surrounding layout is recomputed.
		super.impl_setVisible(b);
		impl.setVisible(b);
		impl.requestLayout();
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		impl.setDisable(!b);
	}
	
	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {

	}

	@Override
	public void setError(boolean flag, String error) {
		super.impl_setError(flag, error);
		warpedImpl.setErrorText(flag,error);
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
		warpedImpl.setRequiredFlag(flag);

	}	
	
	public void setOnlyDate(boolean isOnlyDate){
		impl.setOnlydate(isOnlyDate);
		// The cast relies on behavior being the UTCDateBaseBehavior that createBehavior returns.
		// The picker and the behavior get the same only-date flag.
		UTCDateBaseBehavior dateBehavior = (UTCDateBaseBehavior)behavior;
		dateBehavior.setOnlyDate(isOnlyDate);
	}

	public void repaint() {
		impl.requestLayout();
	}

	@Override
	public void requestFocus() {
		super.requestFocus();
		impl.getEditor().requestFocus();
	}
	
	@Override
	protected IUnitBehavior createBehavior() {
		return new UTCDateBaseBehavior(site.getVE());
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
		// A non-empty color becomes an inline -fx-text-fill style. Null or empty resets the
		// editor's whole inline style, which also drops any other inline rules set on it.
		if(color!=null && !color.isEmpty()){
			impl.getEditor().setStyle("-fx-text-fill:"+color);
		}else{
			impl.getEditor().setStyle("");
		}
	}

	@Override
	public void setBackColor(String color) {
		// Color.web parses the string, so it accepts names and hex forms. A null or empty color
		// leaves the current background in place.
		if(color!=null && !color.isEmpty()){
			impl.getEditor().setBackground(new Background(
				     new BackgroundFill(Color.web(color), null, null)));
		}
	}
}
