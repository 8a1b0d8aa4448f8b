/*
 * Creates the value-holding ListCell for a form column's control type.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yigo.view.model.IForm;

public interface IListCellFactory {
	public ListCell newListCell(IForm form, int controlType);
}
