/*
 * Exposes a source table's caption as a read-only property: getValue returns the table's caption
 * field, and setValue discards its argument, so edits made in a property editor never change the
 * table.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class SourceTableCaptionProperty extends AbstractObjectProperty {
    private DataMigrationSourceTable table;

    SourceTableCaptionProperty(DataMigrationSourceTable table, IPropertyEditorFactory factory, IPropertyObject obj) {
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
