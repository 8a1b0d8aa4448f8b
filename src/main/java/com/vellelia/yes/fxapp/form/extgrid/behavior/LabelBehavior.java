/*
 * Label grid column whose in-place label editor shows the image found for the inherited icon
 * setting.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.ImageUtil;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceLabel;
import com.vellelia.yes.view.behavior.LabelBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.scene.image.Image;

/**
 * Label列的数据定义、显示和编辑行为
 *
 */
public class LabelBehavior extends LabelBaseBehavior {

	public LabelBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String bindingItemKey, int row, int col, IUnitData data) {
		InplaceLabel ii = new InplaceLabel();
		Image img;
		// A null lookup leaves the label without an image; the cell data argument is not passed to
		// this editor.
		if((img = ImageUtil.getImage(icon))!=null){
			ii.setImage(img);
		}
		return ii;
	}

}
