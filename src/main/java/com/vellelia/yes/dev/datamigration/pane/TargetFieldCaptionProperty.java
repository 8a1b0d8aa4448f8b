/*
 * Exposes a target field's caption as a read-only property: getValue returns the field's caption
 * field, and setValue ignores its argument, so editor changes are discarded.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class TargetFieldCaptionProperty extends AbstractObjectProperty {
    private DataMigrationTargetField field;

    TargetFieldCaptionProperty(DataMigrationTargetField field, IPropertyEditorFactory factory, IPropertyObject obj) {
        super(factory, obj);
        this.field = field;
    }

    public final void setValue(Object newValue) {
    }

    @Override
    public final Object getValue() {
        return this.field.caption;
    }
}
