/*
 * ListCell holding a boolean in a SimpleBooleanProperty that starts false; incoming values pass
 * through TypeConvertor.toBoolean, and the property itself is exposed for table binding.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

public class BooleanListCell extends ListCell {
	
	private BooleanProperty value = null;
	
	public BooleanListCell() {
		value = new SimpleBooleanProperty(false);
	}

	@Override
	public void setPropertyValue(Object value) {
		this.value.setValue(TypeConvertor.toBoolean(value));
	}

	@Override
	public Object getValue() {
		return value == null ? null : value.getValue();
	}

	@Override
	public Object getPropertyValue() {
		return value;
	}

}
