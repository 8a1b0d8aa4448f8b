/*
 * Edits a target field's field key by reading and writing it directly on the field's
 * MetaDMTargetField. No command is built here, so the change does not go through DoCmd as the add
 * and delete handlers do.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetField;

final class TargetFieldKeyProperty2 extends AbstractObjectProperty {
    private DataMigrationTargetField field;

    TargetFieldKeyProperty2(DataMigrationTargetField field, IPropertyEditorFactory factory, IPropertyObject obj) {
        super(factory, obj);
        this.field = field;
    }

    public final void setValue(Object newValue) {
        MetaDMTargetField f = (MetaDMTargetField) this.field.getMetaObject();
        // Any value is stored in its toString form; a null value throws NullPointerException.
        f.setFieldKey(newValue.toString());
    }

    @Override
    public final Object getValue() {
        MetaDMTargetField f = (MetaDMTargetField) this.field.getMetaObject();
        return f.getFieldKey();
    }
}
