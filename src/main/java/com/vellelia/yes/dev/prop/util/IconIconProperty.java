/*
 * Exposes the icon text of a MetaIconProperties object to a property editor. The edited value goes
 * through TypeConvertor.toString before setIcon, and the stored icon is read straight back.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaIconProperties;

final class IconIconProperty extends AbstractObjectProperty {
    IconIconProperty(IPropertyEditorFactory factory, IPropertyObject o) {
        super(factory, o);
    }

    @Override
    public void setValue(Object value) {
        ((MetaIconProperties) getProperties(o)).setIcon(TypeConvertor.toString(value));
    }

    /**
     * When getProperties(o) gives null, an empty string is shown instead of failing. setValue has
     * no such guard, so writing needs a non-null properties object.
     */
    @Override
    public Object getValue() {
        MetaIconProperties p = (MetaIconProperties) getProperties(o);
        return p == null ? "" : p.getIcon();
    }
}
