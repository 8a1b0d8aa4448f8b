/*
 * Lets the designer edit a container's default form key as plain text. The key is written to and
 * read from the MetaContainer cast from o.getMetaObject(), with no conversion beyond toString().
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;

final class ContainerDefaultFormKeyProperty extends BaseComponentProperty {

    @SuppressWarnings("unused")
    private DesignContainer2 container;

    ContainerDefaultFormKeyProperty(DesignContainer2 container, IPropertyEditorFactory factory,
            BaseDesignComponent2 designcomponent) {
        super(factory, designcomponent);
        this.container = container;
    }

    /**
     * The value is stored as its toString() text, so a non-null value is required; null throws
     * NullPointerException before the container is touched.
     */
    @Override
    public final void setValue(Object value) {
        ((MetaContainer) o.getMetaObject()).setDefaultFormKey(value.toString());
    }

    @Override
    public final Object getValue() {
        return ((MetaContainer) o.getMetaObject()).getDefaultFormKey();
    }

}
