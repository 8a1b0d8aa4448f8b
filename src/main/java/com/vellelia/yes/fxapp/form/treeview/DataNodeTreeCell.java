/*
 * Tree cell whose DataNode lives in an ObjectProperty. getPropertyValue returns that property for
 * a column's value factory, and getValue unwraps it.
 */
package com.vellelia.yes.fxapp.form.treeview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class DataNodeTreeCell extends TreeCell {

	private ObjectProperty<DataNode> value = null;

	public DataNodeTreeCell() {
		super();
	}

	public DataNodeTreeCell(DataNode value) {
		this.setPropertyValue(value);
	}

	@Override
	public void setPropertyValue(Object value) {
		// Each call creates a new property instead of updating the old one, so anything bound to
		// the earlier property sees no change.
		this.value = new SimpleObjectProperty<DataNode>((DataNode) value);
	}

	@Override
	public Object getValue() {
		// Null until setPropertyValue has run, as with the no-argument constructor.
		return this.value == null ? null : this.value.getValue();
	}

	@Override
	public Object getPropertyValue() {
		return this.value;
	}

}
