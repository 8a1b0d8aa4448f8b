/*
 * Binds a link's grouping policy to the property editor, converting between the editor's text and
 * the DMGroupingPolicyType value stored on the link's meta source field.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.DMGroupingPolicyType;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;

final class GroupingPolicyProperty extends AbstractObjectProperty {
	private DataMigrationLink link;

	GroupingPolicyProperty(DataMigrationLink link, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.link = link;
	}

	@Override
	public final void setValue(Object value) {
		// The link's meta object is cast to MetaDMSourceField, and the editor's text is parsed
		// into the stored policy value.
		MetaDMSourceField sourceField = (MetaDMSourceField) this.link.getMetaObject();
		sourceField.setGroupingPolicy(DMGroupingPolicyType.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaDMSourceField sourceField = (MetaDMSourceField) this.link.getMetaObject();
		// The stored policy is turned back into text for display with
		// DMGroupingPolicyType.toString.
		return DMGroupingPolicyType.toString(sourceField.getGroupingPolicy());
	}
}
