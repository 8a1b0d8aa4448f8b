/*
 * Edits a container's style as text. getValue converts the MetaContainer's stored style to a
 * string with ContainerStyle.toString, and setValue turns the editor's text back into a style with
 * ContainerStyle.parse. The editor and the metadata exchange the style only through that string
 * form.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.ContainerStyle;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;

final class ContainerStyleProperty extends BaseComponentProperty {

    @SuppressWarnings("unused")
    private DesignContainer2 container;

    ContainerStyleProperty(DesignContainer2 container, IPropertyEditorFactory factory,
            BaseDesignComponent2 designcomponent) {
        super(factory, designcomponent);
        this.container = container;
    }

    /**
     * The value must be non-null, since its toString() text is handed to ContainerStyle.parse.
     */
    @Override
    public final void setValue(Object value) {
        ((MetaContainer) o.getMetaObject()).setStyle(
                ContainerStyle.parse(value.toString()));
    }

    @Override
    public final Object getValue() {
        return ContainerStyle.toString(((MetaContainer) o.getMetaObject()).getStyle());
    }

}
