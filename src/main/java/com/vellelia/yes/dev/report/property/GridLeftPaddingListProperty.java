/*
 * Adapter that reads and writes the left value of the owning grid property's design grid.
 * ReportGridProperty places it in its cached property list.
 */
package com.vellelia.yes.dev.report.property;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class GridLeftPaddingListProperty extends AbstractObjectProperty {
	private ReportGridProperty gridProperty;

	GridLeftPaddingListProperty(ReportGridProperty gridProperty, IPropertyEditorFactory editorFactory,
			IPropertyObject obj) {
		super(editorFactory, obj);
		this.gridProperty = gridProperty;
	}

	@Override
	public final void setValue(Object value) {
		// Null becomes 0, and any other value is parsed from its string form, so "12" sets 12
		// while a non-numeric string throws NumberFormatException.
		int val = value == null ? 0 : Integer.parseInt(value.toString());
		gridProperty.designGrid.setLeft(val);
	}

	@Override
	public final Object getValue() {
		return gridProperty.designGrid.getLeft();
	}
}
