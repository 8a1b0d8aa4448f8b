/*
 * Adapts a CxDatePicker into a data-bound form component. The constructor builds the picker and
 * hooks listeners on its edit value and on its text editor's focus, key and mouse presses. It then
 * wraps the picker in a ControlWrap, which is the node given to layout and which also carries the
 * error text and required flag. setControlValue pushes the bound date and caption from unitData
 * into the picker, while getValue reads unitData and getControlValue reads the picker itself. Date
 * rules live in the DateBaseBehavior built by createBehavior, and setOnlyDate sets the same flag
 * on that behavior and on the picker.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxDatePicker;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.view.behavior.DateBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.Date;
import java.util.Locale;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class DatePicker extends BaseComponent  {
	
	 /**
	  * The inner picker. Size limits, visibility, enablement and layout requests go to it, and
	  * font and colors go to its editor, not to the wrapper.
	  */
	 CxDatePicker impl = null;
	 /**
	  * Node returned by toNode, which shows error text and the required flag around impl.
	  */
	 private ControlWrap warpedImpl = null; 
	
	 public DatePicker(IComponentSite impl, BaseComponent parent) {
		 super(impl, parent);
		 this.impl = new CxDatePicker();
		 // Each handler receives this component, so edits, focus changes, key presses and mouse
		 // presses in the picker are reported through it.
		 this.impl.editValueProperty().addListener(new DatePickerValueListener(this));
		 this.warpedImpl = new ControlWrap(this.impl);
		 this.impl.getEditor().focusedProperty().addListener(new DatePickerFocusListener(this));
		 this.impl.getEditor().setOnKeyPressed(new DatePickerKeyHandler(this));
		 this.impl.getEditor().setOnMousePressed(new DatePickerMouseHandler(this));
	 }
	 
	 @Override
	public Node toNode(){
		return this.warpedImpl;
	}
	
	
	public CxDatePicker getDatePickerImpl(){
		return this.impl;
	}

	@Override
	public int getComponentType() {
		return 205;
	}

	@Override
	public Dimension2D getPreferredSize(int height, int width) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public void setMaxWidth(double height) {
		this.impl.setMaxWidth(height);
	}

	@Override
	public void setMaxHeight(double height) {
		this.impl.setMaxHeight(height);
	}

	@Override
	protected void setControlValue(Object oldValue) {
		// The cast needs the bound value to be a Date or null, or it throws ClassCastException.
		// The editor text is set after the value, so the caption from unitData is what the editor
		// is left showing.
		impl.setValue((Date)unitData.getValue());
		impl.getEditor().setText(unitData.getCaption());
	}
	
	@Override
	public Object getValue() {
		// Returns the bound value. getControlValue returns what the picker holds, and the two may
		// differ.
		return unitData.getValue();
	}
	
	public Object getControlValue(){
		return this.impl.getValue();
	}
	
	public void setLocale(Locale value){
		this.impl.setLocale(value);
	}
	
	public String getStringValue() {
		return this.impl.getEditor().getText();
	}

	@Override
	public String getText() {
		return this.impl.getEditor().getText();
	}

	@Override
	public void setVisible(boolean value) {
		// The base state is updated first, then the picker is hidden or shown and a new layout is
		// requested.
		super.impl_setVisible(value);
		this.impl.setVisible(value);
		this.impl.requestLayout();
	}

	public void setEnable(boolean value) {
		super.impl_setEnable(value);
		this.impl.setDisable(!value);
	}

	@Override
	public void setBackgroundImage(Image image, int padding, boolean bx,
			boolean by) {
	}

	public void setError(boolean error, String errorInfo) {
		super.impl_setError(error, errorInfo);
		warpedImpl.setErrorText(error, errorInfo);
	}

	@Override
	public void setFont(Font font) {
		this.impl.getEditor().setFont(font);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
	}

	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}

	@Override
	public void setRequiredMark(boolean value) {
		super.setRequiredMark(value);
		this.warpedImpl.setRequiredFlag(value);
	}

	public void setOnlyDate(boolean value) {
		this.impl.setOnlydate(value);
		// The cast relies on the behavior being the DateBaseBehavior made by createBehavior. The
		// picker and the behavior get the same flag, so they agree on whether a time part is used.
		DateBaseBehavior behavior = (DateBaseBehavior) this.behavior;
		behavior.setOnlyDate(value);
	}

	public void repaint() {
        this.impl.requestLayout();
	}
	
	@Override
	public void requestFocus(){
		super.requestFocus();
		this.impl.getEditor().requestFocus();
	}
 
	@Override
	protected IUnitBehavior createBehavior() {
		return new DateBaseBehavior(this.site.getVE());
	}
	
	@Override
	public void setTip(String tipText){
		super.setTip(tipText);
		impl_setTip(impl, tipText);
	}

	public Object getOldValue() {
		return unitData.getOldValue();
	}

	@Override
	public void setForeColor(String foreColor) {
		if(foreColor != null && !foreColor.isEmpty()){	
			// setStyle replaces the editor's whole inline style, so only the text fill remains. A
			// null or empty color clears every inline style on the editor.
			this.impl.getEditor().setStyle("-fx-text-fill:"+foreColor);  
		}else{
			this.impl.getEditor().setStyle("");
		}
	}

	@Override
	public void setBackColor(String backColor) {
		// A null or empty color leaves the current background unchanged. Color.web throws
		// IllegalArgumentException on text it cannot parse.
		if(backColor != null && !backColor.isEmpty()){			
			this.impl.getEditor().setBackground(new Background(new BackgroundFill(Color.web(backColor), null, null)));
		}
	}

}
