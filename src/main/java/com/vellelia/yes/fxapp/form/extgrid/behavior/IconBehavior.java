/*
 * Grid icon column that builds an in-place icon editor on the engine and gives it the image looked
 * up from the inherited icon setting.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.ImageUtil;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceIcon;
import com.vellelia.yes.view.behavior.IconBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.scene.image.Image;

/**
 * Icon列的数据定义、显示和编辑行为
 *
 */
public class IconBehavior extends IconBaseBehavior {

	public IconBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String bindingItemKey, int row, int col, IUnitData data) {
		InplaceIcon ii = new InplaceIcon(ve);
		Image img;
		// If the lookup yields null, the editor is returned with no image set.
		if((img = ImageUtil.getImage(icon))!=null){
			ii.setImage(img);
		}
		return ii;
	}

	public IUnitBehavior cloneBehavior() {
		return new IconBehavior(ve);
	}

}
