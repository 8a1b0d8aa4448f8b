/*
 * Configures in-place image editors for grid cells. Setters fill the protected settings: picture
 * handler, maximum size, stretch, cut, source type and URL. newEditor then copies these settings
 * onto each InplaceImage it builds. Cell values are held as UnitDataString, and checkAndSet writes
 * the incoming object into the unit data without checking it.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.control.IPictureHandler;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceImage;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

public class ImageBaseBehavior extends BehaviorBase {
	public ImageBaseBehavior(VE ve) {
		super(ve);
	}

	/**
	 * Every editor this class builds receives this handler. It stays null until setPictureHandler
	 * or setHandler is called, and both write this same field.
	 */
	protected IPictureHandler pictureHandler = null;
	/**
	 * Starts at -1 and is passed unchanged to InplaceImage.setMaxSize.
	 */
	protected int maxSize = -1;
	protected boolean stretch = false;
	protected boolean imageCut = false;
	/**
	 * The default of 1 makes newEditor show the cell's own value. Any other number makes it show
	 * imageURL instead.
	 */
	protected int sourceType = 1;
	/**
	 * Read by newEditor only when sourceType is not 1.
	 */
	protected String imageURL = "";

	@Override
	public boolean checkAndSet(String key, int row, int col, IUnitData unitData, Object obj) throws Throwable {
		// Accepts any object and returns whatever setValue reports; key, row and column are not
		// checked here.
		return unitData.setValue(obj);
	}

	public IPictureHandler getPictureHandler() {
		return this.pictureHandler;
	}

	public void setPictureHandler(IPictureHandler pictureHandler) {
		this.pictureHandler = pictureHandler;
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataString();
	}

	@Override
	public Object newEditor(String key, int index, int sub, IUnitData value) {
		InplaceImage img = new InplaceImage(this.ve, this.pictureHandler, sourceType);
		img.setMaxSize(this.maxSize);
		img.setStretch(this.stretch);
		img.setImageCut(this.imageCut);
		// source type 1 takes the image from the cell data, otherwise from the configured URL
		if (sourceType == 1) {
			img.setValue(value);
		} else {
			// The URL is wrapped in a fresh UnitDataString with an empty second argument, so the
			// value passed in is ignored for this editor.
			img.setValue(new UnitDataString(this.imageURL, ""));
		}
		return img;
	}

	/**
	 * The copy is built from the same VE and carries over handler, size, stretch, cut, source
	 * type and URL.
	 */
	public IUnitBehavior cloneBehavior() {
		ImageBaseBehavior b = new ImageBaseBehavior(this.ve);
		b.pictureHandler = this.pictureHandler;
		b.maxSize = this.maxSize;
		b.stretch = this.stretch;
		b.imageCut = this.imageCut;
		b.sourceType = this.sourceType;
		b.imageURL = this.imageURL;
		return b;
	}

	/**
	 * Has the same effect as setPictureHandler; both write pictureHandler.
	 */
	public void setHandler(IPictureHandler h) {
		this.pictureHandler = h;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public boolean isStretch() {
		return stretch;
	}

	public void setStretch(boolean stretch) {
		this.stretch = stretch;
	}

	public boolean isImageCut() {
		return imageCut;
	}

	public void setImageCut(boolean imageCut) {
		this.imageCut = imageCut;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getSourceType() {
		return sourceType;
	}
	
	public void setImageURL(String image){
		this.imageURL = image;
	}
}
