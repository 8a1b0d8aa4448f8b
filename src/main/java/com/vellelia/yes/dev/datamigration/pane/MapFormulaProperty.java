/*
 * Lets the property editor read and set the map formula held on a link's meta source field.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;

final class MapFormulaProperty extends AbstractObjectProperty {
	private DataMigrationLink link;

	MapFormulaProperty(DataMigrationLink link, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.link = link;
	}

	@Override
	public final void setValue(Object value) {
		MetaDMSourceField sourceField = (MetaDMSourceField) this.link.getMetaObject();
		// A null value is stored as an empty string rather than as null; any other value is stored
		// as its toString text.
		sourceField.setMapFormula(value == null ? "" : value.toString());
	}

	@Override
	public final Object getValue() {
		MetaDMSourceField sourceField = (MetaDMSourceField) this.link.getMetaObject();
		// Returns the stored formula unchanged.
		return sourceField.getMapFormula();
	}
}
