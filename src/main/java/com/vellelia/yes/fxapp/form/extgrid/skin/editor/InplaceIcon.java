/*
 * Shows a grid cell as an icon image supplied through setImage. prepare records the context and
 * listener, and update toggles the icon's enabled state and re-points the context at the given
 * row, so update needs prepare to have run first.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxIcon;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import javafx.scene.image.Image;
import javafx.scene.layout.Region;

public class InplaceIcon implements IInplaceEditor {

	private GridCellEditorContext context = null;
	private IInplaceValueListener listener = null;
	private UnitDataString data = new UnitDataString();

	private CxIcon icon = null;

	public InplaceIcon(VE ve) {
		icon = new CxIcon();
		// Removes the icon and icon_border style classes from the new icon, so styles bound to
		// those classes do not apply inside the cell.
		icon.getStyleClass().removeAll("icon", "icon_border");
	}

	@Override
	public GridCellEditorContext getContext() {
		return context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public Region toRegion() {
		return icon;
	}

	@Override
	public void requestFocus() {
		
	}

	@Override
	public Object getValue() {
		return data.getValue();
	}

	@Override
	public void commitValue() {

	}

	@Override
	public void setValue(IUnitData value) {
		if (value == null || value.getValue() == null) {
			return;
		}
		
	}

	public void setImage(Image image) {
		icon.setImage(image);
	}
	
	@Override
	public void update(boolean enable, int row) {
		icon.setEnable(enable);
		context.setRow(row);
	}

	@Override
	public void setText(String value) {

	}

	@Override
	public String getText() {
		return null;
	}

}
