/*
 * Shows one image inside a grid cell and keeps the image's key as the cell value. The constructor
 * builds a CxPicture for the given source type and attaches the upload and delete handlers to it.
 * prepare later binds a click handler that carries the listener and the cell context. setValue
 * stores the key and asks the picture handler to load the image for that key and source type,
 * while getValue returns the stored key. update enables or disables the picture and moves the
 * context to a row, so prepare must run before update.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.IPictureHandler;
import com.vellelia.yes.fxapp.form.control.cx.CxPicture;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import javafx.scene.layout.Region;

public class InplaceImage implements IInplaceEditor{
	GridCellEditorContext context = null;
	IInplaceValueListener listener = null;
	/**
	 * Holds the current image key as a string; getValue reads it from here, not from the picture.
	 */
	UnitDataString data = new UnitDataString();
	
	int maxSize = -1;
	private boolean stretch = false;
	
	boolean imageCut = false;
	/**
	 * The constructor replaces this default; the same value goes to CxPicture and to every
	 * handler.load call.
	 */
	private int sourceType = 1;
	
	CxPicture picture = null;
	
	private IPictureHandler handler = null;
	
	public InplaceImage(VE ve, IPictureHandler handler, int sourceType) {
		super();
		this.sourceType = sourceType;
		this.handler = handler;
		picture = new CxPicture(sourceType);
		// removeAll skips classes that are absent, so this line has no effect when the control
		// carries neither class.
		picture.getStyleClass().removeAll("picture","picture_border");

		// 上传事件
		InplaceImageUploadHandler uph = new InplaceImageUploadHandler(this, ve, handler);
		picture.setUploadAction(uph);
		InplaceImageDeleteHandler dh = new InplaceImageDeleteHandler(this, handler);
		picture.setDeleteAction(dh);
	}

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
		this.picture.setOnMousePressed(new InplaceImageClickHandler(this, listener, context));
	}

	@Override
	public Region toRegion() {
		return this.picture;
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
		// A null value clears both the stored key and the shown image.
		String imageKey = (data == null || data.getValue() == null) ? null : data.getValue().toString();
		this.data.setValue(imageKey);

		try {
	    	// A failed load is only printed: the picture keeps its previous image while data
	    	// already holds the new key.
	    	this.picture.setImage(imageKey == null ? null : handler.load(sourceType, imageKey), stretch);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setStretch(boolean stretch) {
		this.stretch = stretch;
		picture.setStretch(stretch);
	}
	
	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setText(String text) {
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}
	
	public void setImageCut(boolean imageCut) {
		this.imageCut = imageCut;
	}

	@Override
	public void update(boolean editable, int row) {
		this.picture.setEnable(editable);
		this.context.setRow(row);
	}
}
