/*
 * Adapter that reads and writes the top value of the owning grid property's design grid.
 * ReportGridProperty adds it to a property chain under its group.
 */
package com.vellelia.yes.dev.report.property;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class GridTopPaddingChainProperty extends AbstractObjectProperty {
	private ReportGridProperty gridProperty;

	GridTopPaddingChainProperty(ReportGridProperty gridProperty, IPropertyEditorFactory editorFactory,
			IPropertyObject obj) {
		super(editorFactory, obj);
		this.gridProperty = gridProperty;
	}

	@Override
	public final void setValue(Object value) {
		// Null becomes 0, and any other value is parsed from its string form, so "8" sets 8 while
		// a non-numeric string throws NumberFormatException.
		int val = value == null ? 0 : Integer.parseInt(value.toString());
		gridProperty.designGrid.setTop(val);
	}

	@Override
	public final Object getValue() {
		return gridProperty.designGrid.getTop();
	}
}
