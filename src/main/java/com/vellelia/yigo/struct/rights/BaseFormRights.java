/*
 * Holds one form's rights and serializes them to and from JSON. Operations use an allow-list: only
 * keys in optRights pass, unless the all flag is set, which "*" turns on. Visible and enable
 * rights work the other way round: a field key in their list is hidden or disabled, and an all
 * flag of true means no field is restricted. The add, remove and setAll methods keep each all flag
 * in step with its list, and the JSON form stores a list only when its flag is false.
 */
package com.vellelia.yigo.struct.rights;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单权限
 */
public class BaseFormRights implements JSONSerializable {
	
	/**
	 * 表单key
	 */
	protected String formKey = null;
	
	/**
	 * 可操作的权限
	 */
	protected List<String> optRights = new ArrayList<String>();
	
	/**
	 * Field keys that are hidden: a key listed here makes hasVisibleRights return false, so this
	 * list restricts rather than grants.
	 */
	protected List<String> visibleRights = new ArrayList<String>();
	
	/**
	 * Field keys that are disabled, with the same restricting rule as visibleRights.
	 */
	protected List<String> enableRights = new ArrayList<String>();
	
	/**
	 * Starts false, so a new object allows no operation until keys are added or "*" is given.
	 */
	protected boolean hasAllOptRights = false;
	
	/**
	 * Fields start unrestricted: with empty lists and true flags, every field is visible and
	 * enabled.
	 */
	protected boolean hasAllEnableRights = true;
	
	protected boolean hasAllVisibleRights = true;
	
	/**
	 * 是否需要缓存
	 */
	protected boolean needCache = true;
	
	/**
	 * 构造函数
	 */
	public BaseFormRights(){
		
	}
	
	
	/**
	 * 构造函数
	 * @param formKey 表单key
	 */
	public BaseFormRights(String formKey){
		this.formKey = formKey;
	}
	
	/**
	 * 设置表单key
	 * @param formKey 表单key
	 */
	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	/**
	 * 获取表单key
	 * @return 表单key
	 */
	public String getFormKey() {
		return formKey;
	}
	
	/**
	 * Example: after addVisibleRights("name"), hasVisibleRights("name") is false while
	 * hasVisibleRights("code") stays true.
	 */
	public boolean hasVisibleRights(String fieldKey) {
		if (hasAllVisibleRights) {
			return true;
		} else {
			return !visibleRights.contains(fieldKey);
		}
	}
	
	/**
	 * Adding any key drops the all flag. Duplicates are kept, and List.remove takes out only the
	 * first match, so after two adds and one remove the key is still hidden.
	 */
	public void addVisibleRights(String fieldKey) {
		if (this.hasAllVisibleRights) {
			this.hasAllVisibleRights = false;
		}
		visibleRights.add(fieldKey);
	}
	
	public void removeVisibleRights(String fieldKey) {
		visibleRights.remove(fieldKey);
		this.hasAllVisibleRights = visibleRights.isEmpty();
	}
	
	/**
	 * The flag is recomputed from the list, so a null or empty argument on an empty list sets it
	 * back to true.
	 */
	public void addVisibleRights(List<String> visibleRightsList) {
		if (visibleRightsList != null) {
			this.visibleRights.addAll(visibleRightsList);
		}
		this.hasAllVisibleRights = visibleRights.isEmpty();
	}
	
	public List<String> getVisibleRights() {
		return visibleRights;
	}
	
	public boolean hasEnableRights(String fieldKey) {
		if (hasAllEnableRights) {
			return true;
		} else {
			return !enableRights.contains(fieldKey);
		}
	}
	
	/**
	 * Same flag handling as addVisibleRights, applied to enableRights.
	 */
	public void addEnableRights(String fieldKey) {
		if (this.hasAllEnableRights) {
			this.hasAllEnableRights = false;
		}
		enableRights.add(fieldKey);
	}
	
	public void removeEnableRights(String fieldKey) {
		enableRights.remove(fieldKey);
		this.hasAllEnableRights = enableRights.isEmpty();
	}
	
	public void addEnableRights(List<String> enableRightsList) {
		if (enableRightsList != null) {
			this.enableRights.addAll(enableRightsList);
		}
		this.hasAllEnableRights = enableRights.isEmpty();
	}
	
	/**
	 * 判断是否允许此权限
	 * @param optKey 权限管理key
	 * @return 是否允许
	 */
	public boolean hasOptRights(String optKey){
		// Unlike the field lists, optRights grants: with the flag off, only a listed key passes.
		if(hasAllOptRights) return true;
		return optRights.contains(optKey);
	}
	
	public List<String> getEnableRights() {
		return enableRights;
	}
	
	/**
	 * 添加权限
	 * @param optRights 权限管理key集合
	 */
	public void addOptRights(List<String> optRights){
		if (optRights != null) {
			this.optRights.addAll(optRights);			
		}
	}
	
	/**
	 * 添加权限
	 * @param optKey 权限管理key
	 */
	public void addOptRights(String optKey){
		// "*" sets the all flag without being stored; any other key is stored once. A null optKey
		// throws NullPointerException here.
		if(optKey.equalsIgnoreCase("*")){
			hasAllOptRights = true;
		}else{
			if (!optRights.contains(optKey)) {
				optRights.add(optKey);
			}
		}
	}
	
	/**
	 * Removing any key also clears the all flag, so after "*" only the keys already listed stay
	 * allowed.
	 */
	public void removeOptRights(String optKey){
		if(hasAllOptRights){
			hasAllOptRights = false;
		}
		optRights.remove(optKey);
	}

	/**
	 * 获取权限管理key集合
	 * @return 权限管理key集合
	 */
	public List<String> getOptRights() {
		return optRights;
	}
	
	/**
	 * 设置是否暂有表单的所有可见权限
	 * @param b true表示拥有所有权限, false表示由visibleRights指定
	 */
	public void setAllVisibleRights(boolean b){
		// Turning the flag on clears the list so that later adds start fresh; turning it off keeps
		// the existing entries.
		if(b){
			visibleRights.clear();
		}
		this.hasAllVisibleRights = b;
	}
	
	/**
	 * 设置是否暂有表单的所有可用权限
	 * @param b true表示拥有所有权限, false表示由enableRights指定
	 */
	public void setAllEnableRights(boolean b){
		if(b){
			enableRights.clear();
		}
		this.hasAllEnableRights = b;
	}
	
	
	/**
	 * 设置是否暂有表单的所有权限
	 * @param b true表示拥有所有权限, false表示拥有opt指定的权限
	 */
	public void setAllOptRights(boolean b){
		// The opposite of the field setters: the list is cleared when the flag goes off, which
		// leaves no allowed operation.
		if(!b){
			optRights.clear();
		}
		this.hasAllOptRights = b;
	}
	
	/**
	 * 判断是否拥有表单的所有可见权限
	 * @return true表示暂有表单的所有可见权限，false表示由visibleRights指定
	 */
	public boolean hasAllVisibleRights(){
		return this.hasAllVisibleRights;
	}
	
	public boolean hasAllEnableRights(){
		return this.hasAllEnableRights;
	}
	
	/**
	 * 判断是否拥有表单的所有权限
	 * @return true表示暂有表单的所有权限，false表示表单权限由opt指定
	 */
	public boolean hasAllOptRights(){
		return this.hasAllOptRights;
	}
	
	/**
	 * @return 是否需要缓存
	 */
	public boolean needCache() {
		return needCache;
	}

	/** 
	 * @param needCache 是否需要缓存
	 */
	public void setNeedCache(boolean needCache) {
		this.needCache = needCache;
	}

	/**
	 * Each all flag is always written, but its list only when the flag is false; fromJSON expects
	 * exactly this layout.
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
	 * getBoolean throws JSONException if a flag key is missing. A list is cleared and refilled
	 * only when its flag is false; when the flag is true, earlier entries in that list stay in
	 * place.
	 */
	public void fromJSON(JSONObject jsonObj) throws Throwable {
		this.formKey = JSONHelper.readFromJSON(jsonObj, RightsJSONConstants.FORMRIGHTS_FORMKEY, "");
		needCache = jsonObj.getBoolean(RightsJSONConstants.RIGHTS_NEEDCACHE);
		hasAllOptRights = jsonObj.getBoolean(RightsJSONConstants.FORMRIGHTS_ALLOPTRIGHTS);
		if (!hasAllOptRights) {
			JSONArray optArray = jsonObj.getJSONArray(RightsJSONConstants.FORMRIGHTS_OPTRIGHTS);
			this.optRights.clear();
			for (int i = 0; i < optArray.length(); i++) {
				String opt = optArray.getString(i);
				this.optRights.add(opt);
			}
		}
		this.hasAllEnableRights = jsonObj.getBoolean(RightsJSONConstants.FORMRIGHTS_ALLENABLERIGHTS);
		if (!hasAllEnableRights) {
			JSONArray enableArray = jsonObj.getJSONArray(RightsJSONConstants.FORMRIGHTS_ENABLERIGHTS);
			this.enableRights.clear();
			for (int i = 0; i < enableArray.length(); i++) {
				String field = enableArray.getString(i);
				this.enableRights.add(field);
			}
		}
		this.hasAllVisibleRights = jsonObj.getBoolean(RightsJSONConstants.FORMRIGHTS_ALLVISIBLERIGHTS);
		if (!hasAllVisibleRights) {
			JSONArray visibleArray = jsonObj.getJSONArray(RightsJSONConstants.FORMRIGHTS_VISIBLERIGHTS);
			this.visibleRights.clear();
			for (int i = 0; i < visibleArray.length(); i++) {
				String field = visibleArray.getString(i);
				this.visibleRights.add(field);
			}
		}
		
	}
	
	/**
	 * Read by FormRights.merge: true marks field rights that a merge with a non-default source may
	 * replace instead of intersect.
	 */
	protected boolean defStatus = true;

	public boolean isDefStatus() {
		return defStatus;
	}

	public void setDefStatus(boolean defStatus) {
		this.defStatus = defStatus;
	}
}
