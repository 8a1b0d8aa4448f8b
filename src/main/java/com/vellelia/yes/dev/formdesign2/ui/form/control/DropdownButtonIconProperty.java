/*
 * Exposes a dropdown button's icon string to the property grid. Both setValue and getValue reach
 * the same properties object through getProperties on the component's meta object, so a read
 * returns what the last write stored.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownButtonProperties;

/**
 * Binds a dropdown button's icon to the property grid. It goes through getProperties and casts the
 * result to MetaDropdownButtonProperties.
 */
final class DropdownButtonIconProperty extends BaseComponentProperty {

    @SuppressWarnings("unused")
    private DesignDropdownButton2 button;

    DropdownButtonIconProperty(DesignDropdownButton2 button, IPropertyEditorFactory factory,
            BaseDesignComponent2 designcomponent) {
        super(factory, designcomponent);
        this.button = button;
    }

    /**
     * Stores value.toString(), so a null value throws instead of clearing the icon.
     */
    @Override
    public final void setValue(Object value) {
        ((MetaDropdownButtonProperties) (Object) getProperties(o.getMetaObject()))
                .setIcon(value.toString());
    }

    @Override
    public final Object getValue() {
        // Casting through Object lets this compile whatever getProperties declares; an object of
        // another type fails at runtime with ClassCastException.
        return ((MetaDropdownButtonProperties) (Object) getProperties(o.getMetaObject()))
                .getIcon();
    }

}
