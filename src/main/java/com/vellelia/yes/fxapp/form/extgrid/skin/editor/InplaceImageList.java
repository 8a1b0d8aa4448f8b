/*
 * Shows an image in a grid cell, chosen by the cell's caption, while keeping the cell's value as a
 * string. setValue converts the value with TypeConvertor and looks the caption up through
 * ImageUtil.getImage. getValue returns the stored string. prepare installs a click handler with
 * the listener and context, and update uses that context, so prepare must come before update.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.ImageUtil;
import com.vellelia.yes.fxapp.form.control.cx.CxImageList;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import javafx.scene.layout.Region;

public class InplaceImageList implements IInplaceEditor{
	private GridCellEditorContext context = null;
	private IInplaceValueListener listener = null;
	private UnitDataString data = new UnitDataString();

	CxImageList imageList = null;
	
	public InplaceImageList(VE ve) {
		super();
		imageList = new CxImageList();
		imageList.getStyleClass().removeAll("picture","picture_border");
	}

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
		this.imageList.setOnMousePressed(new InplaceImageListClickHandler(this, listener, context));
	}

	@Override
	public Region toRegion() {
		return this.imageList;
	}

	@Override
	public void requestFocus() {
	}

	@Override
	public Object getValue() {
		return this.data.getValue();
	}

	@Override
	public void commitValue() throws Throwable {
	}

	@Override
	public void setValue(IUnitData data) {
		// A null value clears the previous value and image.
		if(data == null || data.getValue() == null) {
			// A fresh object replaces the old one, so no earlier value is left for getValue to
			// return.
			this.data = new UnitDataString();
			this.imageList.setImage(null);
			return;
		}

		this.data.setValue(TypeConvertor.toString(data.getValue()));

		// The image comes from the caption, not the value, so a value with a null or empty caption
		// shows no image.
		String imageKey = data.getCaption();

		this.imageList.setImage(imageKey != null && !imageKey.isEmpty() ? ImageUtil.getImage(imageKey) : null);
	}

	public void setStretch(boolean stretch) {
		imageList.setStretch(stretch);
	}
	
	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setText(String text) {
	}

	@Override
	public void update(boolean editable, int row) {
		this.imageList.setEnable(editable);
		this.context.setRow(row);
	}
}
