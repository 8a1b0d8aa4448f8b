/*
 * Connects one property-grid entry to the CSS class text of a check list box, fetching the
 * properties object afresh on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

/**
 * Binds the check list box's CSS class text; a null value throws at the direct toString call.
 */
final class CheckListBoxCssClassProperty extends AbstractObjectProperty
{
    CheckListBoxCssClassProperty(IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject)
    {
        super(iPropertyEditorFactory, iPropertyObject);
    }

    /**
     * Any non-null value is stored as its toString text, so an Integer 5 is written as "5".
     */
    public final void setValue(Object newValue)
    {
        ((MetaCheckListBoxProperties)getProperties(this.o)).setCssClass(newValue.toString());
    }

    public final Object getValue()
    {
        // Returned as stored, without conversion.
        return ((MetaCheckListBoxProperties)getProperties(this.o)).getCssClass();
    }
}
