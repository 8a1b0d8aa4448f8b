/*
 * Holds one form's rights and converts them to and from JSON. Visible and enable rights are lists
 * of field keys that are hidden or disabled, each paired with an "all" flag that grants every
 * field and makes its list ignored while true. Operation rights work the other way round: a list
 * of granted keys with an "all" flag that grants every operation. Adding one field key clears the
 * matching "all" flag, while the list-adding methods recompute that flag from whether the list is
 * empty. defStatus marks rights that have not yet been combined with another role's rights by a
 * subclass merge.
 */
package com.vellelia.yes.struct.rights;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseFormRights implements JSONSerializable {
    protected String formKey       = null;
    /**
     * Granted operation keys, consulted only while hasAllOptRights is false.
     */
    protected List<String> optRights = new ArrayList<String>();
    /**
     * Field keys that are hidden, not shown: hasVisibleRights returns false only for keys in this
     * list.
     */
    protected List<String> visibleRights = new ArrayList<String>();
    protected List<String> enableRights = new ArrayList<String>();
    /**
     * Defaults: no operation is granted, and every field is visible and enabled until a key is
     * added.
     */
    protected boolean hasAllOptRights  = false;
    protected boolean hasAllEnableRights = true;
    protected boolean hasAllVisibleRights = true;
    protected boolean needCache = true;

    public BaseFormRights() {

    }

    public BaseFormRights(String formKey) {
        this.formKey = formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }
    
    public String getFormKey() {
        return this.formKey;
    }

    public boolean hasVisibleRights(String fieldKey) {
        if (this.hasAllVisibleRights) return true;

        // With the flag false, a listed key is denied: visibleRights ["a"] gives false for "a" and
        // true for "b".
        return !this.visibleRights.contains(fieldKey);
    }

    public void addVisibleRights (String fieldKey) {
        // Adding any key turns off the all-visible flag, so the new restriction takes effect at
        // once.
        if (this.hasAllVisibleRights) {
            hasAllVisibleRights = false;
        }
        visibleRights.add(fieldKey);
    }
    
    public void addVisibleRights (List<String> visibleRightsList) {
        if (visibleRightsList != null) {
            visibleRights.addAll(visibleRightsList);
        }
        // The flag is recomputed from the whole list, so a null or empty argument on an empty list
        // leaves every field visible, while earlier entries keep it false.
        hasAllVisibleRights = visibleRights.isEmpty();
    }

    public List<String> getVisibleRights() {
        return visibleRights;
    }

    public boolean hasEnableRights(String fieldKey) {
        if (this.hasAllEnableRights) return true;

        return !this.enableRights.contains(fieldKey);
    }

    public void addEnableRights (String fieldKey) {
        if (hasAllEnableRights) {
            hasAllEnableRights = false;
        }
        enableRights.add(fieldKey);
    }
    
    public void addEnableRights (List<String> enableRightsList) {
        if (enableRightsList != null) {
            enableRights.addAll(enableRightsList);
        }
        hasAllEnableRights = enableRights.isEmpty();
    }

    /**
     * Unlike the field checks, operations use a grant list: a key is allowed only if it is listed
     * or all operations are granted.
     */
    public boolean hasOptRights(String optKey) {
        if (hasAllOptRights) {
            return true;
        }
        
        return this.optRights.contains(optKey);
    }   
    
    public List<String> getEnableRights() {
        return enableRights;
    }

    /**
     * Appends without removing duplicates, and neither treats "*" specially nor changes
     * hasAllOptRights.
     */
    public void addOptRights (List<String> optRights) {
        if (optRights != null) {
            this.optRights.addAll(optRights);
        }
    }

    /**
     * "*" in any letter case grants every operation and leaves the list alone; other keys are
     * added once. The key must be non-null, because equalsIgnoreCase is called on it.
     */
    public void addOptRights (String optKey) {
        if (optKey.equalsIgnoreCase("*")) {
            hasAllOptRights = true;
        } else {
            if (!this.optRights.contains(optKey)) {
                this.optRights.add(optKey);
            }
        }
    }
    
    public List<String> getOptRights() {
        return optRights;
    }
    
    public void setAllVisibleRights() {
        hasAllVisibleRights = true;
        // Clearing the list keeps it consistent with the flag, so a later single add starts from
        // an empty restriction list.
        visibleRights.clear();
    }
    
    public void setAllEnableRights() {
    	hasAllEnableRights = true;
        enableRights.clear();
    }

    /**
     * true grants every field (as setAllVisibleRights()); false leaves the listed fields in force.
     */
    public void setAllVisibleRights(boolean b) {
        if (b) {
            setAllVisibleRights();
        } else {
            hasAllVisibleRights = false;
        }
    }

    /**
     * true grants every field (as setAllEnableRights()); false leaves the listed fields in force.
     */
    public void setAllEnableRights(boolean b) {
        if (b) {
            setAllEnableRights();
        } else {
            hasAllEnableRights = false;
        }
    }
    
    public void setAllOptRights(boolean b) {
        // false clears the granted keys, so no operation is allowed until keys are added again;
        // true keeps the list, but the flag overrides it.
        if (!b) {
            optRights.clear();
        }
        this.hasAllOptRights = b;
    }
    
    public boolean hasAllVisibleRights() {
        return hasAllVisibleRights;
    }
    
    public boolean hasAllEnableRights() {
        return hasAllEnableRights;
    }
    
    public boolean hasAllOptRights() {
        return hasAllOptRights;
    }
    
    public boolean needCache() {
        return needCache;
    }
    
    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }
    
    /**
     * Each category writes its flag and writes its key array only when the flag is false, which is
     * the only case in which fromJSON reads the array. defStatus is not written.
     */
    public JSONObject toJSON() throws SerializationException, JSONException {
        JSONObject jsonObj = new JSONObject();
        JSONHelper.writeToJSON(jsonObj, RightsJSONConstants.FORMRIGHTS_FORMKEY, formKey, "");

        jsonObj.put(RightsJSONConstants.RIGHTS_NEEDCACHE, needCache);
        
        if (hasAllOptRights) {
            jsonObj.put(RightsJSONConstants.FORMRIGHTS_ALLOPTRIGHTS, true);
        } else {
            jsonObj.put(RightsJSONConstants.FORMRIGHTS_ALLOPTRIGHTS, false);
            JSONArray optArray = new JSONArray();
            for (String opt : optRights) {
                optArray.put(opt);
            }
            jsonObj.put(RightsJSONConstants.FORMRIGHTS_OPTRIGHTS, optArray);
        }
        
        if (hasAllEnableRights) {
            jsonObj.put(RightsJSONConstants.FORMRIGHTS_ALLENABLERIGHTS, true); 
        } else {
            jsonObj.put(RightsJSONConstants.FORMRIGHTS_ALLENABLERIGHTS, false); 
            JSONArray enableArray = new JSONArray();
            for (String field : enableRights) {
                enableArray.put(field);
            }
            jsonObj.put(RightsJSONConstants.FORMRIGHTS_ENABLERIGHTS, enableArray);            
        }

        if (hasAllVisibleRights) {
            jsonObj.put(RightsJSONConstants.FORMRIGHTS_ALLVISIBLERIGHTS, true);
        } else {
            jsonObj.put(RightsJSONConstants.FORMRIGHTS_ALLVISIBLERIGHTS, false);
            JSONArray visibleArray = new JSONArray();
            for (String field : visibleRights) {
                visibleArray.put(field);
            }
            jsonObj.put(RightsJSONConstants.FORMRIGHTS_VISIBLERIGHTS, visibleArray);
        }
        return jsonObj;
    }

    /**
     * Each boolean is read with getBoolean, which throws JSONException when the key is absent, and
     * an array is required only when its flag is false. A list is cleared only right before it is
     * refilled, so when a flag is true the old entries stay behind it, and defStatus keeps its
     * current value.
     */
    public void fromJSON(JSONObject jsonObj) throws Throwable {
        formKey = JSONHelper.readFromJSON(jsonObj, RightsJSONConstants.FORMRIGHTS_FORMKEY, "");
        
        needCache = jsonObj.getBoolean(RightsJSONConstants.RIGHTS_NEEDCACHE);
        
        hasAllOptRights = jsonObj.getBoolean(RightsJSONConstants.FORMRIGHTS_ALLOPTRIGHTS);
        if (!hasAllOptRights) {
            JSONArray optArray = jsonObj.getJSONArray(RightsJSONConstants.FORMRIGHTS_OPTRIGHTS);
            optRights.clear();
            for (int i = 0; i < optArray.length(); i++) {
                String opt = optArray.getString(i);
                optRights.add(opt);
            }
        }
        
        hasAllEnableRights = jsonObj.getBoolean(RightsJSONConstants.FORMRIGHTS_ALLENABLERIGHTS);
        if (!hasAllEnableRights) {
            JSONArray enableArray = jsonObj.getJSONArray(RightsJSONConstants.FORMRIGHTS_ENABLERIGHTS);
            enableRights.clear();
            for (int i = 0; i < enableArray.length(); i++) {
                String field = enableArray.getString(i);
                enableRights.add(field);
            }
        }

        hasAllVisibleRights = jsonObj.getBoolean(RightsJSONConstants.FORMRIGHTS_ALLVISIBLERIGHTS);
        if (!hasAllVisibleRights) {
            JSONArray visibleArray = jsonObj.getJSONArray(RightsJSONConstants.FORMRIGHTS_VISIBLERIGHTS);
            visibleRights.clear();
            for (int i = 0; i < visibleArray.length(); i++) {
                String field = visibleArray.getString(i);
                visibleRights.add(field);
            }
        }
    }

	/**
	 * Starts true; FormRights.merge leaves visible and enable rights as they are while both sides
	 * still have it, and sets it false once the two are combined.
	 */
	protected boolean defStatus = true;

	public boolean isDefStatus() {
		return defStatus;
	}

	public void setDefStatus(boolean defStatus) {
		this.defStatus = defStatus;
	}
}
