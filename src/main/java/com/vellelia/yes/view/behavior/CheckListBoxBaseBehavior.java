/*
 * Turns a check list value into one comma-joined string before storing it, then takes the caption
 * from the inherited combo box lookup; unlike the parent, it does no integer conversion.
 */
package com.vellelia.yes.view.behavior;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

import java.util.Collection;

/**
 * Check list box cells: several items are chosen; the value is their values joined by commas,
 * the caption their captions.
 */
public class CheckListBoxBaseBehavior extends ComboBoxBaseBehavior {

	public CheckListBoxBaseBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String key, int row, int col, IUnitData data, Object value) throws Throwable {
		Object newValue = value;
		// A collection of items or values, e.g. items of value 1 and 3, becomes "1,3"; any other
		// value is stored unchanged.
		if (value instanceof Collection) {
			StringBuilder sb = new StringBuilder();
			for (Object o : (Collection<?>) value) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(o instanceof ComboBoxItem ? ((ComboBoxItem) o).getValue() : String.valueOf(o));
			}
			newValue = sb.toString();
		}
		// Items are rebuilt first so the caption lookup sees current ones.
		if (needBuild()) {
			refreshItems(null);
		}
		boolean changed = data.setValue(newValue);
		data.setCaption(getItemCaption(newValue));
		return changed;
	}

	@Override
	public IUnitBehavior cloneBehavior() {
		CheckListBoxBaseBehavior behavior = new CheckListBoxBaseBehavior(ve);
		behavior.handler = handler;
		behavior.typeDefKey = typeDefKey;
		return behavior;
	}
}
