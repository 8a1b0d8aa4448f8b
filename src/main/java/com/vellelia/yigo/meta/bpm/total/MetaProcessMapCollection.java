/*
 * Holds process maps plus a default start action, and indexes the maps by key on first use. The
 * first call to any of the four lookup or map getters runs init, which splits the children into a
 * form index (type 1) and a data object index (all other types). Lookups then read those indexes.
 */
package com.vellelia.yigo.meta.bpm.total;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

public class MetaProcessMapCollection extends AbstractBPMNoKeyCollection<MetaProcessMap> {

    public final static String TAG_NAME = "ProcessMapCollection";
    
    private String defaultStartAction = "";
    
    /**
     * Stays false until the first lookup; each accessor that reads formMap or dataobjectMap checks
     * it, since both maps are null before init runs.
     */
    private boolean init = false;
    private StringHashMap<MetaProcessMap> formMap = null;
    private StringHashMap<MetaProcessMap> dataobjectMap = null;
    
    private void init() {
        formMap = new StringHashMap<>();
        dataobjectMap = new StringHashMap<>();
        // A child whose getType() returns null throws NullPointerException here on intValue().
        for (MetaProcessMap pm : this) {
            // type 1 maps a form, all others map a data object
            if (pm.getType().intValue() == 1) {
                formMap.put(pm.getKey(), pm);
            } else {
                dataobjectMap.put(pm.getKey(), pm);
            }
        }
        // Nothing in this class resets the flag, so both indexes reflect only the children present
        // at the first lookup.
        this.init = true;
    }
    
    public MetaProcessMap getFormMapInfo(String formKey) {
        if (!this.init) {
            this.init();
        }
        return formMap.get(formKey);
    }
    
    public MetaProcessMap getDataobjectMapInfo(String dataobjectKey) {
        if (!this.init) {
            this.init();
        }
        return dataobjectMap.get(dataobjectKey);
    }
    
    @Override
    protected MetaProcessMap createChildMetaElement(String tagName) {
        MetaProcessMap child = null;

        // Only the "ProcessMap" tag, in any case, produces a child; any other tag returns null.
        if (tagName.equalsIgnoreCase("ProcessMap")) {
            child = new MetaProcessMap();
        }
        return child;
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaProcessMapCollection();
    }
    
    public String getDefaultStartAction() {
        return defaultStartAction;
    }

    public void setDefaultStartAction(String defaultStartAction) {
        this.defaultStartAction = defaultStartAction;
    }

    /**
     * Returns the internal index itself, so changes a caller makes to it affect later
     * getFormMapInfo lookups.
     */
    public StringHashMap<MetaProcessMap> getFormMap() {
        if (!this.init) {
            this.init();
        }
        return formMap;
    }

    public StringHashMap<MetaProcessMap> getDataObjectMap() {
        if (!this.init) {
            this.init();
        }
        return dataobjectMap;
    }

}
