/*
 * Keeps one cell's DataNode inside an observable property, which the column value factory hands to
 * the tree table.
 */
package com.vellelia.yes.dev.fxext.treeview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class DataNodeTreeCell extends TreeCell
{
    private ObjectProperty<DataNode> value = null;
    
    public DataNodeTreeCell()
    {
        
    }
    
    public DataNodeTreeCell(DataNode value)
    {
        setPropertyValue(value);
    }
    
    @Override
    public void setPropertyValue(Object value)
    {
        // Each call wraps the value in a new property, so anything still holding the previous
        // property keeps the old value; a non-DataNode argument throws ClassCastException.
        this.value = new SimpleObjectProperty<DataNode>((DataNode)value);
    }
    
    @Override
    public Object getValue()
    {
        // Before any value is set the property is null, so both getters return null.
        if (this.value == null) {
            return null;
        }
        return this.value.getValue();
    }
    
    @Override
    public Object getPropertyValue()
    {
        return this.value;
    }

}
