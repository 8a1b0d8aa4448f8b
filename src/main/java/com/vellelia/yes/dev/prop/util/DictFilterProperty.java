/*
 * Edits a dictionary control's item filters as one MetaItemFilterCollection and gives a flat text
 * form of them. setValue and getValue pass the collection through as is. toString walks three
 * levels: item filters, then each one's filters, then each filter's values. It appends every field
 * followed by a semicolon.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

import java.util.Iterator;
import java.util.List;

final class DictFilterProperty extends AbstractObjectProperty {

	DictFilterProperty(IPropertyEditorFactory editorFactory, IPropertyObject o) {
		super(editorFactory, o);
	}

	@Override
	public final void setValue(Object value) {
		// Both branches pass the value on. A non-null value must be a MetaItemFilterCollection, or
		// the cast throws ClassCastException.
		if (value == null) {
			((MetaDictProperties) getProperties(this.o)).setFilters(null);
		}
		else {
			((MetaDictProperties) getProperties(this.o))
					.setFilters((MetaItemFilterCollection) value);
		}
	}

	@Override
	public final Object getValue() {
		return ((MetaDictProperties) getProperties(this.o)).getFilters();
	}

	@Override
	public final String toString() {
		// With no filters the result is the empty string. Null fields are appended as the text
		// "null" by StringBuilder.
		StringBuilder strBuilder = new StringBuilder();
		MetaItemFilterCollection filters;
		if ((filters = ((MetaDictProperties) getProperties(this.o))
				.getFilters()) != null) {
			Iterator<?> itr = filters.iterator();

			while (itr.hasNext()) {
				MetaItemFilter itemFilter = (MetaItemFilter) itr.next();
				// Example: an item filter keyed D with one filter, no depended fields and no
				// values gives "D;" followed by that filter's seven fields, each ending in ";".
				strBuilder.append(itemFilter.getItemKey()).append(";");
				Iterator<?> itemFilterItr = itemFilter.iterator();
				while (itemFilterItr.hasNext()) {
					MetaFilter metaFilter = (MetaFilter) itemFilterItr.next();
					strBuilder.append(metaFilter.getItemKey()).append(";");
					strBuilder.append(metaFilter.getType()).append(";");
					strBuilder.append(metaFilter.getExpression()).append(";");
					strBuilder.append(metaFilter.getQuery()).append(";");
					strBuilder.append(metaFilter.getOp()).append(";");
					strBuilder.append(metaFilter.getFilterDependency()).append(";");
					strBuilder.append(metaFilter.getCondition()).append(";");
					// The double cast lets the depended-fields list be read as strings. Each entry
					// adds one field.
					for (String field : (List<String>) (List<?>) metaFilter.getDependedFields()) {
						strBuilder.append(field).append(";");
					}
					// Each filter value adds five more fields after the filter's own fields.
					Iterator<?> fileterValues = metaFilter.iterator();
					while (fileterValues.hasNext()) {
						MetaFilterValue metaFilterValue = (MetaFilterValue) fileterValues.next();
						strBuilder.append(metaFilterValue.getFieldKey()).append(";");
						strBuilder.append(metaFilterValue.getRefValueKey()).append(";");
						strBuilder.append(metaFilterValue.getParaValue()).append(";");
						strBuilder.append(metaFilterValue.getDataType()).append(";");
						strBuilder.append(metaFilterValue.getType()).append(";");
					}
				}
			}
		}
		return strBuilder.toString();
	}
}
