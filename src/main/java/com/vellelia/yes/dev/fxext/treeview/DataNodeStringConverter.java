/*
 * Converts a DataNode to and from the text of an editable tree-table cell; display uses the node's
 * text, or null for a null node.
 */
package com.vellelia.yes.dev.fxext.treeview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.util.StringConverter;

final class DataNodeStringConverter extends StringConverter<DataNode>
{
    private TextFieldTreeColumn column;
    
    DataNodeStringConverter(TextFieldTreeColumn column) {
        super();
        this.column = column;
    }

    @Override
    public final DataNode fromString(String string) {
        // Typed text becomes a new node, with the string passed as both constructor arguments.
        return new DataNode(string, string);
    }

    @Override
    public final String toString(DataNode object) {
        final DataNode value = object;
        return value == null ? null : value.getText();
    }
}
