/*
 * ListCell holding a DataNode in an ObjectProperty that starts null; setPropertyValue casts its
 * argument to DataNode, so any other type throws ClassCastException, and the property is exposed
 * for binding.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class DataNodeListCell extends ListCell {
	
	private ObjectProperty<DataNode> value = null;
	
	public DataNodeListCell() {
		value = new SimpleObjectProperty<DataNode>(null);
	}

	@Override
	public void setPropertyValue(Object value) {
		this.value.setValue((DataNode)value);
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
