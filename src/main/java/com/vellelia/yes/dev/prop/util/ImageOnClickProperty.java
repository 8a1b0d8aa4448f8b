/*
 * Edits the click script of a MetaImageProperties object. setValue stores the given MetaBaseScript
 * only when it carries text and otherwise clears the handler, and getValue returns whatever script
 * is stored.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;

final class ImageOnClickProperty extends AbstractObjectProperty {
    ImageOnClickProperty(IPropertyEditorFactory factory, IPropertyObject o) {
        super(factory, o);
    }

    @Override
    public void setValue(Object value) {
        MetaImageProperties p = (MetaImageProperties) getProperties(o);
        // A null value clears the handler and returns before the cast, so null never reaches the
        // MetaBaseScript cast.
        if (value == null) {
            p.setOnClick(null);
            return;
        }
        // Any non-null value must be a MetaBaseScript, otherwise this cast throws
        // ClassCastException.
        MetaBaseScript script = (MetaBaseScript) value;
        String content = script.getContent();
        // an empty script clears the click handler
        if (content != null && !content.isEmpty()) {
            p.setOnClick(script);
        } else {
            p.setOnClick(null);
        }
    }

    @Override
    public Object getValue() {
        MetaImageProperties p = (MetaImageProperties) getProperties(o);
        // Gives null after the handler was cleared, for example after setting a script whose
        // content is empty.
        return p.getOnClick();
    }
}
