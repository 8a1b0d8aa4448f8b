/*
 * Edits a target table's table key by reading and writing it directly on the table's
 * MetaDMTargetTable. No command object is created, so this change bypasses DoCmd, unlike the add
 * and delete handlers.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTable;

final class TargetTableKeyProperty2 extends AbstractObjectProperty {
    private DataMigrationTargetTable table;

    TargetTableKeyProperty2(DataMigrationTargetTable table, IPropertyEditorFactory factory, IPropertyObject obj) {
        super(factory, obj);
        this.table = table;
    }

    public final void setValue(Object newValue) {
        MetaDMTargetTable t = (MetaDMTargetTable) this.table.getMetaObject();
        // The value is stored via toString, so a number such as 5 is saved as "5"; a null value
        // throws.
        t.setTableKey(newValue.toString());
    }

    @Override
    public final Object getValue() {
        MetaDMTargetTable t = (MetaDMTargetTable) this.table.getMetaObject();
        return t.getTableKey();
    }
}
