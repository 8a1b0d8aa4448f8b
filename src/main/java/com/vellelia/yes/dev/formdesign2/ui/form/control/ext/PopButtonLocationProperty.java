/*
 * Exposes a pop button's location to the property editor as text: setValue parses the incoming
 * string with PopButtonLocationType.parse and stores the result, while getValue turns the stored
 * location back through PopButtonLocationType.toString, so the editor sees the form parse accepts.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.PopButtonLocationType;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPopButtonProperties;

/**
 * Property adapter for where the pop button sits, shown to the editor as a string.
 */
final class PopButtonLocationProperty extends AbstractObjectProperty {
    PopButtonLocationProperty(IPropertyEditorFactory factory, IPropertyObject propertyObject) {
        super(factory, propertyObject);
    }

    /**
     * A null value throws from the direct toString call and leaves the location unchanged.
     */
    @Override
    public final void setValue(Object value) {
        ((MetaPopButtonProperties)this.getProperties(this.o)).setLocation(PopButtonLocationType.parse(value.toString()));
    }

    @Override
    public final Object getValue() {
        MetaPopButtonProperties properties = (MetaPopButtonProperties)this.getProperties(this.o);
        return PopButtonLocationType.toString(properties.getLocation());
    }
}
