/*
 * Binds a dictionary view's item filters to a designer property. setValue and getValue store and
 * fetch the MetaItemFilterCollection on the MetaDictView cast from o.getMetaObject(). toString
 * flattens that whole filter tree into one semicolon-separated string, for display and comparison.
 * The flattening walks item filters, then their filters, then each filter's depended fields and
 * filter values, always in iteration order.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

import java.util.Iterator;
import java.util.List;

final class DictViewFilterProperty extends BaseComponentProperty {

    @SuppressWarnings("unused")
    private DesignDictView2 view;

    DictViewFilterProperty(DesignDictView2 view, IPropertyEditorFactory factory, BaseDesignComponent2 designcomponent) {
        super(factory, designcomponent);
        this.view = view;
    }

    /**
     * A null value clears the filters. A non-null value must be a MetaItemFilterCollection, or the
     * cast throws ClassCastException.
     */
    @Override
    public final void setValue(Object value) {
        if (value == null) {
            ((MetaDictView) o.getMetaObject()).setFilters(null);
            return;
        }
        ((MetaDictView) o.getMetaObject())
                .setFilters((MetaItemFilterCollection) value);
    }

    @Override
    public final Object getValue() {
        return ((MetaDictView) o.getMetaObject()).getFilters();
    }

    /**
     * Each segment ends with ";", and any reference getter returning null appears as the text
     * "null". Each filter adds 7 segments, plus 1 per depended field and 5 per filter value. For
     * example, a filter with 2 depended fields and 1 value contributes 7 + 2 + 5 = 14 segments.
     */
    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        MetaDictView grid = (MetaDictView) o.getMetaObject();
        MetaItemFilterCollection itemFilterCollection = grid.getFilters();

        // With no filter collection, the result is an empty string.
        if (itemFilterCollection == null)
            return stringBuilder.toString();

        Iterator<MetaItemFilter> iterator = itemFilterCollection.iterator();
        while (iterator.hasNext()) {
            MetaItemFilter itemFilter = iterator.next();
            // Each item filter is introduced by its own item key, so the filters that follow can
            // be told apart by the item they belong to.
            stringBuilder.append(itemFilter.getItemKey()).append(";");

            Iterator<MetaFilter> iterator1 = itemFilter.iterator();
            while (iterator1.hasNext()) {
                // These seven fields are appended in a fixed order, so two strings match only if
                // every field matches position by position.
                MetaFilter filter = iterator1.next();
                stringBuilder.append(filter.getItemKey()).append(";");
                stringBuilder.append(filter.getType()).append(";");
                stringBuilder.append(filter.getExpression()).append(";");
                stringBuilder.append(filter.getQuery()).append(";");
                stringBuilder.append(filter.getOp()).append(";");
                stringBuilder.append(filter.getFilterDependency()).append(";");
                stringBuilder.append(filter.getCondition()).append(";");
                // getDependedFields() is viewed as List<String> through a raw cast, and each entry
                // is appended in list order.
                @SuppressWarnings({ "unchecked", "rawtypes" })
                List<String> dependedFields = (List<String>) (List) filter.getDependedFields();
                Iterator<String> dependedFieldsIt = dependedFields.iterator();
                while (dependedFieldsIt.hasNext()) {
                    String item = dependedFieldsIt.next();
                    stringBuilder.append(item).append(";");
                }

                // Each filter value adds its field key, ref value key, parameter value, data type
                // and type, in that order.
                Iterator<MetaFilterValue> iterator2 = filter.iterator();
                while (iterator2.hasNext()) {
                    MetaFilterValue metaFilterValue = iterator2.next();
                    stringBuilder.append(metaFilterValue.getFieldKey()).append(";");
                    stringBuilder.append(metaFilterValue.getRefValueKey()).append(";");
                    stringBuilder.append(metaFilterValue.getParaValue()).append(";");
                    stringBuilder.append(metaFilterValue.getDataType()).append(";");
                    stringBuilder.append(metaFilterValue.getType()).append(";");
                }

            }

        }

        return stringBuilder.toString();
    }

}
