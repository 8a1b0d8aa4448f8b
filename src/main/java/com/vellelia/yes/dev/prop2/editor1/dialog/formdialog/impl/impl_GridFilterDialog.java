package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.IPropDialogImpl;

/**
 * The grid filter dialog of the dev.prop2 property table: the dev.prop dialog, on the designer object
 * behind the dev.prop2 property object.
 */
public class impl_GridFilterDialog extends com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_GridFilterDialog
		implements IPropDialogImpl {

	/**
	 * The parent dialog is built on the designer object that IPropDialogImpl.designObject returns,
	 * not on the dev.prop2 property object itself.
	 */
	public impl_GridFilterDialog(IPropertyObject object) {
		super(IPropDialogImpl.designObject(object));
	}

	/**
	 * The dev.prop dialog takes the new object only; it reads neither the context nor the property.
	 */
	public void updateDialogContent(IPropContext context, IPropertyObject object, Property property) {
		// Context and property go up as null; only the designer object reaches the dev.prop
		// dialog.
		super.updateDialogContent(null, IPropDialogImpl.designObject(object), null);
	}
}
