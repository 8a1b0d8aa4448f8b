/*
 * Exposes a target table's caption as a read-only property: getValue returns the table's caption
 * field, and setValue ignores its argument, so edits are discarded.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class TargetTableCaptionProperty extends AbstractObjectProperty {
    private DataMigrationTargetTable table;

    TargetTableCaptionProperty(DataMigrationTargetTable table, IPropertyEditorFactory factory, IPropertyObject obj) {
        super(factory, obj);
        this.table = table;
    }

    public final void setValue(Object newValue) {
    }

    @Override
    public final Object getValue() {
        return this.table.caption;
    }
}
