/*
 * Holds the metadata of the form component tagged "DictPane". It has the same item-key, selection,
 * filter, state-mask, root, edit, prompt, load and query accessors as MetaDict, plus a show type,
 * and all of them forward to one MetaDictPaneProperties object. The class does not extend
 * MetaDict, so each accessor here is a separate method and changes to MetaDict's do not reach it.
 * getProperties returns the narrowed type, setProperties casts what it is given, and clone gives
 * the copy the object from properties.clone().
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictPaneProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

public class MetaDictPane extends MetaComponent {
	
    public static final String TAG_NAME = "DictPane";
    
    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public int getControlType() {
        // Fixed control-type code for this class, returned without reading the properties.
        return 303;
    }
    
    /**
     * Declared after the tag and type members but still initialised when the instance is built, so
     * the accessors find a properties object until setProperties replaces it.
     */
    protected MetaDictPaneProperties properties = new MetaDictPaneProperties();
    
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
    
	@Override
	public AbstractMetaObject clone() {
		// The copy's properties are then replaced with the result of this object's
		// properties.clone(). That result is cast to the same type setProperties casts to again.
		MetaDictPane newObject = (MetaDictPane)super.clone();		
		newObject.setProperties((MetaDictPaneProperties)properties.clone());
		return newObject;
	}

	@Override
    public AbstractMetaObject newInstance() {
        return new MetaDictPane();
    }
	
	@Override
	public MetaDictPaneProperties getProperties() {
		return this.properties;
	}

	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Null passes the cast, while any AbstractMetaObject that is not a MetaDictPaneProperties
		// throws ClassCastException and leaves the current object in place.
		this.properties = (MetaDictPaneProperties)properties;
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
    /**
     * Show type is a properties value that MetaDict does not expose. It is an int passed through
     * without any check here.
     */
    public int getShowType() {
    	return this.properties.getShowType();
    }
    public void setShowType(int showType) {
    	this.properties.setShowType(showType);
    }
}
