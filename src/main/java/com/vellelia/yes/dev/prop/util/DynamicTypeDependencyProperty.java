/*
 * Reads and writes the type dependency string of a dynamic control's properties. Unlike the other
 * properties here, it takes only the property object and passes a null editor factory to the
 * superclass.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDynamicProperties;

final class DynamicTypeDependencyProperty extends AbstractObjectProperty
{
    DynamicTypeDependencyProperty(IPropertyObject iPropertyObject)
    {
        super((IPropertyEditorFactory)null, iPropertyObject);
    }

    /**
     * The value is stored through toString, so it must not be null.
     */
    public final void setValue(Object newValue)
    {
        ((MetaDynamicProperties)getProperties(this.o)).setTypeDependency(newValue.toString());
    }

    public final Object getValue()
    {
        return ((MetaDynamicProperties)getProperties(this.o)).getTypeDependency();
    }
}
