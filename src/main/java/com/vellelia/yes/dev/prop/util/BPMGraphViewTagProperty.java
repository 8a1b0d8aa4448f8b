/*
 * Lets a property editor read and write the view tag held in the MetaBPMGraphProperties object
 * that getProperties(o) returns. Both methods cast that result, so it must be of that type.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaBPMGraphProperties;

final class BPMGraphViewTagProperty extends AbstractObjectProperty {
    BPMGraphViewTagProperty(IPropertyEditorFactory factory, IPropertyObject o) {
        super(factory, o);
    }

    /**
     * The incoming value must be non-null, because its toString() text is exactly what gets stored
     * as the view tag.
     */
    @Override
    public void setValue(Object value) {
        ((MetaBPMGraphProperties) getProperties(o)).setViewTag(value.toString());
    }

    @Override
    public Object getValue() {
        return ((MetaBPMGraphProperties) getProperties(o)).getViewTag();
    }
}
