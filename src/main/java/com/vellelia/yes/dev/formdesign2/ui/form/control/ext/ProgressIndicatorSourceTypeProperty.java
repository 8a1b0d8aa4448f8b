/*
 * Exposes a progress indicator's source type to the property editor as text.
 * ProgressIndicatorSourceType parses the editor's string into the stored int code, and on read it
 * turns the stored code back into a string.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.ProgressIndicatorSourceType;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;

final class ProgressIndicatorSourceTypeProperty extends AbstractObjectProperty {
    ProgressIndicatorSourceTypeProperty(IPropertyEditorFactory factory, IPropertyObject propertyObject) {
        super(factory, propertyObject);
    }

    @Override
    public final void setValue(Object value) {
        // Parsing runs before the properties are fetched and calls value.toString(), so the value
        // must be non-null.
        int sourceType = ProgressIndicatorSourceType.parse(value.toString());
        MetaProgressIndicatorProperties properties = (MetaProgressIndicatorProperties)this.getProperties(this.o);
        properties.setSourceType(sourceType);
    }

    @Override
    public final Object getValue() {
        MetaProgressIndicatorProperties properties = (MetaProgressIndicatorProperties)this.getProperties(this.o);
        return ProgressIndicatorSourceType.toString(properties.getSourceType());
    }
}
