/*
 * Stores a dictionary value as given and builds its caption: single items through the dict handler
 * with the multi-selection and independent flags, collections item by item. Beside the display
 * settings, the behavior holds per-instance state, the root from setRoot, the filter and the
 * refresh flag, which callers read and reset; cloning copies the settings but not this state.
 */
package com.vellelia.yes.view.behavior;

import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.data.UnitDataDict;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.Collection;

/**
 * Dictionary cells: the value is the chosen item (or items, with multi-selection), shown with the
 * caption the dict handler gives. The behavior keeps the root and the filter last used, and
 * whether the filter has to be worked out again.
 */
public class DictBaseBehavior extends BehaviorBase {

	protected IDictHandler handler = null;

	protected IUnitContext unitContext = null;

	protected MetaDictProperties dictProperties = null;

	protected boolean allowMultiSelection = false;

	protected boolean independent = false;

	protected String formKey = "";

	protected String fieldKey = "";

	/**
	 * Compared by equals in setRoot to tell whether the root moved.
	 */
	protected ItemData root = null;

	protected IDictFilter dictFilter = null;

	/**
	 * Starts true, so a new or cloned behavior reports a filter refresh as needed until a caller
	 * clears it.
	 */
	protected boolean needRefreshFilter = true;

	public DictBaseBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String key, int row, int col, IUnitData data, Object value) throws Throwable {
		// The value is stored unconverted; only the caption is derived.
		boolean changed = data.setValue(value);
		data.setCaption(getShowCaption(value));
		return changed;
	}

	protected String getShowCaption(Object value) throws Throwable {
		if (value == null) {
			return "";
		}
		if (value instanceof ItemData) {
			// Without a handler the item's own toString is the caption.
			return handler == null ? value.toString()
					: handler.getShowCaption((ItemData) value, allowMultiSelection, independent);
		}
		// Each element goes through this method again and empty captions are skipped, e.g.
		// elements whose captions are A, null and B give "A,B", because null yields an empty
		// caption.
		if (value instanceof Collection) {
			StringBuilder sb = new StringBuilder();
			for (Object o : (Collection<?>) value) {
				String caption = getShowCaption(o);
				if (caption.isEmpty()) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(caption);
			}
			return sb.toString();
		}
		return value.toString();
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataDict();
	}

	/**
	 * No editor of its own: the desktop dict gives its.
	 */
	@Override
	public Object newEditor(String key, int row, int col, IUnitData data) {
		return null;
	}

	@Override
	public IUnitBehavior cloneBehavior() {
		// The clone gets a null root and filter and a true refresh flag, as from the constructor,
		// and shares the handler and dict properties objects.
		DictBaseBehavior behavior = new DictBaseBehavior(ve);
		behavior.handler = handler;
		behavior.dictProperties = dictProperties;
		behavior.allowMultiSelection = allowMultiSelection;
		behavior.independent = independent;
		behavior.formKey = formKey;
		behavior.fieldKey = fieldKey;
		behavior.typeDefKey = typeDefKey;
		return behavior;
	}

	public IDictHandler getDictHandler() {
		return handler;
	}

	public void setDictHandler(IDictHandler handler) {
		this.handler = handler;
	}

	public MetaDictProperties getDictProperties() {
		return dictProperties;
	}

	public void setDictProperties(MetaDictProperties dictProperties) {
		this.dictProperties = dictProperties;
	}

	public boolean isAllowMultiSelection() {
		return allowMultiSelection;
	}

	public void setAllowMultiSelection(boolean allowMultiSelection) {
		this.allowMultiSelection = allowMultiSelection;
	}

	public boolean isIndependent() {
		return independent;
	}

	public void setIndependent(boolean independent) {
		this.independent = independent;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	/**
	 * Keeps the root the items hang under; true when it differs from the one kept before (the
	 * items are then built again).
	 */
	public boolean setRoot(ItemData root) {
		// E.g. null then null gives false, null then an item gives true, and an item then null
		// gives true, since equals returns false for null.
		boolean changed = this.root == null ? root != null : !this.root.equals(root);
		this.root = root;
		return changed;
	}

	public IDictFilter getDictFilter() {
		return dictFilter;
	}

	/**
	 * Setting a filter does not touch needRefreshFilter; callers set each separately.
	 */
	public void setDictFilter(IDictFilter dictFilter) {
		this.dictFilter = dictFilter;
	}

	public boolean isNeedRefreshFilter() {
		return needRefreshFilter;
	}

	public void setNeedRefreshFilter(boolean needRefreshFilter) {
		this.needRefreshFilter = needRefreshFilter;
	}
}
