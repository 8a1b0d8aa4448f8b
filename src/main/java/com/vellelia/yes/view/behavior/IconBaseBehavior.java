package com.vellelia.yes.view.behavior;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

/**
 * Icon cells: the value is kept as it is; the cell shows the icon, or the image at the URL.
 */
public class IconBaseBehavior extends BehaviorBase {

	protected String icon = "";

	protected String url = "";

	public IconBaseBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String key, int row, int col, IUnitData data, Object value) throws Throwable {
		// The value is stored untouched; the caption is only its text, and the picture comes from
		// icon or url.
		boolean changed = data.setValue(value);
		data.setCaption(value == null ? "" : value.toString());
		return changed;
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataString();
	}

	/**
	 * No editor of its own: a desktop subclass gives its.
	 */
	@Override
	public Object newEditor(String key, int row, int col, IUnitData data) {
		return null;
	}

	@Override
	public IUnitBehavior cloneBehavior() {
		IconBaseBehavior behavior = new IconBaseBehavior(ve);
		// Icon and URL are copied with the key, so the clone shows the same picture.
		behavior.icon = icon;
		behavior.url = url;
		behavior.typeDefKey = typeDefKey;
		return behavior;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}
}
