/*
 * Sets up a multi-select list box's item source from its properties, and turns comma-separated
 * stored values into captions or item lists. The constructor picks the source by type code: fixed
 * items, a formula with optional global items, a query definition, the form's status collection,
 * or a parameter group. For query sources each value serves as its own caption. For the other
 * sources, each value is matched against the items list held by the base handler.
 */
package com.vellelia.yes.view.handler;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.view.util.EvalUtils;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.unit.querydef.QueryDef;

import java.util.ArrayList;
import java.util.List;

public class CheckListBoxHandler extends BaseComboBoxHandler {
	private MetaCheckListBoxProperties properties = null;

	public CheckListBoxHandler(IForm form, String key, MetaCheckListBoxProperties properties) throws Throwable {
		super(form, key);
		this.properties = properties;
		// Codes 0, 3 and 4 fill the items here and clear needBuild. Codes 1 and 2 only store a
		// formula, global items or a query definition, and any other code leaves the handler
		// unconfigured.
		switch (properties.getSourceType()) {
		case 0: // default items
			this.extractDefaultItems(properties.getItems());
			this.needBuild = false;
			break;
		case 1: // formula items
			this.formula = properties.getFormulaItems();
			String globalItems = properties.getGlobalItems();
			// Global items are evaluated once, at construction, and a null result leaves the field
			// unset.
			if (globalItems != null && !"".equals(globalItems)) {
				Object globalItemsResult = form.eval(0, globalItems);
				if (globalItemsResult != null) {
					this.globalItems = EvalUtils.handleResult(globalItemsResult);
				}
			}
			break;
		case 2: // query
			MetaQueryDef metaQueryDef = properties.getQueryDef();
			if (metaQueryDef != null) {
				this.queryDef = QueryDef.create(metaQueryDef);
			}
			break;
		case 3: // status collection
			this.extractStatusItems(MetaUtil.getStatusCollection(form.getVE().getMetaFactory(), form.getKey()));
			this.needBuild = false;
			break;
		case 4: // parameter group
			this.extractParaItems(MetaUtil.getParaGroup(form.getVE().getMetaFactory(), form.getMetaForm(), properties.getGroupKey()));
			this.needBuild = false;
			break;
		default:
			break;
		}
	}

	@Override
	public int getSourceType() {
		return this.properties.getSourceType();
	}

	public ComboBoxItem getItemByCaption(String caption) {
		return null;
	}

	public boolean isEditable() {
		return false;
	}

	public boolean isIntegerValue() {
		return false;
	}

	/** Items are kept between openings unless the properties say Cache="false". */
	public boolean isCache() {
		// A null Cache property also means caching, because only Boolean.FALSE turns it off.
		return !Boolean.FALSE.equals(this.properties.getCache());
	}

	public String getItemCaption(Object itemValue) throws Throwable {
		if (itemValue != null) {
			if ("".equals(itemValue.toString()))
				return "";
		} else {
			return "";
		}
		String caption = "";
		if (this.properties.getSourceType() == 2) {
			// Splitting and rejoining drops empty pieces before the first kept value and any
			// trailing empties, so ",a,b," becomes "a,b".
			for (Object valueObject : itemValue.toString().split(",")) {
				String value = valueObject.toString();
				if (caption.isEmpty()) {
					caption = value.toString();
				} else {
					caption = caption + "," + value.toString();
				}
			}
		} else {
			caption = getCaptionFromItems(items, itemValue.toString());
		}
		return caption;
	}

	public List<ComboBoxItem> getItemsByValue(String itemValue) {
		if (itemValue == null || itemValue.isEmpty()) {
			return null;
		}

		List<ComboBoxItem> valuesList = new ArrayList<ComboBoxItem>();
		if (this.properties.getSourceType() != 2) {
			// Each value adds the first item whose value is equal to it, and unmatched values add
			// nothing, so "1,9" yields one item when 9 is absent.
			for (Object valueItem : itemValue.split(",")) {
				String val = valueItem.toString();
				for (ComboBoxItem item : items) {
					if (item.getValue().equals(val)) {
						valuesList.add(item);
						break;
					}
				}
			}
		} else {
			for (Object value : itemValue.split(",")) {
				valuesList.add(new ComboBoxItem(value.toString(), value.toString()));
			}
		}
		return valuesList;
	}

	private String getCaptionFromItems(List<ComboBoxItem> items, String values) {
		String caption = "";
		// Unmatched values give empty captions, but a comma is added only once caption is
		// non-empty: with 1→Red and 2→Blue, "9,1" gives "Red" while "1,9,2" gives "Red,,Blue".
		for (Object value : values.split(",")) {
			if (caption.isEmpty()) {
				caption = getCaption(items, value.toString());
			} else {
				caption = caption + "," + getCaption(items, value.toString());
			}
		}
		return caption;
	}

	private String getCaption(List<ComboBoxItem> items, String itemValue) {
		String caption = "";
		for (ComboBoxItem item : items) {
			if (item.getValue().equals(itemValue)) {
				caption = item.getCaption();
				break;
			}
		}
		return caption;
	}

}
