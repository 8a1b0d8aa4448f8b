/*
 * Reads and writes the icon of a MetaLabelProperties object through setIcon and getIcon, storing
 * the edited value's toString() text.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;

final class LabelIconAltProperty extends AbstractObjectProperty {
    LabelIconAltProperty(IPropertyEditorFactory factory, IPropertyObject o) {
        super(factory, o);
    }

    @Override
    public void setValue(Object value) {
        ((MetaLabelProperties) getProperties(o)).setIcon(value.toString());
    }

    /**
     * Shows an empty string when getProperties(o) returns null. setValue has no such guard and
     * needs both a non-null properties object and a non-null value.
     */
    @Override
    public Object getValue() {
        MetaLabelProperties p = (MetaLabelProperties) getProperties(o);
        return p == null ? "" : p.getIcon();
    }
}
