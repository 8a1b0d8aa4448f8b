/*
 * Connects one property-grid entry to the time picker's seconds flag: setValue stores the result
 * of TypeConvertor.toBoolean, and getValue returns isSecond as read.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimePickerProperties;

/**
 * Binds the time picker's seconds flag to the property grid; the value passes through
 * TypeConvertor.toBoolean rather than being cast.
 */
final class TimePickerSecondProperty extends AbstractObjectProperty
{
    TimePickerSecondProperty(IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject)
    {
        super(iPropertyEditorFactory, iPropertyObject);
    }

    /**
     * The properties object is fetched again on each call, so a change made through another path
     * shows up on the next getValue.
     */
    public final void setValue(Object newValue)
    {
        ((MetaTimePickerProperties)getProperties(this.o)).setSecond(TypeConvertor.toBoolean(newValue));
    }

    public final Object getValue()
    {
        // The cast throws ClassCastException for any properties object that is not a
        // MetaTimePickerProperties.
        return ((MetaTimePickerProperties)getProperties(this.o)).isSecond();
    }
}
