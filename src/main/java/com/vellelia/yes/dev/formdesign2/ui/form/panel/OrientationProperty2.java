/*
 * Translates between the text shown in the editor and the integer orientation kept by a linear
 * layout panel. setValue maps the editor text through a JavaFX Orientation to the name that
 * OrientationType.parse reads, and stores -1 for empty input. getValue reverses this with
 * OrientationType.toString.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.OrientationType;

import javafx.geometry.Orientation;

final class OrientationProperty2 extends BaseComponentProperty {
	private DesignLinearLayoutPanel2 linearLayoutPanel;

	OrientationProperty2(DesignLinearLayoutPanel2 linearLayoutPanel, IPropertyEditorFactory factory,
			BaseDesignComponent2 component) {
		super(factory, component);
		this.linearLayoutPanel = linearLayoutPanel;
	}

	@Override
	public final void setValue(Object value) {
		String val = value.toString();
		Orientation ret = null;
		// The match is case-sensitive: "Horizontal" becomes Orientation.HORIZONTAL, whose enum
		// name "HORIZONTAL" is what OrientationType.parse receives below. Any other non-empty text
		// leaves ret null.
		if (val.equals("Horizontal")) {
			ret = Orientation.HORIZONTAL;
		} else if (val.equals("Vertical")) {
			ret = Orientation.VERTICAL;
		}
		// -1 marks an undefined orientation
		((DesignLinearLayoutPanel2) this.o).setOrientation(val.isEmpty() ? -1
				: OrientationType.parse(ret.toString()));
	}

	@Override
	public final Object getValue() {
		int value = ((DesignLinearLayoutPanel2) this.o).getOrientation();

		// -1 is shown as an empty string, matching the empty input that setValue turns into -1, so
		// an unset orientation round-trips.
		return value == -1 ? "" : OrientationType.toString(value);
	}
}
