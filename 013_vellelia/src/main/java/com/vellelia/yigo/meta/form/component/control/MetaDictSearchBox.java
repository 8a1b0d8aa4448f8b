/*
 * Describes a dictionary search box control. Its item key, root, filters, state mask, edit type,
 * selection and rights flags and a click script are held in one MetaDictSearchBoxProperties
 * object, and each accessor forwards to it. getTagName and getControlType return the fixed tag and
 * numeric type that identify it, and newInstance returns a blank instance. clone copies the
 * component and then gives the copy its own properties clone.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictSearchBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

public class MetaDictSearchBox extends MetaComponent {
    /**
     * Created along with the instance, so accessors work on a new search box. It is protected,
     * which makes it reachable from subclasses and lets clone assign it directly.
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
     * The click script is the setting this control has beyond the dictionary settings it shares
     * with the dictionary field and pane.
     */
    public void setOnClick(MetaBaseScript onClick) {
        this.properties.setOnClick(onClick);
    }

    public MetaBaseScript getOnClick() {
        return this.properties.getOnClick();
    }

    @Override
    public AbstractMetaObject clone() {
        MetaDictSearchBox newObject = (MetaDictSearchBox) super.clone();
        // Assigns the field directly rather than through a setter, so the copy ends up with a
        // cloned properties object and never shares one with the original.
        newObject.properties = (MetaDictSearchBoxProperties) this.properties.clone();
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
        properties.setItemKey(key);
    }

    public String getItemKey() {
        return properties.getItemKey();
    }

    public void setAllowMultiSelection(Boolean allow) {
        properties.setAllowMultiSelection(allow);
    }

    public Boolean isAllowMultiSelection() {
        return properties.isAllowMultiSelection();
    }

    public void setIndependent(Boolean independent) {
        properties.setIndependent(independent);
    }

    public Boolean isIndependent() {
        return properties.isIndependent();
    }
    
    public void setIgnoreRights(Boolean isIgnoreRights) {
        properties.setIgnoreRights(isIgnoreRights);
    }

    public Boolean isIgnoreRights() {
        return properties.isIgnoreRights();
    }

    public MetaItemFilterCollection getFilters() {
        return properties.getFilters();
    }
    
    /**
     * State mask and edit type are exposed as primitive int here, so callers receive plain numbers
     * rather than Integer values.
     */
    public int getStateMask() {
        return properties.getStateMask();
    }

    public void setStateMask(int stateMask) {
        properties.setStateMask(stateMask);
    }
    
    public void setRoot(String root) {
        properties.setRoot(root);
    }
    
    public String getRoot() {
        return properties.getRoot();
    }
    
    public int getEditType() {
        return properties.getEditType();
    }
    
    public void setEditType(int editType) {
        properties.setEditType(editType);
    }
    
    public boolean isEditable() {
        return this.properties.isEditable();
    }
    
    public void setEditable(boolean editable) {
        this.properties.setEditable(editable);
    }

}
