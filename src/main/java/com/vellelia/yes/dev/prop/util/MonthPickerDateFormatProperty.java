/*
 * Connects one property-grid entry to the month picker's date format, writing the converted text
 * and reading the stored string back unchanged.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMonthPickerProperties;

/**
 * Binds the month picker's date format string to the property grid, using TypeConvertor.toString
 * rather than a direct toString call.
 */
final class MonthPickerDateFormatProperty extends AbstractObjectProperty
{
    /**
     * Keeps no fields; both accessors look up the properties object through getProperties(this.o)
     * each time.
     */
    MonthPickerDateFormatProperty(IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject)
    {
        super(iPropertyEditorFactory, iPropertyObject);
    }

    public final void setValue(Object newValue)
    {
        ((MetaMonthPickerProperties)getProperties(this.o)).setDateFormat(TypeConvertor.toString(newValue));
    }

    public final Object getValue()
    {
        // The cast throws ClassCastException when the properties object is not a
        // MetaMonthPickerProperties.
        return ((MetaMonthPickerProperties)getProperties(this.o)).getDateFormat();
    }
}
