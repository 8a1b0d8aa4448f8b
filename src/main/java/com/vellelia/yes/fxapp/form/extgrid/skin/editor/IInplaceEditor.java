/*
 * Contract for in-cell grid editors: prepare binds a cell context and value listener, toRegion
 * yields the control to show, setValue and setText load content, and commitValue reports edits.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.scene.layout.Region;

public interface IInplaceEditor {

	GridCellEditorContext getContext();

	void prepare(GridCellEditorContext context, IInplaceValueListener listener);

	Region toRegion();

	void requestFocus();

	Object getValue();

	void commitValue() throws Throwable;

	String getText();

	void setText(String text);

	void setValue(IUnitData value);

	void update(boolean enable, int row);
}
