package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.dev.prop.editor.dialog.util.FormulaDialog;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;

/**
 * Writes the script edited in the formula dialog back to its dropdown item as the click script.
 */
final class DropdownItemFormulaDialog extends FormulaDialog {
    /**
     * @param owner  a {@linkplain DropdownItemGridListener}<br>
     * @param form   a {@linkplain ILiteForm}<br>
     * @param title  formula dialog title<br>
     * @param script the script to edit<br>
     * @param item   the dropdown item that receives the edited script<br>
     */
    DropdownItemFormulaDialog(final DropdownItemGridListener owner, final ILiteForm form, final String title, final Object script, final MetaDropdownItem item) {
        // The superclass shows the dialog without waiting; eventHandler runs only on OK, after
        // these fields are set.
        super(null, form, title, script);
        this.owner = owner;
        this.item = item;
    }

    private DropdownItemGridListener owner;
    private MetaDropdownItem         item;

    @Override
    public final void eventHandler(final MetaBaseScript script) {
        // Replaces the item's click script with the edited one.
        this.item.setOnClick(script);
    }
}
