/*
 * Keeps an image list cell's value as it is, with its text as caption; the stretch flag and the
 * items are only stored and handed back here, and newEditor returns null.
 */
package com.vellelia.yes.view.behavior;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import java.util.ArrayList;
import java.util.List;

/**
 * Image list cells: the value picks one of the items (value and image pairs), kept as it is.
 */
public class ImageListBaseBehavior extends BehaviorBase {

	protected boolean stretch = false;

	/**
	 * Starts as an empty list, not null.
	 */
	protected List<?> items = new ArrayList<Object>();

	public ImageListBaseBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String key, int row, int col, IUnitData data, Object value) throws Throwable {
		// Null is stored as null with an empty caption.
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
		ImageListBaseBehavior behavior = new ImageListBaseBehavior(ve);
		behavior.stretch = stretch;
		// The clone refers to the same list object, so a list changed in place is seen by both;
		// setItems on one does not affect the other.
		behavior.items = items;
		behavior.typeDefKey = typeDefKey;
		return behavior;
	}

	public boolean isStretch() {
		return stretch;
	}

	public void setStretch(boolean stretch) {
		this.stretch = stretch;
	}

	public List<?> getItems() {
		return items;
	}

	public void setItems(List<?> items) {
		this.items = items;
	}
}
