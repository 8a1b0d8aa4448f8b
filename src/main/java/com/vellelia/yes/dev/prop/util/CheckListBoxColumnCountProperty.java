/*
 * Connects one property-grid entry to the column count of a check list box. Input is converted
 * with TypeConvertor.toInteger, and the stored count is read back with no conversion.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

/**
 * Binds the check list box's column count to the property grid, passing the value through
 * TypeConvertor.toInteger.
 */
final class CheckListBoxColumnCountProperty extends AbstractObjectProperty
{
    CheckListBoxColumnCountProperty(IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject)
    {
        super(iPropertyEditorFactory, iPropertyObject);
    }

    /**
     * The properties object is fetched again on every call, so nothing is cached between setValue
     * and getValue.
     */
    public final void setValue(Object newValue)
    {
        ((MetaCheckListBoxProperties)getProperties(this.o)).setColumnCount(TypeConvertor.toInteger(newValue));
    }

    public final Object getValue()
    {
        // Returned as stored, with no conversion back to text.
        return ((MetaCheckListBoxProperties)getProperties(this.o)).getColumnCount();
    }
}
