/*
 * Edits the query definition of a segmented control. setValue and getValue exchange a MetaQueryDef
 * with the MetaSegmentedControl meta object. toString flattens the query definition into one
 * semicolon-separated line: the statement first, then every parameter in collection order.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.component.control.MetaSegmentedControl;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;

final class SegmentedControlQueryDefProperty extends BaseComponentProperty  {
    SegmentedControlQueryDefProperty(DesignSegmentedControl2 segmentedControl2, IPropertyEditorFactory factory, BaseDesignComponent2 object) {
        super(factory, object);
        this.segmentedControl = segmentedControl2;
    }

    private DesignSegmentedControl2 segmentedControl = null;

    /**
     * A null value removes the query definition. Any other value must be a MetaQueryDef or the
     * cast fails. The object is stored as given, not rebuilt.
     */
    public final void setValue(Object object) {
        if (object == null) {
            ((MetaSegmentedControl) this.o.getMetaObject()).setQueryDef(null);
            return;
        }
        ((MetaSegmentedControl) this.o.getMetaObject()).setQueryDef((MetaQueryDef) object);
    }

    public final Object getValue() {
        return ((MetaSegmentedControl) this.o.getMetaObject()).getQueryDef();
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // The text comes from the query definition on the meta object's properties, read through
        // getProperties, and not from getValue.
        MetaQueryDef queryDef = ((MetaComboBoxProperties) (Object) this.getProperties(this.o.getMetaObject())).getQueryDef();
        // A missing query definition gives empty text; a missing statement adds no statement part.
        if (queryDef == null) {
            return "";
        }
        MetaStatement statement = queryDef.getStatement();
        MetaParameterCollection parameterCollection = queryDef.getParameterCollection();
        if (statement != null) {
            // The statement adds two fields: the dynamic flag, then the content. For example, a
            // non-dynamic statement with content "X" gives "false;X;".
            builder.append(statement.isDynamic()).append(";");
            builder.append(statement.getContent()).append(";");
        }
        if (parameterCollection != null) {
            // Each parameter adds eight fields, always in the same order. StringBuilder writes a
            // null field as the text "null", so every parameter keeps all eight positions.
            for (int i = 0; i < parameterCollection.size(); ++i) {
                MetaParameter parameter = parameterCollection.get(i);
                builder.append(parameter.getTargetTable()).append(";");
                builder.append(parameter.getTargetColumn()).append(";");
                builder.append(parameter.getSourceType()).append(";");
                builder.append(parameter.getFormula()).append(";");
                builder.append(parameter.getFieldKey()).append(";");
                builder.append(parameter.getValue()).append(";");
                builder.append(parameter.getDataType()).append(";");
                builder.append(parameter.getDescription()).append(";");
            }
        }

        // Every field ends with ";". One statement and two parameters therefore give 2 + 16 = 18
        // fields, and the text is "" only when there is no query definition.
        return builder.toString();
    }
}
