/*
 * Holds the display settings of an image cell and hands them to each in-place image editor it
 * builds. Setters fill the fields before newEditor runs; the editor gets the picture handler and
 * source type at construction, then the size, stretch and cut flags, and last its data, which is
 * either the cell's own data or a fixed URL depending on source type. cloneBehavior copies all six
 * fields declared here, so a clone builds identical editors.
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
	/** 图片处理器 */
	protected IPictureHandler pictureHandler = null;
	/** 允许图片最大尺寸*/
	protected int maxSize = -1;
	/** 在Size小于图片尺寸时,是否进行拉伸显示 */
	protected boolean stretch = false;
	/** 直接显示图片，不做裁剪*/
	protected boolean imageCut = false;
	/** 图片来源类型*/
	protected int sourceType = 1;
	/** 本地图片Url地址*/
	protected String imageURL ="";
	
	public ImageBaseBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String bindingItemKey, int row, int col, IUnitData data, Object newValue) throws Throwable {
		// There is no conversion or caption update here: the result is whatever the data object's
		// setValue returns.
		return data.setValue(newValue);
	}

	public IPictureHandler getPictureHandler() {
		return pictureHandler;
	}

	public void setPictureHandler(IPictureHandler pictureHandler) {
		this.pictureHandler = pictureHandler;
	}

	@Override
	public IUnitData newUnitData() {
		UnitDataString data = new UnitDataString();
		return data;
	}

	@Override
	public Object newEditor(String bindingItemKey, int row, int col, IUnitData data) {
		InplaceImage ii = new InplaceImage(ve, pictureHandler, sourceType);

		ii.setMaxSize(maxSize);
		ii.setStretch(stretch);
		ii.setImageCut(imageCut);
		// With sourceType 1, the default, the editor shows the cell's data; with any other value
		// it ignores the cell and shows imageURL with an empty caption, so every row shows the
		// same picture.
		if(sourceType == 1){
			ii.setValue(data);
		}else {
			ii.setValue(new UnitDataString(imageURL,""));
		}
		return ii;
	}

	/**
	 * The clone is built from the same engine and carries over the handler, size, stretch, cut,
	 * source type and URL.
	 */
	public IUnitBehavior cloneBehavior() {
		ImageBaseBehavior behavior = new ImageBaseBehavior(ve);
		behavior.pictureHandler = pictureHandler;
		behavior.maxSize = maxSize;
		behavior.stretch = stretch;
		behavior.imageCut = imageCut;
		behavior.sourceType = sourceType;
		behavior.imageURL = imageURL;
		return behavior;
	}

	/**
	 * Writes the same field as setPictureHandler.
	 */
	public void setHandler(IPictureHandler pictureHandler) {
		this.pictureHandler = pictureHandler;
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
	
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	
}
