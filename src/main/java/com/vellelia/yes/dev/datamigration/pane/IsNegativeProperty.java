/*
 * Lets the property editor read and set a link's negative flag, which is kept on the link's meta
 * source field.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;

final class IsNegativeProperty extends AbstractObjectProperty {
	private DataMigrationLink link;

	IsNegativeProperty(DataMigrationLink link, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.link = link;
	}

	@Override
	public final void setValue(Object value) {
		MetaDMSourceField sourceField = (MetaDMSourceField) this.link.getMetaObject();
		// Boolean.parseBoolean gives true only for the text "true" in any letter case, so "yes" or
		// "1" both store false.
		sourceField.setIsNegtive(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaDMSourceField sourceField = (MetaDMSourceField) this.link.getMetaObject();
		// Returns the stored flag as it is, without turning it into text.
		return sourceField.getIsNegtive();
	}
}
