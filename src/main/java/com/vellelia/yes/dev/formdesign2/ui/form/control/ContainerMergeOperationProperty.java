/*
 * Exposes a container's merge-operation flag as a designer property. setValue parses the editor's
 * text into a boolean for the MetaContainer cast from o.getMetaObject(), and getValue returns the
 * stored flag.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;

final class ContainerMergeOperationProperty extends BaseComponentProperty {

    @SuppressWarnings("unused")
    private DesignContainer2 container;

    ContainerMergeOperationProperty(DesignContainer2 container, IPropertyEditorFactory factory,
            BaseDesignComponent2 designcomponent) {
        super(factory, designcomponent);
        this.container = container;
    }

    /**
     * Boolean.parseBoolean accepts only "true", ignoring case, as true; any other text, such as
     * "on", stores false. A null value throws NullPointerException in toString().
     */
    @Override
    public final void setValue(Object value) {
        ((MetaContainer) o.getMetaObject()).setMergeOperation(Boolean.parseBoolean(value
                .toString()));
    }

    @Override
    public final Object getValue() {
        return ((MetaContainer) o.getMetaObject()).isMergeOperation();
    }

}
