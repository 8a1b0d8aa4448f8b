/*
 * Exposes a container's default flag as a designer property. setValue parses the editor's text
 * into a boolean for the MetaContainer cast from o.getMetaObject(), and getValue returns the
 * stored flag boxed as Boolean.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;

final class ContainerDefaultProperty extends BaseComponentProperty {

    @SuppressWarnings("unused")
    private DesignContainer2 container;

    ContainerDefaultProperty(DesignContainer2 container, IPropertyEditorFactory factory,
            BaseDesignComponent2 designcomponent) {
        super(factory, designcomponent);
        this.container = container;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE" sets the flag
     * while "yes" or "1" clear it.
     */
    @Override
    public final void setValue(Object value) {
        ((MetaContainer) o.getMetaObject()).setDefault(Boolean.parseBoolean(value.toString()));
    }

    @Override
    public final Object getValue() {
        return ((MetaContainer) o.getMetaObject()).isDefault();
    }

}
