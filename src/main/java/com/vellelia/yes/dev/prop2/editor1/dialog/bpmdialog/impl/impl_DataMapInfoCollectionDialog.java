package com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.impl;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.IPropDialogImpl;

/**
 * The data map infos dialog of the dev.prop2 property table: the dev.prop dialog, on the designer object
 * behind the dev.prop2 property object.
 */
public class impl_DataMapInfoCollectionDialog extends com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl.impl_DataMapInfoCollectionDialog
		implements IPropDialogImpl {

	/**
	 * The dev.prop dialog takes the new object only; it reads neither the context nor the property.
	 */
	public void updateDialogContent(IPropContext context, IPropertyObject object, Property property) {
		super.updateDialogContent(null, IPropDialogImpl.designObject(object), null);
	}
}
