/*
 * Exposes a target object's objectKey as a read-only property; setValue does nothing, so the key
 * cannot be changed through the property editor.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class TargetObjectKeyProperty extends AbstractObjectProperty {
    private DataMigrationTargetObject object;

    TargetObjectKeyProperty(DataMigrationTargetObject object, IPropertyEditorFactory factory, IPropertyObject obj) {
        super(factory, obj);
        this.object = object;
    }

    public final void setValue(Object newValue) {
    }

    @Override
    public final Object getValue() {
        return this.object.objectKey;
    }
}
