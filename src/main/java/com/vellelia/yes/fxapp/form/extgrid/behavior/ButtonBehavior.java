/*
 * Grid cell behavior for button cells. Values are stored as strings, and on a successful set the
 * value's text is mirrored into the caption. Each edit gets a new InplaceButton whose image is
 * looked up from the configured icon name at the moment the editor is built, so setIcon must be
 * called beforehand.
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

	private String icon = "";
	
	
	public ButtonBehavior(VE ve) {
		super(ve);
	}
	

	@Override
	public boolean checkAndSet(String Key, int Row, int Col, IUnitData Data, Object Value) throws Throwable {
		// The caption is updated only when setValue accepts the value; otherwise the caption is
		// left as it was and false is returned.
		if (Data.setValue(Value)) {
			Data.setCaption(TypeConvertor.toString(Value));
			return true;
		}
		return false;
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataString();
	}

	@Override
	public Object newEditor(String Key, int Row, int Col, IUnitData Data) {
		InplaceButton button = new InplaceButton();
		Image img = ImageUtil.getImage(this.icon);
		// If the icon name resolves to no image, the button is returned without one.
		if (img != null) {
			button.setImage(img);
		}
		return button;
	}

	public IUnitBehavior cloneBehavior() {
		ButtonBehavior itemBehavior = new ButtonBehavior(ve);
		return itemBehavior;
	}


	public String getIcon() {
		return icon;
	}


	public void setIcon(String icon) {
		this.icon = icon;
	}
}
