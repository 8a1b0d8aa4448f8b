/*
 * Image column variant whose editor is configured from the inherited picture handler, source type,
 * maximum size, stretch and cut settings, without the parent's source-type branch.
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
	public Object newEditor(String bindingItemKey, int row, int col, IUnitData data) {
		InplaceImage ii = new InplaceImage(ve, pictureHandler, sourceType);
		
		ii.setMaxSize(maxSize);
		ii.setStretch(stretch);
		ii.setImageCut(imageCut);
		
		return ii;
	}
}
