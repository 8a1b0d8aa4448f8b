/*
 * Shows the target field key stored on a link's meta source field as a read-only property.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;

final class TargetFieldKeyProperty extends AbstractObjectProperty {
	private DataMigrationLink link;

	TargetFieldKeyProperty(DataMigrationLink link, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.link = link;
	}

	/**
	 * The setter does nothing, so the key is read-only here.
	 */
	@Override
	public final void setValue(Object value) {
	}

	@Override
	public final Object getValue() {
		// Reads the link's meta object as a MetaDMSourceField on each call, so the value is never
		// cached.
		MetaDMSourceField sourceField = (MetaDMSourceField) this.link.getMetaObject();
		return sourceField.getTargetFieldKey();
	}
}
