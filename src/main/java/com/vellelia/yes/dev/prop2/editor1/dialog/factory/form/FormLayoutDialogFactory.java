/*
 * Supplies the property editor with a form-layout dialog bound to one DesignForm2, and renders the
 * edited value as a marker text. newDialog ignores its arguments and builds a fresh
 * FormLayoutDialog around the stored form on each call. toString only shows whether a value is
 * present, and toObject hands the value back unchanged, so the shown text is never parsed.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.FormLayoutDialog;
import com.vellelia.yigo.meta.form.component.view.MetaViewCollection;

public class FormLayoutDialogFactory implements IPropertyDialogFactory {

    /**
     * Form handed to every dialog this factory creates; it is set once by the constructor.
     */
    private DesignForm2 mainForm = null;

    public FormLayoutDialogFactory(DesignForm2 mainForm) {
        this.mainForm = mainForm;
    }

    public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
        return new FormLayoutDialog(mainForm);
    }

    @Override
    public String toString(Object value) {
        String showText = "";
        if (value != null) {
            // A non-null value must be a MetaViewCollection, or the cast throws
            // ClassCastException; null yields the empty string.
            MetaViewCollection collection = (MetaViewCollection) value;
            if (collection != null)
                showText = StringTable.getString("General", "HasSet");
        }
        return showText;
    }

    @Override
    public Object toObject(Object value, String text) {
        return value;
    }

    @Override
    public Object getParameter() {
        return null;
    }

}
