/*
 * Builds in-place label editors for grid cells, looking up the icon inherited from
 * LabelBaseBehavior through ImageUtil.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.ImageUtil;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceLabel;
import com.vellelia.yes.view.behavior.LabelBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.scene.image.Image;

public class LabelBehavior extends LabelBaseBehavior{
	public LabelBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String key, int index, int sub, IUnitData data) {
		InplaceLabel l = new InplaceLabel();

		// The cell data passed in is not applied. When the icon lookup yields null, the label is
		// returned without an image.
		Image image = ImageUtil.getImage(icon);
		if (image != null)
			l.setImage(image);

		return l;
	}
}
