/*
 * Edits the highlight background color string held in a component's MetaFormat. The format is
 * created on write and dropped again once all its settings are default.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;

final class HighlightBackColorProperty extends BaseComponentProperty {

    private BaseDesignComponent2 designComponent;


    HighlightBackColorProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 targetComponent) {
        super(propertyEditorFactory, targetComponent);
        this.designComponent = designComponent;
    }


    @Override
    public final void setValue(Object value) {
        MetaComponent metaComponent = ((MetaComponent) o.getMetaObject());

        MetaFormat metaFormat = metaComponent.ensureFormat();
        // value must be non-null, because toString is called on it; the text is stored as given.
        metaFormat.setHighlightBackColor(value.toString());
        // Dropping a format that holds only defaults leaves the component with no format object,
        // and getValue then reports an empty string.
        if (metaFormat.isDefault()) {
            metaComponent.setFormat(null);
        }
    }


    @Override
    public final Object getValue() {
        MetaComponent metaComponent = ((MetaComponent) o.getMetaObject());
        MetaFormat metaFormat = metaComponent.getFormat();
        if (metaFormat == null) {
            return "";
        }
        return metaFormat.getHighlightBackColor();
    }

}
