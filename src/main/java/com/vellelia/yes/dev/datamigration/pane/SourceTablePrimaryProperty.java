/*
 * Binds a source table's primary flag to a property editor. getValue reads the flag from the
 * table's MetaDMSourceTable. A true value is routed through the table's updatePrimaryTable, while
 * false is written straight to the meta object.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;

final class SourceTablePrimaryProperty extends AbstractObjectProperty {
    private DataMigrationSourceTable table;

    SourceTablePrimaryProperty(DataMigrationSourceTable table, IPropertyEditorFactory factory, IPropertyObject obj) {
        super(factory, obj);
        this.table = table;
    }

    public final void setValue(Object value) {
        // The value is compared in its string form, so Boolean.TRUE and "TRUE" both count as true
        // and any other text as false; a null value throws on toString.
        if (Boolean.parseBoolean(value.toString())) {
            this.table.updatePrimaryTable(Boolean.parseBoolean(value.toString()));
        } else {
            MetaDMSourceTable t = (MetaDMSourceTable) this.table.getMetaObject();

            // Clearing only resets this table's own meta flag, without calling updatePrimaryTable.
            t.setIsPrimary(false);
        }
    }

    @Override
    public final Object getValue() {
        MetaDMSourceTable t = (MetaDMSourceTable) this.table.getMetaObject();
        return t.getIsPrimary();
    }
}
