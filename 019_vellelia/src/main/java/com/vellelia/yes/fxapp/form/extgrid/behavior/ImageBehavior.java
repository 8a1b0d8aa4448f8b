/*
 * Variant of ImageBaseBehavior whose editor gets the inherited handler, source type, size, stretch
 * and cut settings but is never given a value here, neither the cell data nor imageURL.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceImage;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class ImageBehavior extends ImageBaseBehavior {
	public ImageBehavior(VE ve) {
		super(ve);
	}
	
	@Override
	public Object newEditor(String key, int index, int sub, IUnitData value) {
		InplaceImage img = new InplaceImage(this.ve, this.pictureHandler, this.sourceType);
		img.setMaxSize(this.maxSize);
		img.setStretch(this.stretch);
		img.setImageCut(this.imageCut);
		return img;
	}
}
