/*
 * Holds the settings of a dictionary pane control read from form metadata, mostly as plain fields
 * with getters and setters. Nested ItemFilter elements are parsed into a filter collection that is
 * created on first need through createChildMetaObject. After loading, doPostProcess gives the
 * pane's item key to any filter without one and then runs the caller's callback. calItemKey can
 * replace the item key with a value from the project's parameter table. merge fills fields that
 * are still unset from another instance, and clone builds a copy through the setters.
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

/**
 * 字典控件
 * */
public class MetaDictPaneProperties extends AbstractMetaObject implements IPropertyMerger<MetaDictPaneProperties>{

	/**
	 * Defaults to 0, but merge treats only -1 as unset, so it takes the other instance's value
	 * only after setShowType(-1).
	 */
	private int showType=0;

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	private String itemKey = "";

	private String root = "";
	
	/**
	 * The flags are Boolean objects so merge can treat null as unset; their boolean getters read
	 * null as false.
	 */
	private Boolean isDynamic = false;

	private Boolean isAllowMultiSelection = false;
	
	private Boolean independent = false;
	
	private Boolean isCompDict = false;
	
	private String refKey = null;
	
	/**
	 * Defaults to 1; -1 is the unset marker that merge checks.
	 */
	private int stateMask = 1;
	
	private MetaItemFilterCollection filters = null;

	private int itemKeySourceType = 0;
	
	private String itemKeySource = "";
	
	private Boolean ignoreRights = false; //是否跳过权限校验
	
	private int editType = 2;
	
	private boolean editable = true;
	
	private int loadType = 0;

	private String formulaText = "";

	private String textField = "";
	
	private String promptText = "";
	
	private Boolean isPromptData = false;
	
	/**
	 * Starts as null and isDisableKeyboard returns it unchanged, so callers must handle null.
	 */
	private Boolean disableKeyboard;

	/**
	 * Starts at -1, the value merge reads as unset, so a fresh instance takes the other side's
	 * value on merge.
	 */
	private int queryMatchType = -1;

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

	public boolean isDynamic() {
		return isDynamic==null ? false : isDynamic.booleanValue();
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

	public boolean isAllowMultiSelection() {
		return isAllowMultiSelection==null ? false : isAllowMultiSelection.booleanValue();
	}
	
	public void setIndependent(Boolean independent) {
		this.independent = independent;
	}

	public boolean isIndependent() {
		return independent==null ? false : independent.booleanValue();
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

	public boolean isCompDict() {
		return isCompDict==null ? false : isCompDict.booleanValue();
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
	
	public boolean isIgnoreRights() {
		return ignoreRights==null ? false : ignoreRights.booleanValue();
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

	public boolean isEditable() {
		return this.editable;
	}
	
	public void setLoadType(int type) {
		this.loadType = type;
	}

	public int getLoadType() {
		return this.loadType;
	}

	public void setQueryMatchType(int type) {
		this.queryMatchType = type;
	}

	public int getQueryMatchType() {
		return this.queryMatchType;
	}
    
	public void setFormulaText(String s){
		this.formulaText=s;
	}

	public String getFormulaText(){
		return this.formulaText;
	}

	public void setTextField(String s){
		this.textField=s;
	}
	
	public String getTextField(){
		return this.textField;
	}

	public void setPromptText(String promptText){
		this.promptText=promptText;
	}
	
	public String getPromptText(){
		return this.promptText;
	}
	
	/**
	 * Unlike the other flag getters, this returns the raw Boolean, which can be null after
	 * setPromptData(null).
	 */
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
		return disableKeyboard;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		if (this.filters != null) {
			this.filters.getChildMetaObjects(list);
		}
	}
	
	@Override
	public String getTagName() {
		return null;
	}
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("ItemFilter".equals(tagName)) {
			if (this.filters == null) {
				this.filters = new MetaItemFilterCollection();
			}
			resultMetaObject = this.filters.createChildMetaObject(env, doc, node, tagName, flag, runType);
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDictPaneProperties newObject = new MetaDictPaneProperties();
		newObject.setDynamic(this.isDynamic);
		newObject.setRefKey(this.refKey);
		newObject.setItemKey(this.getItemKey());
		newObject.setAllowMultiSelection(this.isAllowMultiSelection);
		newObject.setIndependent(this.independent);
		newObject.setCompDict(this.isCompDict);
		newObject.setRoot(this.root);
		newObject.setIgnoreRights(this.ignoreRights);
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
	 * Only source type 1 changes itemKey. itemKeySource must contain a dot, because with none
	 * split returns one element and s[1] throws ArrayIndexOutOfBoundsException. For "Group.Key"
	 * the lookup is getPara("Group", "Key") in projectKey's table, and any further dotted parts
	 * are ignored.
	 */
	public void calItemKey(String projectKey) {
		if(this.itemKeySourceType == 1) {
			// itemKeySource has the form "group.key" and is resolved from the project's parameter table
			String[] s = this.itemKeySource.split("[.]");
			
			ParaTable paraTable = ParaTableCollection.getInstance().get(projectKey);
			String key = paraTable.getPara(s[0], s[1]);
			this.itemKey = key;
		}
	}

	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		if (this.filters != null) {
			String itemKey = null;
			for (MetaItemFilter itemFilter : this.filters) {
				itemKey = itemFilter.getItemKey();
				if (itemKey == null || itemKey.isEmpty()) {
					itemFilter.setItemKey(this.itemKey);
				}
			}
		}
		
		// Any Throwable from the callback, including errors, is printed and replaced by a
		// MetaException with code 52 and the localized ItemKeyError text; the original is not
		// passed to the new exception.
		try {
			if (callback != null) {
				callback.call(this);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new MetaException(52, (SimpleStringFormat.format(StringTable.getString(null, "", "ItemKeyError"), new Object[0])));
		}
	}
	
	@Override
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
		// properties.isDynamic() and the other flag getters turn null into false, so after merge
		// these flags are never null.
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

		// A clone of the other collection is stored, not properties' own collection object.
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
		if (this.promptText == null) {
			this.promptText = properties.getPromptText();
		}

		// isDisableKeyboard returns the raw Boolean, so this stays null when both sides are null.
		if (this.disableKeyboard == null) {
			this.disableKeyboard = properties.isDisableKeyboard();
		}

		if (this.queryMatchType == -1) {
			this.queryMatchType = properties.getQueryMatchType();
		}
	}
}
