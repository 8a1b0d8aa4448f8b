package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.IPropDialogImpl;

/**
 * The sub-detail fields dialog of the dev.prop2 property table: the dev.prop dialog, on the grid row
 * behind the dev.prop2 property object; the target fields it edits are the dev.prop2 property's
 * dependency value.
 */
public class impl_SubDetailFieldsDialog extends com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_SubDetailFieldsDialog
		implements IPropDialogImpl {

	public impl_SubDetailFieldsDialog(IPropertyObject object, Property property) {
		super(IPropDialogImpl.designObject(object), IPropDialogImpl.designProperty(property));
	}

	public void updateDialogContent(IPropContext context, IPropertyObject object, Property property) {
		super.updateDialogContent(null, IPropDialogImpl.designObject(object), IPropDialogImpl.designProperty(property));
	}
}
