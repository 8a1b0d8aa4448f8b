/*
 * Image-list grid column whose in-place editor is created on the engine and receives only the
 * inherited stretch flag; everything else comes from the inherited base behavior.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceImageList;
import com.vellelia.yes.view.behavior.ImageListBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class ImageListBehavior extends ImageListBaseBehavior {

	public ImageListBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String bindingItemKey, int row, int col, IUnitData data) {
		InplaceImageList il = new InplaceImageList(ve);
		
		il.setStretch(stretch);
		
		return il;
	}
}
