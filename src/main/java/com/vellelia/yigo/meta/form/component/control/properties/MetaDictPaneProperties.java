/*
 * Holds the settings of a dictionary pane control as plain fields with getters and setters, plus
 * an item filter collection built from child ItemFilter nodes. While loading,
 * createChildMetaObject creates that collection on first use, calItemKey can replace itemKey with
 * an entry from the project's parameter table, and doPostProcess then gives filters without a key
 * the current itemKey before running the caller's callback. merge fills only the fields this
 * object leaves at their unset marker from another instance. clone builds a copy through the
 * setters, with its own filter collection.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.struct.syspara.ParaTable;
import com.vellelia.yigo.common.struct.syspara.ParaTableCollection;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.IPropertyMerger;

import java.util.LinkedList;

public class MetaDictPaneProperties extends AbstractMetaObject implements IPropertyMerger<MetaDictPaneProperties> {
	/**
	 * Starts at 0, while merge takes the other object's value only when it is -1, so the default
	 * survives a merge unless a caller set -1.
	 */
	private Integer showType = 0;
	public Integer getShowType() {
		return showType;
	}

	public void setShowType(Integer showType) {
		this.showType = showType;
	}
	private String itemKey = "";
	private String root = "";
	/**
	 * These Booleans and the strings above start non-null, so merge's null checks pick up the
	 * other object's value only after a setter was handed null.
	 */
	private Boolean isDynamic = false, isAllowMultiSelection = false, independent = false, isCompDict = false;
	private String refKey = null;
	/**
	 * Starts at 1; like itemKeySourceType and loadType, which start at 0, merge replaces it only
	 * when it holds -1.
	 */
	private Integer stateMask = 1;

	/**
	 * Stays null until the first ItemFilter child is parsed, or a collection is set or merged in.
	 */
	private MetaItemFilterCollection filters = null;
	private Integer itemKeySourceType = 0;
	private String itemKeySource = "";
	private Boolean ignoreRights = false;
	private Integer editType = 2;
	private Boolean editable = true;
	private Integer loadType = 0;
	private String formulaText = "";
	private String textField = "";
	private String promptText = "";
	private Boolean isPromptData = false;
	/**
	 * No initializer, so it starts null and merge fills it from the other object unless a setter
	 * gave it a value first.
	 */
	private Boolean disableKeyboard;
	public void setRoot(String root) {
		this.root = root;
	}

	public String getRoot() {
		return root;
	}
	
	public void setRefKey(String key) {
		refKey = key;
	}

	public String getRefKey() {
		return refKey;
	}

	public void setDynamic(Boolean isDynamic) {
		this.isDynamic = isDynamic;
	}

	public Boolean isDynamic() {
		return isDynamic;
	}

	public void setItemKey(String key) {
		itemKey = key;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setAllowMultiSelection(Boolean allow) {
		isAllowMultiSelection = allow;
	}

	public Boolean isAllowMultiSelection() {
		return isAllowMultiSelection;
	}
	
	public void setIndependent(Boolean independent) {
		this.independent = independent;
	}
	
	public Boolean isIndependent() {
		return independent;
	}
	public void setStateMask(Integer stateMask) {
		this.stateMask = stateMask;
	}

	public Integer getStateMask() {
		return this.stateMask;
	}

	public void setCompDict(Boolean isCompDict) {
		this.isCompDict = isCompDict;
	}

	public Boolean isCompDict() {
		return isCompDict;
	}

	public void setFilters(MetaItemFilterCollection filters) {
		this.filters = filters;
	}

	public MetaItemFilterCollection getFilters() {
		return filters;
	}

	public void setItemKeySourceType(Integer type) {
		this.itemKeySourceType = type;
	}

	public Integer getItemKeySourceType() {
		return this.itemKeySourceType;
	}

	public void setItemKeySource(String s) {
		this.itemKeySource = s;
	}

	public String getItemKeySource() {
		return this.itemKeySource;
	}

	public void setIgnoreRights(Boolean ignoreRights) {
		this.ignoreRights = ignoreRights;
	}

	public Boolean isIgnoreRights() {
		return this.ignoreRights;
	}

	public void setEditType(Integer editType) {
		this.editType = editType;
	}

	public Integer getEditType() {
		return this.editType;
	}

	public void setEditable(Boolean editable) {
		this.editable = editable;
	}

	public Boolean isEditable() {
		return this.editable;
	}

	public void setLoadType(Integer type) {
		this.loadType = type;
	}

	public Integer getLoadType() {
		return this.loadType;
	}
	/**
	 * Starts at -1, the value merge treats as unset, so by default merge copies the other object's
	 * value: -1 merged with 3 gives 3.
	 */
	private Integer queryMatchType = -1 ;
	public void setQueryMatchType(Integer type) {
		this.queryMatchType = type;
	}

	public Integer getQueryMatchType() {
		return this.queryMatchType;
	}

	public void setFormulaText(String s) {
		this.formulaText = s;
	}

	public String getFormulaText() {
		return this.formulaText;
	}

	public void setTextField(String s) {
		this.textField = s;
	}

	public String getTextField() {
		return this.textField;
	}
	
	// 输入提示内容
	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}
		
	public String getPromptText() {
		return this.promptText;
	}
	public Boolean isPromptData() {
		return isPromptData;
	}

	public void setPromptData(Boolean isPromptData) {
		this.isPromptData = isPromptData;
	}
	public void setDisableKeyboard(Boolean disableKeyboard) {
		this.disableKeyboard = disableKeyboard;
	}
	
	public Boolean isDisableKeyboard() {
		return this.disableKeyboard;
	}
	
	/**
	 * Adds the filter collection's children to the list; with no filters the list is left
	 * unchanged.
	 */
	public void getChildMetaObjects(LinkedList<Object> list) {
		if (this.filters != null) {
			this.filters.getChildMetaObjects(list);
		}
	}

	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Only ItemFilter tags are handled here; any other tag yields null.
		AbstractMetaObject resultMetaObject = null;
		if ("ItemFilter".equals(tagName)) {
			// The collection is created on the first ItemFilter, so later filters join the same
			// collection.
			if (this.filters == null) {
				this.filters = new MetaItemFilterCollection();
			}
			resultMetaObject = this.filters.createChildMetaObject(env, doc, node, tagName, flag, runType);
		}
		return resultMetaObject;
	}


	/**
	 * Builds a new object through the setters rather than a field copy, so a field added later
	 * must also be added here.
	 */
	public AbstractMetaObject clone() {

		MetaDictPaneProperties newObject = new MetaDictPaneProperties();

		newObject.setDynamic(this.isDynamic);
		newObject.setRefKey(this.refKey);
		newObject.setItemKey(this.itemKey);
		newObject.setAllowMultiSelection(this.isAllowMultiSelection);
		newObject.setIndependent(this.independent);
		newObject.setCompDict(this.isCompDict);
		newObject.setRoot(this.root);
		newObject.setIgnoreRights(this.ignoreRights);

		// The collection is cloned, so changing the copy's filters leaves this object's filters
		// unchanged.
		newObject.setFilters(this.filters == null ? null : (MetaItemFilterCollection) this.filters.clone());
		newObject.setItemKeySource(this.itemKeySource);
		newObject.setItemKeySourceType(this.itemKeySourceType);
		newObject.setStateMask(this.stateMask);
		newObject.setEditType(this.editType);
		newObject.setEditable(this.editable);
		newObject.setLoadType(this.loadType);
		newObject.setTextField(this.textField);
		newObject.setFormulaText(this.formulaText);
		newObject.setPromptText(this.promptText);
		newObject.setPromptData(this.isPromptData);
		newObject.setDisableKeyboard(this.disableKeyboard);
		newObject.setQueryMatchType(this.queryMatchType);
		newObject.setShowType(this.showType);

		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDictPaneProperties();
	}

	/**
	 * Acts only when itemKeySourceType is 1. itemKeySource is split on dots, for example
	 * "Group.Name" into "Group" and "Name", and the first two parts look up an entry in the
	 * project's parameter table, which replaces itemKey. The source needs at least one dot for the
	 * second part to exist.
	 */
	public void calItemKey(String projectKey) {
		if (this.itemKeySourceType == 1) {
			String s[] = this.itemKeySource.split("[.]");
			ParaTable paraTable = ParaTableCollection.getInstance().get(projectKey);
			String key = paraTable.getPara(s[0], s[1]);
			this.itemKey = key;
		}
	}

	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		// 将itemKey设置自定义过滤的itemKey内
		if (this.filters != null) {
			// Filters whose itemKey is null or empty take this object's itemKey as it stands now;
			// filters with their own key keep it.
			String itemKey_ = null;
			for (MetaItemFilter itemFilter : filters) {
				itemKey_ = itemFilter.getItemKey();
				if (itemKey_ == null || itemKey_.isEmpty()) {
					itemFilter.setItemKey(this.itemKey);
				}
			}
		}
		// The callback runs after the filters are filled, so it sees their final keys. Any
		// Throwable it raises is printed and replaced by a MetaException with the ITEMKEY_ERROR
		// code and a localized message, without the original attached.
		try {
			if (callback != null) {
				callback.call(this);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new MetaException(MetaException.ITEMKEY_ERROR, SimpleStringFormat.format(
					StringTable.getString(null, "", "ItemKeyError"), new Object[0]));
		}
	}
	
	/**
	 * Copies a value from properties only into fields still at their unset marker, null for
	 * objects and -1 for numbers, so values already set on this object win. editType, editable and
	 * isPromptData are not merged.
	 */
	public void merge(MetaDictPaneProperties properties) {
		if (this.showType == -1) {
			this.showType = properties.getShowType();
		}
		if (this.itemKey == null) {
			this.itemKey = properties.getItemKey();
		}

		if (this.root == null) {
			this.root = properties.getRoot();
		}

		if (this.isDynamic == null) {
			this.isDynamic = properties.isDynamic();
		}

		if (this.isAllowMultiSelection == null) {
			this.isAllowMultiSelection = properties.isAllowMultiSelection();
		}

		if (this.independent == null) {
			this.independent = properties.isIndependent();
		}

		if (this.isCompDict == null) {
			this.isCompDict = properties.isCompDict();
		}

		if (this.refKey == null) {
			this.refKey = properties.getRefKey();
		}

		if (this.itemKeySourceType == -1) {
			this.itemKeySourceType = properties.getItemKeySourceType();
		}

		if (this.itemKeySource == null) {
			this.itemKeySource = properties.getItemKeySource();
		}

		if (this.stateMask == -1) {
			this.stateMask = properties.getStateMask();
		}

		if (this.ignoreRights == null) {
			this.ignoreRights = properties.isIgnoreRights();
		}
		if (this.loadType == -1) {
			this.loadType = properties.getLoadType();
		}
		// Filters are taken only when this object has none, and are cloned so the two objects do
		// not share one collection.
		if (this.filters == null) {
			MetaItemFilterCollection filters = properties.getFilters();
			if (filters != null) {
				this.filters = (MetaItemFilterCollection) filters.clone();
			}
		}
		if (this.textField == null) {
			this.textField = properties.getTextField();
		}

		if (this.formulaText == null) {
			this.formulaText = properties.getFormulaText();
		}
		// 输入提示内容
		if (this.promptText == null) {
			this.promptText = properties.getPromptText();
		}
		if (this.disableKeyboard == null) {
			this.disableKeyboard = properties.isDisableKeyboard();
		}
		if (this.queryMatchType == -1) {
			this.queryMatchType = properties.getQueryMatchType();
		}
	}
	
}
