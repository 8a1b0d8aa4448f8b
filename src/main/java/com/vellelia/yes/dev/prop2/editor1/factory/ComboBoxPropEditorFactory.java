/*
 * Creates a ComboBoxEditor over one item source given at construction and binds it to its target
 * before returning it. newEditor calls eventHandler with the object and property, so each editor
 * is tied to the pair it was made for, and the order matters because the editor must exist first.
 */
package com.vellelia.yes.dev.prop2.editor1.factory;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor;
import com.vellelia.yes.dev.prop2.editor1.ComboBoxEditor;
import com.vellelia.yes.dev.prop2.propitem.IPropertyItem;

public class ComboBoxPropEditorFactory implements IPropertyEditorFactory {
    private IPropertyItem items = null;

    public ComboBoxPropEditorFactory(IPropertyItem items) {
        this.items = items;
    }

    @Override
    public AbstractPropEditor newEditor(IPropertyObject obj, Property prop) {
        ComboBoxEditor comboBox = new ComboBoxEditor(this.items);
        comboBox.eventHandler(obj, prop);
        return comboBox;
    }

    public IPropertyItem getItems() {
        return items;
    }
}
