/*
 * Shows a target field's column data type as text in a read-only property; setValue ignores
 * whatever the editor supplies.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.DataType;

final class TargetFieldDataTypeProperty extends AbstractObjectProperty {
    private DataMigrationTargetField field;

    TargetFieldDataTypeProperty(DataMigrationTargetField field, IPropertyEditorFactory factory, IPropertyObject obj) {
        super(factory, obj);
        this.field = field;
    }

    public final void setValue(Object value) {
    }

    @Override
    public final Object getValue() {
        // A field with no meta column shows an empty string instead of failing on the null column.
        if (this.field.getMetaColumn() == null) {
            return "";
        }
        // DataType.toString turns the column's data type into the displayed text.
        return DataType.toString(this.field.getMetaColumn().getDataType());
    }
}
