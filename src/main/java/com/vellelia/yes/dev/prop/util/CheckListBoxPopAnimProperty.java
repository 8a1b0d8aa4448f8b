/*
 * Stores a check list box's pop animation name in upper case. It uppercases on write and again on
 * read, so the editor sees upper-case text even for stored values that were set elsewhere.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

final class CheckListBoxPopAnimProperty extends AbstractObjectProperty
{
    CheckListBoxPopAnimProperty(IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject)
    {
        super(iPropertyEditorFactory, iPropertyObject);
    }

    public final void setValue(Object newValue)
    {
        ((MetaCheckListBoxProperties)getProperties(this.o)).setPopAnim(TypeConvertor.toString(newValue).toUpperCase());
    }

    public final Object getValue()
    {
        String popAnim = ((MetaCheckListBoxProperties)getProperties(this.o)).getPopAnim();
        // A missing animation stays null instead of failing in toUpperCase. For example, a stored
        // "fade" is returned as "FADE".
        return popAnim == null ? null : popAnim.toUpperCase();
    }
}
