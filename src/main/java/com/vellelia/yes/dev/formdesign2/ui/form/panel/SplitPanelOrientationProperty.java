/*
 * Exposes a split panel's orientation as text. setValue maps the editor string onto a JavaFX
 * Orientation and passes that constant's name to OrientationType.parse; getValue returns
 * OrientationType.toString of the panel's current orientation.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.OrientationType;

import javafx.geometry.Orientation;

final class SplitPanelOrientationProperty extends BaseComponentProperty {
	
	private DesignSplitPanel2 panel;
	
	SplitPanelOrientationProperty(DesignSplitPanel2 panel, IPropertyEditorFactory editoryFactory, BaseDesignComponent2 component) {
		super(editoryFactory, component);
		this.panel = panel;
	}
	
	@Override
	public final void setValue(Object value) {
		Orientation orientation;
		// Only the exact, case-sensitive text "Horizontal" selects HORIZONTAL; anything else,
		// including "horizontal", becomes VERTICAL. Orientation.toString then yields the enum
		// name, for example "HORIZONTAL", which is what the parser receives.
		if(value.toString().equals("Horizontal")) orientation = Orientation.HORIZONTAL;
		else orientation = Orientation.VERTICAL;
		((DesignSplitPanel2)this.o).setOrientation(OrientationType.parse(orientation.toString()));
	}
	
	@Override
	public final Object getValue() {
		return OrientationType.toString(((DesignSplitPanel2)this.o).getOrientation());
	}
	
}
