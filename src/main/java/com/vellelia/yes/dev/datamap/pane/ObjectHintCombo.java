/*
 * Combo box for an object's hints. After the base check in doCheck, it has the object act on the
 * selected item.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;

final class ObjectHintCombo extends ComboBoxEx<String> {
	private DataMapBaseObject object;

	ObjectHintCombo(DataMapBaseObject object) {
	    super(true);
		this.object = object;
	}

	@Override
    public final void doCheck() {
        super.doCheck();
        this.object.doHintComboSelectItem();
    }
}
