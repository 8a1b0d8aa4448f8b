/*
 * Holds a dictionary control's settings and resolves its item key. ItemFilter tags collect into a
 * filter collection built on the first one. doPostProcess gives each filter without its own key
 * this control's item key, then runs the optional callback. calItemKey can replace the item key
 * with a value from the project's parameter table, so for the filters to inherit that resolved
 * key, calItemKey has to run before doPostProcess. merge fills texts, keys, filters and the
 * keyboard flag from another instance.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.common.def.DictLoadType;
import com.vellelia.yigo.common.def.DictQueryMatchType;
import com.vellelia.yigo.common.def.DictStateMask;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.struct.syspara.ParaTable;
import com.vellelia.yigo.common.struct.syspara.ParaTableCollection;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.IPropertyMerger;

import java.util.LinkedList;

/**
 * Settings of a dictionary control or cell: the dictionary item key (fixed or taken from a
 * parameter), root, selection and edit behaviour, prompt, and the item filters that restrict the
 * selectable items.
 */
public class MetaDictProperties extends AbstractMetaObject implements IPropertyMerger<MetaDictProperties> {
	private String cssClass = "";
	private String itemKey = "";
	private boolean dynamic = false;
	private boolean compDict = false;
	private boolean allowMultiSelection = false;
	private String root = "";
	/**
	 * refKey and browserFormKey default to null, which merge reads as unset; the empty-string
	 * defaults are read differently.
	 */
	private String refKey = null;
	private boolean independent = false;
	private int stateMask = DictStateMask.parse("Enable");
	/**
	 * While this is 0 the item key stays as given, since calItemKey acts only on 1.
	 */
	private int itemKeySourceType = 0;
	private String itemKeySource = "";
	private MetaItemFilterCollection filters = null;
	private boolean ignoreRights = false;
	private boolean editable = true;
	private int editType = SelectEditType.parse("Sideslip");
	private int loadType = DictLoadType.parse("R2L");
	private String formulaText = "";
	private String textField = "";
	private String promptText = "";
	private boolean promptData = false;
	/**
	 * A Boolean, so null can mean not set: merge fills it only while it is null, and an explicit
	 * false counts as set.
	 */
	private Boolean disableKeyboard = null;
	private int queryMatchType = DictQueryMatchType.parse("Full");
	private String browserFormKey = null;
	private boolean editValue = false;

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public boolean isDynamic() {
		return dynamic;
	}

	public void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}

	public boolean isCompDict() {
		return compDict;
	}

	public void setCompDict(boolean compDict) {
		this.compDict = compDict;
	}

	public boolean isAllowMultiSelection() {
		return allowMultiSelection;
	}

	public void setAllowMultiSelection(boolean allowMultiSelection) {
		this.allowMultiSelection = allowMultiSelection;
	}

	public String getRoot() {
		return root;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public String getRefKey() {
		return refKey;
	}

	public void setRefKey(String refKey) {
		this.refKey = refKey;
	}

	public boolean isIndependent() {
		return independent;
	}

	public void setIndependent(boolean independent) {
		this.independent = independent;
	}

	public int getStateMask() {
		return stateMask;
	}

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	public String getItemKeySource() {
		return itemKeySource;
	}

	public void setItemKeySource(String itemKeySource) {
		this.itemKeySource = itemKeySource;
	}

	public boolean isIgnoreRights() {
		return ignoreRights;
	}

	public void setIgnoreRights(boolean ignoreRights) {
		this.ignoreRights = ignoreRights;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public int getEditType() {
		return editType;
	}

	public void setEditType(int editType) {
		this.editType = editType;
	}

	public int getLoadType() {
		return loadType;
	}

	public void setLoadType(int loadType) {
		this.loadType = loadType;
	}

	public String getFormulaText() {
		return formulaText;
	}

	public void setFormulaText(String formulaText) {
		this.formulaText = formulaText;
	}

	public String getTextField() {
		return textField;
	}

	public void setTextField(String textField) {
		this.textField = textField;
	}

	public String getPromptText() {
		return promptText;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	public boolean isPromptData() {
		return promptData;
	}

	public void setPromptData(boolean promptData) {
		this.promptData = promptData;
	}

	public Boolean isDisableKeyboard() {
		return disableKeyboard;
	}

	public void setDisableKeyboard(Boolean disableKeyboard) {
		this.disableKeyboard = disableKeyboard;
	}

	public int getQueryMatchType() {
		return queryMatchType;
	}

	public void setQueryMatchType(int queryMatchType) {
		this.queryMatchType = queryMatchType;
	}

	public String getBrowserFormKey() {
		return browserFormKey;
	}

	public void setBrowserFormKey(String browserFormKey) {
		this.browserFormKey = browserFormKey;
	}

	public boolean isEditValue() {
		return editValue;
	}

	public void setEditValue(boolean editValue) {
		this.editValue = editValue;
	}

	public int getItemKeySourceType() {
		return itemKeySourceType;
	}

	public void setItemKeySourceType(int itemKeySourceType) {
		this.itemKeySourceType = itemKeySourceType;
	}

	public MetaItemFilterCollection getFilters() {
		return filters;
	}

	public void setFilters(MetaItemFilterCollection filters) {
		this.filters = filters;
	}

	/**
	 * With source type 1 the item key is read from the project's parameter table, where
	 * itemKeySource names it as "group.key"; other source types keep the item key as set.
	 */
	public void calItemKey(String projectKey) {
		if (this.itemKeySourceType == 1) {
			// The pattern [.] matches a literal dot, where a bare dot would match any character.
			// Example: Dict.Key gives group Dict and key Key; a.b.c uses a and b and ignores c. A
			// source without a dot leaves no second part to read.
			String[] s = this.itemKeySource.split("[.]");
			// The table is looked up by project key on each call, and the item key becomes
			// whatever getPara returns for that group and key.
			ParaTable paraTable = ParaTableCollection.getInstance().get(projectKey);
			this.itemKey = paraTable.getPara(s[0], s[1]);
		}
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// filters stays null until an ItemFilter tag or a setter supplies it, hence the check.
		if (filters != null) {
			list.add(filters);
		}
	}

	@Override
	public String getTagName() {
		return null;
	}

	/**
	 * Each ItemFilter tag adds a filter; the collection is created on the first one.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("ItemFilter".equals(tagName)) {
			if (filters == null) {
				filters = new MetaItemFilterCollection();
			}
			// The collection creates and returns the filter object itself.
			return filters.createChildMetaObject(env, doc, node, tagName, flag, runType);
		}
		return null;
	}

	/**
	 * A filter without an item key of its own takes this control's item key; then the callback
	 * (when there is one) sees these properties, and a failure there is reported as ITEMKEY_ERROR.
	 */
	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		if (filters != null) {
			// Both a null and an empty filter key count as missing, and a filter with its own key
			// keeps it. Example: with control key A, a filter keyed B and a filter with an empty
			// key end as B and A.
			for (MetaItemFilter itemFilter : filters) {
				String filterItemKey = itemFilter.getItemKey();
				if (filterItemKey == null || filterItemKey.isEmpty()) {
					itemFilter.setItemKey(this.itemKey);
				}
			}
		}
		// The callback runs after the filter keys are filled, so it sees them resolved. Whatever
		// it throws, checked or not, becomes a MetaException with ITEMKEY_ERROR that carries only
		// the original message.
		if (callback != null) {
			try {
				callback.call(this);
			} catch (Throwable e) {
				throw new MetaException(MetaException.ITEMKEY_ERROR, e.getMessage());
			}
		}
	}

	/**
	 * Fills only what is still unset here (null or empty texts and keys, no filters) from properties.
	 */
	@Override
	public void merge(MetaDictProperties properties) {
		// Texts and keys count as unset when null or empty, except refKey and browserFormKey,
		// which count as unset only when null. cssClass, the booleans and the integers are left as
		// they are, apart from the Boolean disableKeyboard.
		if (itemKey == null || itemKey.isEmpty()) {
			itemKey = properties.getItemKey();
		}
		if (root == null || root.isEmpty()) {
			root = properties.getRoot();
		}
		if (refKey == null) {
			refKey = properties.getRefKey();
		}
		if (itemKeySource == null || itemKeySource.isEmpty()) {
			itemKeySource = properties.getItemKeySource();
		}
		// Filters are taken as a clone of the other's collection, and only when this side has no
		// collection at all; an empty collection here is not filled.
		if (filters == null && properties.getFilters() != null) {
			filters = (MetaItemFilterCollection) properties.getFilters().clone();
		}
		if (formulaText == null || formulaText.isEmpty()) {
			formulaText = properties.getFormulaText();
		}
		if (textField == null || textField.isEmpty()) {
			textField = properties.getTextField();
		}
		if (promptText == null || promptText.isEmpty()) {
			promptText = properties.getPromptText();
		}
		if (disableKeyboard == null) {
			disableKeyboard = properties.isDisableKeyboard();
		}
		if (browserFormKey == null) {
			browserFormKey = properties.getBrowserFormKey();
		}
	}

	@Override
	public AbstractMetaObject clone() {
		// Copies each field through its setter; the filter collection is cloned, and a null one
		// stays null.
		MetaDictProperties newObject = new MetaDictProperties();
		newObject.setItemKey(itemKey);
		newObject.setDynamic(dynamic);
		newObject.setCompDict(compDict);
		newObject.setAllowMultiSelection(allowMultiSelection);
		newObject.setRoot(root);
		newObject.setRefKey(refKey);
		newObject.setIndependent(independent);
		newObject.setStateMask(stateMask);
		newObject.setItemKeySource(itemKeySource);
		newObject.setIgnoreRights(ignoreRights);
		newObject.setEditable(editable);
		newObject.setEditType(editType);
		newObject.setLoadType(loadType);
		newObject.setFormulaText(formulaText);
		newObject.setTextField(textField);
		newObject.setPromptText(promptText);
		newObject.setPromptData(promptData);
		newObject.setDisableKeyboard(disableKeyboard);
		newObject.setQueryMatchType(queryMatchType);
		newObject.setBrowserFormKey(browserFormKey);
		newObject.setEditValue(editValue);
		newObject.setItemKeySourceType(itemKeySourceType);
		newObject.setFilters(filters == null ? null : (MetaItemFilterCollection) filters.clone());
		newObject.setCssClass(cssClass);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDictProperties();
	}
}
