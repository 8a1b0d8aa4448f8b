/*
 * Connects the property editor to the period value setting of a link's meta source field, which is
 * stored as a DMPeriodValuePeekType and shown as text.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.DMPeriodValuePeekType;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;

final class PeriodValuePeekProperty extends AbstractObjectProperty {
	private DataMigrationLink link;

	PeriodValuePeekProperty(DataMigrationLink link, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.link = link;
	}

	@Override
	public final void setValue(Object value) {
		MetaDMSourceField sourceField = (MetaDMSourceField) this.link.getMetaObject();
		// The editor's text is parsed with DMPeriodValuePeekType.parse before setPeriodValue
		// stores it; a null value would fail on toString.
		sourceField.setPeriodValue(DMPeriodValuePeekType.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaDMSourceField sourceField = (MetaDMSourceField) this.link.getMetaObject();
		// Reads the stored value back and formats it with the matching toString for display.
		return DMPeriodValuePeekType.toString(sourceField.getPeriodValue());
	}
}
