/*
 * Holds the metadata of the form component tagged "Dict". Its item-key, selection, filter,
 * state-mask, root, edit, prompt, load and query accessors keep no state of their own: they
 * forward to the one MetaDictProperties object in the properties field. Swapping that object
 * through setProperties changes what all of those accessors read and write at once. clone hands
 * the copy the object returned by properties.clone(), and newInstance yields a fresh instance with
 * its own new properties.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

public class MetaDict extends MetaComponent {
	
	/**
	 * Created with the instance, so the forwarding accessors work on a new MetaDict without any
	 * setup. It is protected so that MetaDynamicDict can set its dynamic flag on it in its
	 * constructor.
	 */
	protected MetaDictProperties properties = new MetaDictProperties();
	
    public static final String TAG_NAME = "Dict";
    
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

	@Override
	public String getTagName() {
		return TAG_NAME;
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
	public int getControlType() {
		// Fixed control-type code for this class, returned without reading the properties.
		// MetaDynamicDict returns its own code even though it shares this field.
		return 206;
	}
	
	@Override
	public AbstractMetaObject clone() {
		// super.clone() yields the copy as a MetaDict. The next line then points the copy's
		// properties at the result of this object's properties.clone(), so setters called on the
		// copy write to that object.
		MetaDict newObject = (MetaDict)super.clone();		
		newObject.setProperties((MetaDictProperties)properties.clone());
		return newObject;
	}
	
	@Override
    public AbstractMetaObject newInstance() {
        return new MetaDict();
    }
	
	/**
	 * Whether the dictionary's value may be typed in (from its properties).
	 */
	public boolean isEditValue() {
		// Reads through getProperties() and answers false when that returns null, for example
		// after setProperties(null), instead of calling into it.
		MetaDictProperties properties = getProperties();
		return properties != null && properties.isEditValue();
	}

	@Override
	public MetaDictProperties getProperties() {
		return this.properties;
	}

	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast accepts null, but any AbstractMetaObject that is not a MetaDictProperties
		// throws ClassCastException before the field changes.
		this.properties = (MetaDictProperties)properties;
	}
	
    /**
     * Boxed Boolean passed straight through from the properties. A caller that unboxes it into a
     * boolean fails if the properties return null.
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
}
