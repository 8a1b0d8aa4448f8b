/*
 * Describes a grid cell shown as a clickable button. It holds string cell data, writes new values
 * and their text captions into that data, and builds an in-place button editor. The editor's image
 * is looked up from the icon that the factory copies from the button properties.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.ImageUtil;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceButton;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import javafx.scene.image.Image;

public class ButtonBehavior extends BehaviorBase {

	public ButtonBehavior(VE ve) {
		super(ve);
	}

	/**
	 * The caption is refreshed only when setValue returns true, and that same result is passed
	 * back, so a false result leaves the old caption in place.
	 */
	@Override
	public boolean checkAndSet(String key, int rowIndex, int columnIndex, IUnitData oldValue, Object newValue) throws Throwable {
		if (oldValue.setValue(newValue)) {
			oldValue.setCaption(TypeConvertor.toString(newValue));
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataString();
	}

	@Override
	public Object newEditor(String key, int rowIndex, int columnIndex, IUnitData unitData) {
		InplaceButton button = new InplaceButton();
		// The icon is resolved through ImageUtil each time an editor is built; a null image leaves
		// the button without a picture.
		Image img = ImageUtil.getImage(this.icon);
		if (img != null) {
			button.setImage(img);
		}
		
		return button;
	}

	public IUnitBehavior cloneBehavior() {
		return new ButtonBehavior(this.ve);
	}
	
	private String icon = "";

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
