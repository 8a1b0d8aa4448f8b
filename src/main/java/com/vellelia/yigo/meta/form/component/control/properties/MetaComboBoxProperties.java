/*
 * Holds a combo box's settings: the item sources (fixed Item entries, a formula script, a query
 * definition, a global item set), a filter, and display and editing options. createChildMetaObject
 * fills the child objects by tag name, and getChildMetaObjects hands those children back. merge
 * lets another instance fill whatever this one still holds at its defaults. clone builds a new
 * instance and copies each child through its own clone.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.common.def.ComboBoxSourceType;
import com.vellelia.yigo.common.def.ComboBoxTextShowType;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.def.SelectStyle;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;

import java.util.Objects;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MetaComboBoxProperties extends AbstractMetaObject implements IPropertyMerger<MetaComboBoxProperties> {
	/**
	 * Child objects stay null until their tag is read or a setter supplies them, and merge and
	 * clone test each one for null.
	 */
	private MetaComboFilter comboFilter = null;
	private List<String> dependedFields = new ArrayList<String>();
	private String cssClass = "";
	private MetaBaseScript formulaItems = null;
	private MetaListBoxItemCollection items = null;
	private MetaQueryDef queryDef = null;
	private boolean editable = false;
	private String itemsDependency = "";
	/**
	 * Defaults derived by parsing a name, like the literal defaults below, are the values merge
	 * reads as not set, since it compares against a fresh instance.
	 */
	private int sourceType = ComboBoxSourceType.parse("Items");
	private String groupKey = "";
	private String globalItems = "";
	private boolean integerValue = false;
	private String promptText = "";
	private int style = SelectStyle.parse("Pop");
	private int editType = SelectEditType.parse("Dialog");
	private int columnCount = 3;
	private String popAnim = "";
	private boolean cache = true;
	private int promptSize = -1;
	private int textShowType = ComboBoxTextShowType.parse("");

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public String getItemsDependency() {
		return itemsDependency;
	}

	public void setItemsDependency(String itemsDependency) {
		this.itemsDependency = itemsDependency;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getGlobalItems() {
		return globalItems;
	}

	public void setGlobalItems(String globalItems) {
		this.globalItems = globalItems;
	}

	public boolean isIntegerValue() {
		return integerValue;
	}

	public void setIntegerValue(boolean integerValue) {
		this.integerValue = integerValue;
	}

	public String getPromptText() {
		return promptText;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getEditType() {
		return editType;
	}

	public void setEditType(int editType) {
		this.editType = editType;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public String getPopAnim() {
		return popAnim;
	}

	public void setPopAnim(String popAnim) {
		this.popAnim = popAnim;
	}

	public boolean isCache() {
		return cache;
	}

	public boolean getCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	public int getPromptSize() {
		return promptSize;
	}

	public void setPromptSize(int promptSize) {
		this.promptSize = promptSize;
	}

	public int getTextShowType() {
		return textShowType;
	}

	public void setTextShowType(int textShowType) {
		this.textShowType = textShowType;
	}

	public MetaBaseScript getFormulaItems() {
		return formulaItems;
	}

	public void setFormulaItems(MetaBaseScript formulaItems) {
		this.formulaItems = formulaItems;
	}

	/**
	 * The number of fixed items; 0 when there are none.
	 */
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	public MetaDefaultItem getItem(int index) {
		return items.get(index);
	}

	public MetaListBoxItemCollection getItems() {
		return items;
	}

	public void setItems(MetaListBoxItemCollection items) {
		this.items = items;
	}

	public MetaQueryDef getQueryDef() {
		return queryDef;
	}

	public void setQueryDef(MetaQueryDef queryDef) {
		this.queryDef = queryDef;
	}

	public MetaComboFilter getComboFilter() {
		return comboFilter;
	}

	public void setComboFilter(MetaComboFilter comboFilter) {
		this.comboFilter = comboFilter;
	}

	public List<String> getDependedFields() {
		return dependedFields;
	}

	public void setDependedFields(List<String> dependedFields) {
		this.dependedFields = dependedFields;
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaComboBoxProperties properties) {
		// A freshly built instance supplies the defaults, so the field initializers alone decide
		// what counts as not set; changing an initializer also changes what merge overwrites.
		MetaComboBoxProperties defaults = new MetaComboBoxProperties();
		if (comboFilter == null) {
			comboFilter = properties.comboFilter;
		}
		// Null and an empty list both count as not set, and the other's list object is assigned as
		// it is, not copied.
		if (dependedFields == null || dependedFields.isEmpty()) {
			dependedFields = properties.dependedFields;
		}
		if (Objects.equals(cssClass, defaults.cssClass)) {
			cssClass = properties.cssClass;
		}
		if (formulaItems == null) {
			formulaItems = properties.formulaItems;
		}
		if (items == null) {
			items = properties.items;
		}
		if (queryDef == null) {
			queryDef = properties.queryDef;
		}
		// Objects.equals boxes the primitives and compares their values. A value set on purpose to
		// its default counts as not set: editable false here and true in properties gives true.
		if (Objects.equals(editable, defaults.editable)) {
			editable = properties.editable;
		}
		if (Objects.equals(itemsDependency, defaults.itemsDependency)) {
			itemsDependency = properties.itemsDependency;
		}
		if (Objects.equals(sourceType, defaults.sourceType)) {
			sourceType = properties.sourceType;
		}
		if (Objects.equals(groupKey, defaults.groupKey)) {
			groupKey = properties.groupKey;
		}
		if (Objects.equals(globalItems, defaults.globalItems)) {
			globalItems = properties.globalItems;
		}
		if (Objects.equals(integerValue, defaults.integerValue)) {
			integerValue = properties.integerValue;
		}
		if (Objects.equals(promptText, defaults.promptText)) {
			promptText = properties.promptText;
		}
		if (Objects.equals(style, defaults.style)) {
			style = properties.style;
		}
		if (Objects.equals(editType, defaults.editType)) {
			editType = properties.editType;
		}
		// Example: columnCount 3 here (the default) and 5 in properties becomes 5, while 4 here
		// stays 4.
		if (Objects.equals(columnCount, defaults.columnCount)) {
			columnCount = properties.columnCount;
		}
		if (Objects.equals(popAnim, defaults.popAnim)) {
			popAnim = properties.popAnim;
		}
		if (Objects.equals(cache, defaults.cache)) {
			cache = properties.cache;
		}
		if (Objects.equals(promptSize, defaults.promptSize)) {
			promptSize = properties.promptSize;
		}
		if (Objects.equals(textShowType, defaults.textShowType)) {
			textShowType = properties.textShowType;
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Hands the four child objects, in this order, to the base class's addAll2.
		addAll2(list, formulaItems, items, queryDef, comboFilter);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Each recognised tag replaces the child of that kind with a new empty object and returns
		// it, so a repeated tag drops the earlier object.
		if ("FormulaItems".equals(tagName)) {
			formulaItems = new MetaBaseScript(tagName);
			return formulaItems;
		}
		if (MetaQueryDef.TAG_NAME.equals(tagName)) {
			queryDef = new MetaQueryDef();
			return queryDef;
		}
		if ("ComboFilter".equals(tagName)) {
			comboFilter = new MetaComboFilter();
			return comboFilter;
		}
		// Item tags accumulate. The collection is made on the first one and creates each Item
		// itself, so items stays null when there are no Item tags, and getItemCount then reports
		// 0.
		if ("Item".equals(tagName)) {
			if (items == null) {
				items = new MetaListBoxItemCollection();
			}
			return items.createChildMetaObject(env, doc, node, tagName, flag, runType);
		}
		// Any other tag yields null and adds no child.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Scalars are copied by value and each child object through its own clone, and null
		// children stay null.
		MetaComboBoxProperties newObject = new MetaComboBoxProperties();
		newObject.setEditable(editable);
		newObject.setItemsDependency(itemsDependency);
		newObject.setSourceType(sourceType);
		newObject.setGroupKey(groupKey);
		newObject.setGlobalItems(globalItems);
		newObject.setIntegerValue(integerValue);
		newObject.setPromptText(promptText);
		newObject.setStyle(style);
		newObject.setEditType(editType);
		newObject.setColumnCount(columnCount);
		newObject.setPopAnim(popAnim);
		newObject.setCache(cache);
		newObject.setPromptSize(promptSize);
		newObject.setTextShowType(textShowType);
		newObject.setFormulaItems(formulaItems == null ? null : (MetaBaseScript) formulaItems.clone());
		newObject.setItems(items == null ? null : (MetaListBoxItemCollection) items.clone());
		newObject.setQueryDef(queryDef == null ? null : (MetaQueryDef) queryDef.clone());
		newObject.setComboFilter(comboFilter == null ? null : (MetaComboFilter) comboFilter.clone());
		// The new instance already holds its own empty list, so the strings are added to that list
		// instead of sharing this one's list.
		newObject.getDependedFields().addAll(dependedFields);
		newObject.setCssClass(cssClass);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		// Gives an instance with default settings, unlike clone, which carries over every setting.
		return new MetaComboBoxProperties();
	}
}
