/*
 * Converts between DataNode and cell text: display uses the node's text, and edited text becomes a
 * new DataNode.
 */
package com.vellelia.yes.fxapp.form.treeview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.util.StringConverter;

final class DataNodeStringConverter extends StringConverter<DataNode> {
	
	private TextFieldTreeColumn column;
	
    DataNodeStringConverter(TextFieldTreeColumn column) {
    	this.column = column;
    }

    @Override public DataNode fromString(String string) {
        // The string fills both constructor arguments, so "abc" gives new DataNode("abc","abc").
        return new DataNode(string,string);
    }

    @Override public String toString(DataNode node) {
        if (node == null) {
            return null;
        }
        return node.getText();
    }
    
}
