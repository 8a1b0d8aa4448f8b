/*
 * Holds the metadata of the form component tagged "DictSearchBox". Besides the item-key,
 * selection, filter, state-mask, root, edit, prompt, load and query accessors that follow the same
 * pattern as MetaDict, it carries an onClick script. Every accessor forwards to one
 * MetaDictSearchBoxProperties object in the properties field; setProperties replaces that object
 * by cast, and clone gives the copy the result of properties.clone(). Unlike MetaDict and
 * MetaDictPane, getProperties is declared with the wider AbstractMetaObject return type.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictSearchBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

public class MetaDictSearchBox extends MetaComponent {
	
	/**
	 * Initialised with the instance and protected, so the forwarding accessors work on a new
	 * object and a subclass can reach the same properties.
	 */
	protected MetaDictSearchBoxProperties properties = new MetaDictSearchBoxProperties();
	
	public static final String TAG_NAME = "DictSearchBox";
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public int getControlType() {
		return 304;
	}
	
	/**
	 * Hands the script object to the properties unchanged; nothing here runs or checks it.
	 */
	public void setOnClick(MetaBaseScript onClick) {
		this.properties.setOnClick(onClick);
	}
	
	public MetaBaseScript getOnClick() {
		return this.properties.getOnClick();
	}
	
	@Override
	public AbstractMetaObject clone() {
		// super.clone() yields the copy, whose properties are then set to this object's
		// properties.clone() result, so setters on the copy write to that object.
		MetaDictSearchBox newObject = (MetaDictSearchBox) super.clone();
		newObject.setProperties((MetaDictSearchBoxProperties) properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return this.properties;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDictSearchBox();
	}
	
	public void setItemKey(String key) {
        this.properties.setItemKey(key);
    }

    public String getItemKey() {
        return this.properties.getItemKey();
    }

    public void setAllowMultiSelection(boolean allow) {
    	this.properties.setAllowMultiSelection(allow);
    }

    public boolean isAllowMultiSelection() {
        return this.properties.isAllowMultiSelection();
    }
    
    public void setIndependent(boolean independent) {
        this.properties.setIndependent(independent);
    }
    
    public boolean isIndependent() {
        return this.properties.isIndependent();
    }
    
    public void setIgnoreRights(boolean isIgnoreRights) {
    	this.properties.setIgnoreRights(isIgnoreRights);
    }
    
    public boolean isIgnoreRights() {
         return this.properties.isIgnoreRights();
    }
    
    public MetaItemFilterCollection getFilters() {
        return this.properties.getFilters();
    }

    public int getStateMask() {
        return this.properties.getStateMask();
    }
	
    public void setStateMask(int stateMask) {
    	this.properties.setStateMask(stateMask);
    }
	
	public void setRoot(String root) {
		this.properties.setRoot(root);
	}
	
	public String getRoot() {
		return this.properties.getRoot();
	}

	public int getEditType() {
		return this.properties.getEditType();
	}
	
	public void setEditType(int editType) {
		this.properties.setEditType(editType);		
	}

    public boolean isEditable() {
        return this.properties.isEditable();
    }
    
    public void setEditable(boolean editable) {
        this.properties.setEditable(editable);
    }

    /**
     * Boxed Boolean passed straight through. Unboxing it into a boolean fails if the properties
     * return null.
     */
    public Boolean isPromptData() {
    	return this.properties.isPromptData();
    }
    
    public void setPromptData(Boolean isPromptData) {
    	this.properties.setPromptData(isPromptData);
    }
    
    public void setDisableKeyboard(Boolean disableKeyboard) {
    	this.properties.setDisableKeyboard(disableKeyboard);
    }
    
    public Boolean isDisableKeyboard() {
    	return this.properties.isDisableKeyboard();
    }
    
    public void setRefKey(String key) {
        this.properties.setRefKey(key);
    }

    public String getRefKey() {
        return this.properties.getRefKey();
    }
	
	  public void setLoadType(int type){
	    	this.properties.setLoadType(type);
	    }

	    public int getLoadType() {
	        return this.properties.getLoadType();
	    }
	    
		public void setQueryMatchType(int type){
	    	this.properties.setQueryMatchType(type);
	    }

	    public int getQueryMatchType() {
	        return this.properties.getQueryMatchType();
	    }
	    

	    public void setFormulaText(String s){
	        this.properties.setFormulaText(s);
	    }
	    public String getFormulaText(){
	    	return this.properties.getFormulaText();
	    }
	    
	    public void setTextField(String s) {
	    	this.properties.setTextField(s);
	    }
	    public String getTextField() {
	    	return this.properties.getTextField();
	    }
	    
	    public void setPromptText(String promptText) {
	    	this.properties.setPromptText(promptText);
	    }
	    public String getPromptText() {
	    	return this.properties.getPromptText();
	    }
	    
	    @Override
		public void setProperties(AbstractMetaObject obj) {
	    	// Overrides the same method as in the other controls. A
	    	// non-MetaDictSearchBoxProperties argument throws ClassCastException before the field
	    	// changes, while null is accepted.
	    	this.properties = (MetaDictSearchBoxProperties)obj;
	    }
}
