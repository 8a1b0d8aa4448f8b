/*
 * Stores the settings of a check-list-box control: its fixed items, an optional item formula, an
 * optional query and combo filter, and display options. While metadata is read,
 * createChildMetaObject offers each child element first to the item collection and then to the
 * formula, query and filter slots. The dependent-field list is built from the comma-separated
 * dependency text and, during doPostProcess, extended with the query's own dependent fields;
 * isDynamicBehavior reports whether that list has any entry. clone produces a separate copy, and
 * merge fills unset values from another instance.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MetaCheckListBoxProperties extends AbstractMetaObject implements IPropertyMerger<MetaCheckListBoxProperties> {

	/**
	 * Applied by the constructor; setColumnCount may overwrite it.
	 */
	public final static int DEFAULT_COLUMN_COUNT = 3;
	
    /**
     * Created in the constructor; getItemCount and getItem use it without a null check, so
     * setItems(null) makes them throw NullPointerException.
     */
    private MetaListBoxItemCollection items = null;
    private MetaBaseScript formulaItems = null;
    private String itemsDependency = "";
    private Boolean cache = true;
    /**
     * Derived state: rebuilt by setItemsDependency and grown by doPostProcess, so it can hold more
     * names than itemsDependency lists.
     */
    private List<String> dependentFields = new ArrayList<String>();
    private MetaQueryDef query = null;
    private MetaComboFilter comboFilter = null;
    /**
     * merge treats -1 as unset, while the field starts at 0, so a freshly built instance is not
     * overwritten here.
     */
    private int sourceType = 0;
    private String groupKey = "";
	private String globalItems = "";
	private String cssClass = "";
	private int textShowType = 0;
	private String promptText = "";
	private int style = 0;
	private int editType = 1;

	private int columnCount;
    private String popAnim = "";
    
  
    public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}
    
    public MetaCheckListBoxProperties() {
		this.items = new MetaListBoxItemCollection();
		this.columnCount = DEFAULT_COLUMN_COUNT;
	}
    
    public List<String> getDependedFields() {
        return dependentFields;
    }

    public String getItemsDependency() {
        return this.itemsDependency;
    }

    /**
     * True as soon as one dependent field exists, whether it came from the dependency text or from
     * the query.
     */
    public boolean isDynamicBehavior() {
        return this.dependentFields.size() > 0;
    }

    public String getGlobalItems() {
        return globalItems;
    }

    public void setGlobalItems(String value) {
        globalItems = value;
    }
    
    /**
     * Clears the old state first, so null or empty input leaves the text empty and the list empty.
     * Otherwise the text is kept as given and split on commas without trimming: "a,b" yields [a,
     * b], while "a, b" yields [a, " b"].
     */
    public void setItemsDependency(String value) {
    	this.itemsDependency = "";
        this.dependentFields.clear();
        if (value != null && value.length() > 0) {
            this.itemsDependency = value;
            String[] fields = this.itemsDependency.split(",");
            for (String s : fields) {
                dependentFields.add(s);
            }
        }
    }
    
    /**
     * Stores the given list itself rather than a copy, so later changes to that list show up here.
     */
    public void setDependentFields(List<String> list) {
    	this.dependentFields = list;
    }
    
    public void setFormulaItems(MetaBaseScript obj) {
        this.formulaItems = obj;
    }

    public MetaBaseScript getFormulaItems() {
        return this.formulaItems;
    }
    
    public int getItemCount() {
    	return this.items.size();
    }
    
    public void setPromptText(String text) {
    	this.promptText = text;
    }
    
    public String getPromptText() {
		return this.promptText;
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

	public MetaDefaultItem getItem(int index) {
    	return this.items.get(index);
    }
    
    public void setItems(MetaListBoxItemCollection c) {
    	this.items = c;
    }

    public void setQueryDef(MetaQueryDef query) {
        this.query = query;
    }

    public MetaQueryDef getQueryDef() {
        return this.query;
    }
    
    public int getSourceType() {
		return sourceType;
	}
    
    public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
    
    public MetaListBoxItemCollection getItems(){
    	return this.items;
    }

	public String getPopAnim() {
		return popAnim;
	}

	public void setPopAnim(String popAnim) {
		this.popAnim = popAnim;
	}
	
	public Boolean getCache() {
		return cache;
	}
	
	public void setCache(Boolean cache) {
		this.cache = cache;
	}

    @Override
    public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
    	// Hands the four child objects to generic traversal; formulaItems, query and comboFilter
    	// are still null unless their elements were read or they were set.
    	this.addAll(metaObjectList, new AbstractMetaObject[] { items, formulaItems, query, comboFilter });
    }
    
    @Override
    public String getTagName() {
        return null;
    }
    
    @Override
    public void doPostProcess (int scene, Callback<AbstractMetaObject, Boolean> isDiscardDataTableHandler) throws MetaException {
    	// The base step runs before the query is processed, and the query's dependent fields are
    	// read only after its own post-processing.
    	super.doPostProcess(scene, isDiscardDataTableHandler);
    	if (query!=null) {
    		query.doPostProcess(scene, isDiscardDataTableHandler);
    		List<String> dependFields = query.getDependedFields();
    		if (dependFields != null) {
    			// Adds names not already present, keeping order: with [a] here and [a, b] from the
    			// query the result is [a, b].
    			for (String dependField : dependFields) {
    				if (!this.dependentFields.contains(dependField)) {
    					this.dependentFields.add(dependField);
    				}
    			}
    		}
    	}
    }

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object xmlnode, String tag, Object hashObj, int scene) throws MetaException {
		AbstractMetaObject obj = null;
		// The item collection gets the first chance at every tag; only when it returns null are
		// the other tags checked, case-insensitively.
		obj = items.createChildMetaObject(env, doc, xmlnode, tag, hashObj, scene);
		if (obj == null) {
			// A repeated element of one of these tags replaces the object created earlier; an
			// unknown tag falls through and returns null.
			if (tag.equalsIgnoreCase("FormulaItems")) {
				formulaItems = new MetaBaseScript("FormulaItems");
				obj = formulaItems;
			} else if (tag.equalsIgnoreCase("QueryDef")) {
				query = new MetaQueryDef();
				obj = query;
			} else if (tag.equalsIgnoreCase("ComboFilter")) {
				comboFilter = new MetaComboFilter();
				obj = comboFilter;
			}
		}
		return obj;
	}
	
	public MetaComboFilter getComboFilter() {
		return comboFilter;
	}

	public void setComboFilter(MetaComboFilter comboFilter) {
		this.comboFilter = comboFilter;
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public int getTextShowType() {
		return textShowType;
	}

	public void setTextShowType(int textShowType) {
		this.textShowType = textShowType;
	}

	/**
	 * Setting the dependency text rebuilds the dependent-field list, but the later
	 * setDependentFields replaces it with a copy of this instance's own list, so the two
	 * instances do not share that list.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaCheckListBoxProperties newProperties = new MetaCheckListBoxProperties();
		// Each child object is cloned only when present, so null fields stay null in the copy.
		newProperties.setItems(this.items == null ? null : (MetaListBoxItemCollection) this.items.clone());
		newProperties.setFormulaItems(this.formulaItems == null ? null : (MetaBaseScript) this.formulaItems.clone());
		newProperties.setItemsDependency(this.itemsDependency);
		newProperties.setComboFilter(this.comboFilter == null ? null : (MetaComboFilter) this.comboFilter.clone());
		newProperties.setQueryDef(this.query == null ? null : (MetaQueryDef) this.query.clone());
		newProperties.setCssClass(this.cssClass);
		newProperties.setTextShowType(this.textShowType);
		newProperties.setSourceType(this.sourceType);
		newProperties.setGroupKey(this.groupKey);
		newProperties.setGlobalItems(this.globalItems);
		newProperties.setDependentFields(this.dependentFields == null ? null : new ArrayList<String>(this.dependentFields));
		newProperties.setPromptText(this.promptText);
		newProperties.setStyle(this.style);
		newProperties.setEditType(this.editType);
		newProperties.setCache(this.cache);
		newProperties.setColumnCount(this.columnCount);
		newProperties.setPopAnim(this.popAnim);
		return newProperties;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCheckListBoxProperties();
	}

	/**
	 * Fills only values still unset here. Items are cloned from the other instance when this one
	 * has none or an empty collection, whereas formulaItems and query are taken as the same
	 * objects, not copies. comboFilter, cssClass, textShowType, promptText, style, editType,
	 * columnCount, popAnim and the dependent-field list are left as they are.
	 */
	@Override
	public void merge(MetaCheckListBoxProperties properties) {
		MetaListBoxItemCollection items = properties.getItems();
    	if (items != null && (this.items == null || this.items.isEmpty())) {
    		this.items = (MetaListBoxItemCollection)items.clone();
    	}
    	if (this.formulaItems == null) {
    		this.formulaItems = properties.getFormulaItems();
    	}
    	if (this.query == null) {
    		this.query = properties.getQueryDef();
    	}
    	if (this.itemsDependency == null) {
    		this.itemsDependency = properties.getItemsDependency();
    	}
    	if (this.sourceType == -1) {
    		this.sourceType = properties.getSourceType();
    	}
    	if (this.cache == null) {
    		this.cache = properties.getCache();
    	}
    	if (this.groupKey == null) {
    		this.groupKey = properties.getGroupKey();
    	}
    	if (this.globalItems == null) {
    		this.globalItems = properties.getGlobalItems();
    	}
	}
	
}
