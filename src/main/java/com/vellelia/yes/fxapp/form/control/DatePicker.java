/*
 * Binds a CxDatePicker to a date field held in unitData and gives it a DateBaseBehavior. Values
 * reach the field along two paths, and both go through setValue: a change of the picker's edit
 * value, and editor text that is committed on focus loss and parsed by DateUtil.getDate.
 * setControlValue copies the stored date and caption back into the picker. ENTER, TAB and mouse
 * presses connect the editor to the shared focusManager. A ControlWrap around the picker shows
 * error text and the required mark.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxDatePicker;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.behavior.DateBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.Date;
import java.util.Locale;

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

public class DatePicker extends BaseComponent {
	CxDatePicker impl = null;
	private ControlWrap warpedImpl = null;

	@SuppressWarnings("unchecked")
	public DatePicker(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		impl = new CxDatePicker();
		// Every change of the edit value is written to the field; a failure is printed and shown
		// in an exception dialog anchored to the picker.
		impl.editValueProperty().addListener( new ChangeListener<Date>() {
			@Override
			public void changed(ObservableValue<? extends Date> observable, Date oldValue, Date newValue) {
				try {
					setValue(newValue, true);
				} catch (Throwable e) {
					e.printStackTrace();
					ExceptionDialog.showException(impl,e);
				}				
			}
		});
		warpedImpl = new ControlWrap(impl);
		impl.getEditor().focusedProperty().addListener( (ChangeListener<Boolean>) ( observable, oldValue, newValue) -> {
			// Acts on focus loss only. Text equal to the stored caption is skipped, so leaving the
			// editor untouched writes nothing; other text is parsed and written, and errors are
			// only printed.
			if( oldValue ){
				String text = impl.getEditor().getText();
				try {

					String caption = unitData.getCaption();
					if(!text.equals(caption)){
						Date d = DateUtil.getDate(text);
						setValue(d,true);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}				
			}
		});
		impl.getEditor().setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				// ENTER and TAB move focus to the next component and are consumed; other keys
				// reach the editor.
				switch (event.getCode()) {
				case ENTER:
				case TAB:
					focusManager.requestNextFocus();
					event.consume();
					return;
				default:
					return;
				}
			}
		});
		impl.getEditor().setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				focusManager.setFocusOwner(DatePicker.this);
			}
		});
	}
	
	@Override
	public Node toNode() {
		return warpedImpl;
	}
	
	public CxDatePicker getDatePickerImpl(){
		return impl;
	}
	
	@Override
	public int getComponentType() {
		return 205;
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
	
	/**
	 * Reads unitData, not the argument: the stored value must be a Date or null for the cast, and
	 * the editor shows the stored caption.
	 */
	@Override
	protected void setControlValue(Object value){
		impl.setValue((Date) unitData.getValue());
		impl.getEditor().setText(unitData.getCaption());
	}
	
	@Override
	public Object getValue() {
		return unitData.getValue();
	}
	
	/**
	 * Returns the picker's own date, whereas getValue reads the stored field value.
	 */
	public Object getControlValue() {
		Date dateTime = impl.getValue();
		return dateTime;
	}
	
	public void setLocale(Locale locale){
		impl.setLocale(locale);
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
		super.impl_setVisible(b);
		impl.setVisible(b);
		impl.requestLayout();
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		impl.setDisable(!b);
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX,
			boolean repeatY) {

	}

	@Override
	public void setError(boolean flag,String error) {
		super.impl_setError(flag,error);
		warpedImpl.setErrorText(flag, error);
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

	/**
	 * The same flag goes to the picker and to the behavior, so that both treat values alike.
	 */
	public void setOnlyDate(boolean isOnlyDate) {
		impl.setOnlydate(isOnlyDate);
		DateBaseBehavior dateBehavior = (DateBaseBehavior)behavior;
		dateBehavior.setOnlyDate(isOnlyDate);
	}
	
	public void repaint() {
		impl.requestLayout();

	}
	
	/**
	 * Focus goes to the text editor, where the key and focus-loss handlers are attached.
	 */
	@Override
	public void requestFocus(){
		super.requestFocus();
		impl.getEditor().requestFocus();
	}

	@Override
	protected IUnitBehavior createBehavior() {
		return new DateBaseBehavior(site.getVE());
	}
	
	@Override
	public void setTip(String tip) {
		super.setTip(tip);
		impl_setTip(impl, tip);
	}
	
	public Object getOldValue(){
		 return unitData.getOldValue();
	}
	
	/**
	 * Replaces the editor's whole inline style with the text color; null or empty input clears the
	 * style.
	 */
	@Override
	public void setForeColor(String color) {
		if (color != null && !color.isEmpty()) {
			impl.getEditor().setStyle("-fx-text-fill:" + color);
		} else {
			impl.getEditor().setStyle("");
		}
	}
	
	/**
	 * Fills the editor background with the color parsed by Color.web; null or empty input leaves
	 * the current background unchanged.
	 */
	@Override
	public void setBackColor(String color) {
		if (color != null && !color.isEmpty()) {
			impl.getEditor().setBackground(
					new Background(new BackgroundFill[] { new BackgroundFill(Color.web(color), null, null) }));
		}
	}


}
