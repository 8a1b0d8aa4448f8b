/*
 * Tree cell holding one DataNode in an ObjectProperty, which TreeCellValueFactory hands to the
 * table as the cell's observable value.
 */
package com.vellelia.yes.fxapp.form.treeview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class DataNodeTreeCell extends TreeCell{
	
	private ObjectProperty<DataNode> value = null;
	
	public DataNodeTreeCell(){};
	
	public DataNodeTreeCell(DataNode dataNode){
		setPropertyValue(dataNode);
	};

	@Override
	public void setPropertyValue(Object value) {
		// Each call creates a new property instead of setting the old one's value, so anything
		// bound to the earlier property keeps seeing the earlier node.
		this.value = new SimpleObjectProperty<DataNode>((DataNode)value);
	}
	
	@Override
	public Object getValue(){
		if (value == null) {
			return null;
		} else {
			return this.value.getValue();
		}
	}

	@Override
	public Object getPropertyValue() {
		return this.value;
	}

}
