/*
 * Describes a date picker control as form metadata. Its date format, date-only flag, edit type and
 * prompt text are stored on a MetaDatePickerProperties object that the accessors read and write
 * through, and setProperties swaps that object out.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;

public class MetaDatePicker extends MetaComponent {
	public static final String TAG_NAME = "DatePicker";

	/**
	 * The field initializer calls newProperties(), so a subclass in the same package that
	 * overrides it chooses the properties object. That override runs before the subclass's own
	 * field initializers.
	 */
	protected MetaDatePickerProperties properties = newProperties();

	public void setDateFormat(String dateFormat) {
		this.properties.setDateFormat(dateFormat);
	}

	public String getDateFormat() {
		return this.properties.getDateFormat();
	}

	public void setOnlyDate(boolean isOnlyDate) {
		this.properties.setOnlyDate(isOnlyDate);
	}

	public boolean isOnlyDate() {
		return this.properties.isOnlyDate();
	}

	public int getEditType() {
		return this.properties.getEditType();
	}

	public void setEditType(int editType) {
		this.properties.setEditType(editType);
	}

	public String getPromptText(){
		return this.properties.getPromptText();
	}

	public void setPromptText(String promptText){
		this.properties.setPromptText(promptText);
	}

	public String getTagName() {
		return TAG_NAME;
	}

	public int getControlType() {
		return 205;
	}

	public AbstractMetaObject clone() {
		// The copy gets a clone of this picker's properties. clone is called on them directly, so
		// properties must be non-null.
		MetaDatePicker newObject = (MetaDatePicker)super.clone();
		newObject.setProperties((MetaDatePickerProperties)(this.properties.clone()));
		return newObject;
	}
	
	public AbstractMetaObject newInstance() {
		return new MetaDatePicker();
	}

	public MetaDatePickerProperties getProperties(){
		return this.properties;
	}

	public void setProperties(AbstractMetaObject properties){
		// Casting setter: other object types throw ClassCastException, and null is stored as is.
		this.properties = (MetaDatePickerProperties)properties;
	}

	/**
	 * Package-private factory used by the field initializer; it returns default properties.
	 */
	MetaDatePickerProperties newProperties(){ return new MetaDatePickerProperties(); }
}
