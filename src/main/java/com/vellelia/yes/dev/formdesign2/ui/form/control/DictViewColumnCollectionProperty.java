/*
 * Binds a dictionary view's column collection to a designer property. setValue and getValue store
 * and fetch the MetaDictViewColumnCollection on the MetaDictView cast from o.getMetaObject().
 * toString reads that same collection to build the summary text the property shows.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumn;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumnCollection;

final class DictViewColumnCollectionProperty extends BaseComponentProperty {

    @SuppressWarnings("unused")
    private DesignDictView2 view;

    DictViewColumnCollectionProperty(DesignDictView2 view, IPropertyEditorFactory factory,
            BaseDesignComponent2 designcomponent) {
        super(factory, designcomponent);
        this.view = view;
    }

    /**
     * A null value explicitly clears the collection. Any non-null value must be a
     * MetaDictViewColumnCollection, or the cast throws ClassCastException.
     */
    @Override
    public final void setValue(Object value) {
        if (value == null) {
            ((MetaDictView) o.getMetaObject()).setColumnCollection(null);
            return;
        }
        ((MetaDictView) o.getMetaObject())
                .setColumnCollection((MetaDictViewColumnCollection) value);
    }

    @Override
    public final Object getValue() {
        return ((MetaDictView) o.getMetaObject()).getColumnCollection();
    }

    /**
     * Builds the display text by walking the columns by index and appending each key and caption,
     * each followed by a semicolon. For example, columns (Code, No.) and (Name, Title) give
     * "Code;No.;Name;Title;".
     */
    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        MetaDictViewColumnCollection columnCollection = ((MetaDictView) o.getMetaObject())
                .getColumnCollection();
        // A view without a collection shows an empty string, not null.
        if (columnCollection == null) {
            return stringBuilder.toString();
        }
        for (int i = 0; i < columnCollection.size(); i++) {
            MetaDictViewColumn column = columnCollection.get(i);
            stringBuilder.append(column.getKey()).append(";");
            stringBuilder.append(column.getCaption()).append(";");
        }
        return stringBuilder.toString();
    }

}
