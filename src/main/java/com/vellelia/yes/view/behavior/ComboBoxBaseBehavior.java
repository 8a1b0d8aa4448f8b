package com.vellelia.yes.view.behavior;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.view.handler.BaseComboBoxHandler;
import com.vellelia.yes.view.handler.CheckListBoxHandler;
import com.vellelia.yes.view.handler.ComboBoxHandler;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.component.control.IComboBoxHandler;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import java.util.ArrayList;
import java.util.List;

/**
 * Combo box cells: the items come from the handler (built again when it is marked stale); a value
 * set is stored as the item value (an integer for integer-valued combos) with the item's caption.
 */
public class ComboBoxBaseBehavior extends BehaviorBase {

	/**
	 * Null until set; the getters below then fall back to no items, source type -1, not integer,
	 * not editable and cached.
	 */
	protected IComboBoxHandler handler = null;

	public ComboBoxBaseBehavior(VE ve) {
		super(ve);
	}

	public void setHandler(IComboBoxHandler handler) {
		this.handler = handler;
	}

	public IComboBoxHandler getHandler() {
		return handler;
	}

	public boolean needBuild() {
		return handler != null && handler.needBuild();
	}

	public void setNeedBuild(boolean needBuild) {
		if (handler != null) {
			handler.setNeedBuild(needBuild);
		}
	}

	public void refreshItems(IUnitContext context) throws Throwable {
		if (handler != null) {
			handler.refreshItems(context);
		}
	}

	public List<ComboBoxItem> getItems() {
		// Never null: without a handler or items a new empty list comes back, so adding to it
		// changes nothing.
		List<ComboBoxItem> items = handler == null ? null : handler.getItems();
		return items == null ? new ArrayList<ComboBoxItem>() : items;
	}

	/** The source of the items (2 a query, 3 the status collection, 4 a parameter group); -1 without a handler. */
	public int getSourceType() {
		if (handler instanceof BaseComboBoxHandler) {
			return ((BaseComboBoxHandler) handler).getSourceType();
		}
		return -1;
	}

	public boolean integerValue() {
		if (handler instanceof ComboBoxHandler) {
			return ((ComboBoxHandler) handler).isIntegerValue();
		}
		if (handler instanceof CheckListBoxHandler) {
			return ((CheckListBoxHandler) handler).isIntegerValue();
		}
		return false;
	}

	public boolean editable() {
		if (handler instanceof ComboBoxHandler) {
			return ((ComboBoxHandler) handler).isEditable();
		}
		if (handler instanceof CheckListBoxHandler) {
			return ((CheckListBoxHandler) handler).isEditable();
		}
		return false;
	}

	/** Whether the items are kept between openings (the properties' Cache); true without such a handler. */
	public boolean isCache() {
		if (handler instanceof ComboBoxHandler) {
			return ((ComboBoxHandler) handler).isCache();
		}
		if (handler instanceof CheckListBoxHandler) {
			return ((CheckListBoxHandler) handler).isCache();
		}
		return true;
	}

	/**
	 * The value of the first item of that caption, or null.
	 */
	public String getItemValue(String caption) {
		ComboBoxItem item = getItemByCaption(caption);
		return item == null ? null : item.getValue();
	}

	/**
	 * The first item of that caption, or null.
	 */
	public ComboBoxItem getItemByCaption(String caption) {
		if (caption == null) {
			return null;
		}
		for (ComboBoxItem item : getItems()) {
			// Captions compare exactly, case included.
			if (caption.equals(item.getCaption())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The caption of the item of that value; a value of no item is its own caption.
	 */
	public String getItemCaption(Object value) throws Throwable {
		// Null and empty text show as nothing, without asking the handler.
		if (value == null || value.toString().isEmpty()) {
			return "";
		}
		// These two handler types do their own lookup; the loop below serves any other handler.
		if (handler instanceof ComboBoxHandler) {
			return ((ComboBoxHandler) handler).getItemCaption(value);
		}
		if (handler instanceof CheckListBoxHandler) {
			return ((CheckListBoxHandler) handler).getItemCaption(value);
		}
		// Values compare as text, so an integer 1 matches the item value "1".
		String s = value.toString();
		for (ComboBoxItem item : getItems()) {
			if (s.equals(item.getValue())) {
				return item.getCaption();
			}
		}
		return s;
	}

	@Override
	public boolean checkAndSet(String key, int row, int col, IUnitData data, Object value) throws Throwable {
		Object newValue = value;
		// An item is stored by its value, not as the item itself.
		if (value instanceof ComboBoxItem) {
			newValue = ((ComboBoxItem) value).getValue();
		}
		// Empty text stays as it is rather than being converted; e.g. "7" becomes the integer 7.
		if (integerValue() && newValue != null && !newValue.toString().isEmpty()) {
			newValue = TypeConvertor.toInteger(newValue);
		}
		// Rebuilt before the value is set, so getItemCaption looks up fresh items.
		if (needBuild()) {
			refreshItems(null);
		}
		boolean changed = data.setValue(newValue);
		data.setCaption(getItemCaption(newValue));
		return changed;
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataString();
	}

	/**
	 * No editor of its own: the desktop subclasses give theirs.
	 */
	@Override
	public Object newEditor(String key, int row, int col, IUnitData data) {
		return null;
	}

	@Override
	public IUnitBehavior cloneBehavior() {
		ComboBoxBaseBehavior behavior = new ComboBoxBaseBehavior(ve);
		// The clone shares the same handler, so its item list and build flag are shared with this
		// one.
		behavior.handler = handler;
		behavior.typeDefKey = typeDefKey;
		return behavior;
	}
}
