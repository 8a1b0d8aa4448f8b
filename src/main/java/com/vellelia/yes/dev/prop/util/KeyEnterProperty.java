/*
 * Binds a password editor's Enter-key script to the property sheet. Empty scripts are turned into
 * null, so clearing the editor removes the handler instead of leaving an empty script in place.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;

final class KeyEnterProperty
extends AbstractObjectProperty {
    KeyEnterProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
        super(propertyEditorFactory, propertyObject);
    }

    /**
     * Keeps a script only if it has content; otherwise it stores null.
     */
    @Override
    public final void setValue(Object object) {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // A null value clears the handler.
        if (object == null) {
            metaPasswordEditorProperties.setKeyEnter(null);
        } else {
            // Any non-null value must be a MetaBaseScript; any other type raises
            // ClassCastException.
            MetaBaseScript metaBaseScript = (MetaBaseScript)object;
            String content = metaBaseScript.getContent();
            // A script whose content is null or "" is stored as null, so this setter never stores
            // a script with empty content.
            if (content == null || content.isEmpty()) {
                metaPasswordEditorProperties.setKeyEnter(null);
            } else {
                metaPasswordEditorProperties.setKeyEnter(metaBaseScript);
            }
        }
    }

    @Override
    public final Object getValue() {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // Returns the stored script, or null when no handler is set.
        return metaPasswordEditorProperties.getKeyEnter();
    }
}
