/*
 * Binds a password editor's focus script to the property sheet. Empty scripts are turned into
 * null, so clearing the editor removes the handler rather than keeping a script with no content.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;

final class OnFocusProperty2
extends AbstractObjectProperty {
    OnFocusProperty2(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
        super(propertyEditorFactory, propertyObject);
    }

    /**
     * Keeps the incoming script only when it has text; otherwise it stores null.
     */
    @Override
    public final void setValue(Object object) {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // A null value clears the focus handler.
        if (object == null) {
            metaPasswordEditorProperties.setOnFocus(null);
        } else {
            // A non-null value must be a MetaBaseScript; any other type raises ClassCastException.
            MetaBaseScript metaBaseScript = (MetaBaseScript)object;
            String content = metaBaseScript.getContent();
            // Content that is null or "" counts as no script, so this setter never stores an empty
            // one.
            if (content == null || content.isEmpty()) {
                metaPasswordEditorProperties.setOnFocus(null);
            } else {
                metaPasswordEditorProperties.setOnFocus(metaBaseScript);
            }
        }
    }

    @Override
    public final Object getValue() {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // Returns the stored script, or null when none is set.
        return metaPasswordEditorProperties.getOnFocus();
    }
}
