/*
 * Sets up a single-select combo box's item source from its properties, using the same five source
 * codes as the list box handler, and maps between one stored value and its caption. The editable,
 * integer-value and cache flags come straight from the properties. A caption is looked up in the
 * base handler's items, except for query sources, where the value itself is returned.
 */
package com.vellelia.yes.view.handler;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.view.util.EvalUtils;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.unit.querydef.QueryDef;

import java.util.List;

public class ComboBoxHandler extends BaseComboBoxHandler {
	private MetaComboBoxProperties properties;

	public ComboBoxHandler(IForm form, String key, MetaComboBoxProperties properties) throws Throwable {
		super(form, key);
		this.properties = properties;
		// Unknown source codes fall through without setting any items, formula or query.
		switch (properties.getSourceType()) {
		case 0: // default items
			this.extractDefaultItems(properties.getItems());
			this.needBuild = false;
			break;
		case 1: // formula items
			this.formula = properties.getFormulaItems();
			String globalItems = properties.getGlobalItems();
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
		}
	}

	@Override
	public int getSourceType() {
		return this.properties.getSourceType();
	}

	public ComboBoxItem getItemByCaption(String caption) {
		// Returns the first item whose caption matches, and caption must be non-null because
		// equals is called on it.
		List<ComboBoxItem> items = getItems();
		for (ComboBoxItem item : items) {
			if (caption.equals(item.getCaption())) {
				return item;
			}
		}
		return null;
	}

	public List<ComboBoxItem> getItemsByValue(String value) {
		return null;
	}

	public boolean isEditable() {
		return this.properties.isEditable();
	}

	public boolean isIntegerValue() {
		return this.properties.isIntegerValue();
	}

	public boolean isCache() {
		return this.properties.isCache();
	}

	public String getItemCaption(Object itemValue) throws Throwable {
		if (itemValue != null) {
			if ("".equals(itemValue.toString()))
				return "";
		} else {
			return "";
		}
		// The constructor fills no items for query sources, so the stored value doubles as its
		// caption.
		if (this.properties.getSourceType() == 2) {
			return itemValue.toString();
		} else {
			return getCaptionFromItems(items, itemValue.toString());
		}
	}

	private String getCaptionFromItems(List<ComboBoxItem> items, String value) {
		for (ComboBoxItem item : items) {
			if (item.getValue() != null) {
				if (item.getValue().equals(value)) {
					return item.getCaption();
				}
			}
		}
		// When no item matches, an editable box shows the typed value itself, so "abc" stays
		// "abc", while a non-editable box shows an empty caption.
		return this.properties.isEditable() ? value : "";
	}

}
