/*
 * Holds the settings of a dictionary search box control: plain fields with getters and setters, an
 * OnClick script, and an item filter collection built from child ItemFilter nodes. While loading,
 * createChildMetaObject creates the filter collection on first use or a new script per OnClick
 * node, calItemKey can replace itemKey from the project's parameter table, and doPostProcess then
 * gives filters without a key the current itemKey before running the callback. merge fills only
 * the fields this object leaves at their unset marker from another instance, and clone builds a
 * copy through the setters.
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
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.IPropertyMerger;

import java.util.LinkedList;

public class MetaDictSearchBoxProperties extends AbstractMetaObject implements IPropertyMerger<MetaDictSearchBoxProperties> {
	/**
	 * Null until an OnClick child is parsed, a script is set, or one is merged in from another
	 * object.
	 */
	private MetaBaseScript onClick = null;
	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public void setOnClick(MetaBaseScript onClick) {
		this.onClick = onClick;
	}
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// ItemFilter tags go to the lazily created filter collection and OnClick tags build a
		// script; any other tag yields null.
		AbstractMetaObject resultMetaObject = null;
		if ("ItemFilter".equals(tagName)) {
			if (this.filters == null) {
				this.filters = new MetaItemFilterCollection();
			}

			resultMetaObject = this.filters.createChildMetaObject(env, doc, node, tagName, flag, runType);
		}
		if ("OnClick".equals(tagName)) {
			// Each OnClick tag replaces any earlier script, so only the last one parsed is kept.
			this.onClick = new MetaBaseScript("OnClick");
			resultMetaObject = this.onClick;
		}
		return resultMetaObject;
	}
	private String itemKey = "";
	private String root = "";
	/**
	 * These start non-null, so merge's null checks pick up the other object's value only after a
	 * setter was handed null.
	 */
	private Boolean isDynamic = false, isAllowMultiSelection = false, independent = false, isCompDict = false;
	private String refKey = null;
	/**
	 * A primitive int, so unlike the Boolean fields it can never be null; merge replaces it only
	 * when it holds -1, and the default is 1.
	 */
	private int stateMask = 1;
	private MetaItemFilterCollection filters = null;
	private int itemKeySourceType = 0;
	private String itemKeySource = "";
	private Boolean ignoreRights = false;
	private int editType = 2;
	/**
	 * Neither editType nor editable is touched by merge, so each keeps its own value.
	 */
	private boolean editable = true;
	private int loadType = 0;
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
	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	
	public int getStateMask() {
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

	public void setItemKeySourceType(int type) {
		this.itemKeySourceType = type;
	}

	public int getItemKeySourceType() {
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

	public void setEditType(int editType) {
		this.editType = editType;
	}

	public int getEditType() {
		return this.editType;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	public boolean isEditable()	{
		return this.editable;
	}
	
	public void setLoadType(int type) {
		this.loadType = type;
	}

	public int getLoadType() {
		return this.loadType;
	}
	/**
	 * Starts at -1, the value merge treats as unset, so by default merge copies the other object's
	 * value: -1 merged with 3 gives 3.
	 */
	private int queryMatchType = -1 ;
	public void setQueryMatchType(int type) {
		this.queryMatchType = type;
	}

	public int getQueryMatchType() {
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
	 * Adds the filter collection's children to the list; with no filters nothing is added, and the
	 * OnClick script is not added here.
	 */
	public void getChildMetaObjects(LinkedList<Object> list) {
		if(this.filters!=null)
			this.filters.getChildMetaObjects(list);		
	}
	

	public String getTagName() {
		return null;
	}
	/**
	 * Field-by-field copy. onClick and filters are
	 * cloned rather than shared.
	 */
	public AbstractMetaObject clone() {
		
		MetaDictSearchBoxProperties newObject = new MetaDictSearchBoxProperties();

		newObject.setDynamic(this.isDynamic);
		newObject.setRefKey(this.refKey);
		newObject.setItemKey(this.itemKey);
		newObject.setAllowMultiSelection(this.isAllowMultiSelection);
		newObject.setIndependent(this.independent);
		newObject.setCompDict(this.isCompDict);
		newObject.setRoot(this.root);
		newObject.setIgnoreRights(this.ignoreRights);

		newObject.setFilters(this.filters==null?null:(MetaItemFilterCollection)this.filters.clone());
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
		newObject.setOnClick(this.onClick == null ? null : (MetaBaseScript) this.onClick.clone());
		return newObject;
	}
	
	public AbstractMetaObject newInstance() {
		return new MetaDictSearchBoxProperties();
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
	 * objects and -1 for numbers, so values already set on this object win. The onClick script is
	 * taken by reference, so both objects then hold the same script.
	 */
	public void merge(MetaDictSearchBoxProperties properties) {
		if (this.onClick == null) {
			this.onClick = properties.getOnClick();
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
