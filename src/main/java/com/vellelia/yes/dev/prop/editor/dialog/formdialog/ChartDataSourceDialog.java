/*
 * Adapts impl_ChartDataSourceDialog to the property editor's dialog contract. getDialog builds the
 * dialog; showInDialog, getResult and updateDialogContent forward to it. The property cell shows a
 * "has set" label only when the chart data source has a binding key.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_ChartDataSourceDialog;
import com.vellelia.yigo.meta.form.component.chart.MetaChartDataSource;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class ChartDataSourceDialog extends AbstractPropDialog {
    private Object value = null;
    private impl_ChartDataSourceDialog impl = null;

    public ChartDataSourceDialog() {
    }

    /**
     * A new dialog is built on every call, and the forwarding methods below need it, so this must
     * run first.
     */
    @Override
    public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property property) {
        this.impl = new impl_ChartDataSourceDialog(object);
        return this.impl;
    }

    public void showInDialog(Object obj) {
        this.value = obj;
        this.impl.showContent(obj);
    }

    public Object getResult() {
        this.value = this.impl.getContent();
        return this.value;
    }

    @Override
    public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {
        this.impl.updateDialogContent(env, object, property);
    }

    /**
     * Null, a null binding key and an empty binding key all give an empty string; any other key
     * gives the localized "HasSet" text.
     */
    @Override
    public String toString(Object value) {
        String s = "";
        if (value != null) {
            MetaChartDataSource ds = (MetaChartDataSource)value;
            boolean empty = ds.getBindingKey() == null || ds.getBindingKey().isEmpty();
            if (!empty) {
                s = StringTable.getString("General", "HasSet");
            }
        }

        return s;
    }

    /**
     * Typed text is ignored and the value is returned unchanged, so this property changes only
     * through the dialog.
     */
    @Override
    public Object toObject(Object value, String newValue) {
        return value;
    }
}
