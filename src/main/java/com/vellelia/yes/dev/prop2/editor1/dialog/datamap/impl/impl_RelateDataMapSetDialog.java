package com.vellelia.yes.dev.prop2.editor1.dialog.datamap.impl;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.IPropDialogImpl;

/**
 * The related data maps dialog of the dev.prop2 property table: the dev.prop dialog, on the data map
 * canvas behind the dev.prop2 property object; the dev.prop2 wrapper reads and shows the collection
 * as its value.
 */
public class impl_RelateDataMapSetDialog extends com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.impl.impl_RelateDataMapSetDialog
		implements IPropDialogImpl {

	public impl_RelateDataMapSetDialog(IPropertyObject object) {
		super(IPropDialogImpl.designObject(object));
	}

	public Object getValue() {
		return getContent();
	}

	public void showValue(Object value) {
		showContent(value);
	}

	/**
	 * The dev.prop dialog keeps the new object only; it reads neither the context nor the property.
	 */
	public void updateDialogContent(IPropContext context, IPropertyObject object, Property property) {
		super.updateDialogContent(null, IPropDialogImpl.designObject(object), null);
	}
}
