/*
 * Exposes a check list box's item collection as a property. setValue stores a
 * MetaListBoxItemCollection or clears the items on null, getValue hands back the stored
 * collection, and toString flattens it into text for display.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

final class CheckListBoxItemsProperty extends AbstractObjectProperty
{
    CheckListBoxItemsProperty(IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject)
    {
        super(iPropertyEditorFactory, iPropertyObject);
    }

    public final void setValue(Object newValue)
    {
        // Null clears the items; any other value must be a MetaListBoxItemCollection or the cast
        // throws.
        if (newValue == null)
        {
            ((MetaCheckListBoxProperties)getProperties(this.o)).setItems(null);
        }
        else
        {
            ((MetaCheckListBoxProperties)getProperties(this.o)).setItems((MetaListBoxItemCollection)newValue);
        }
    }

    public final Object getValue()
    {
        return ((MetaCheckListBoxProperties)getProperties(this.o)).getItems();
    }

    /**
     * Appends the key, caption and value of each item in order, each followed by a semicolon. For
     * items (A, Apple, 1) and (B, Pear, 2) the result is "A;Apple;1;B;Pear;2;", and when there is
     * no collection it is an empty string.
     */
    public final String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        MetaListBoxItemCollection metaListBoxItemCollection = ((MetaCheckListBoxProperties)getProperties(this.o)).getItems();
        if (metaListBoxItemCollection != null)
        {
            for (int i = 0; i < metaListBoxItemCollection.size(); i++)
            {
                MetaDefaultItem metaDefaultItem = metaListBoxItemCollection.get(i);
                stringBuilder.append(metaDefaultItem.getKey()).append(";");
                stringBuilder.append(metaDefaultItem.getCaption()).append(";");
                stringBuilder.append(metaDefaultItem.getValue()).append(";");
            }
        }
        return stringBuilder.toString();
    }
}
