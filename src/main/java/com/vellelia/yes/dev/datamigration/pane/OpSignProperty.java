/*
 * Binds the operator sign of a link's meta source field to the property editor. Text is parsed
 * into DMOpSign values on the way in and formatted as text on the way out.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.DMOpSign;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;

final class OpSignProperty extends AbstractObjectProperty {
	private DataMigrationLink link;

	OpSignProperty(DataMigrationLink link, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.link = link;
	}

	@Override
	public final void setValue(Object value) {
		MetaDMSourceField sourceField = (MetaDMSourceField) this.link.getMetaObject();
		// value must not be null, because its text is parsed; the parsed sign replaces the old
		// one.
		sourceField.setOpSign(DMOpSign.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaDMSourceField sourceField = (MetaDMSourceField) this.link.getMetaObject();
		// DMOpSign.toString turns the stored sign into the text the editor shows.
		return DMOpSign.toString(sourceField.getOpSign());
	}
}
