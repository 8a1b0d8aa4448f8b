/*
 * Maps the button's only-icon flag to a property editor, converting any incoming value to boolean
 * through TypeConvertor on write and returning the stored flag on read.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;

final class ButtonOnlyIconProperty extends AbstractObjectProperty
{
    ButtonOnlyIconProperty(IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject)
    {
        super(iPropertyEditorFactory, iPropertyObject);
    }

    public final void setValue(Object newValue)
    {
        ((MetaButtonProperties)getProperties(this.o)).setOnlyIcon(TypeConvertor.toBoolean(newValue));
    }

    public final Object getValue()
    {
        // The flag comes back as a boxed Boolean, since getValue returns Object.
        return ((MetaButtonProperties)getProperties(this.o)).isOnlyIcon();
    }
}
