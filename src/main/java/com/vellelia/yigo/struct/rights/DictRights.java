/*
 * Holds the row-level rights for one dictionary item key, as lists of row OIDs for use, read and
 * write. The has methods pass any row when the all flag is set and always pass OID 0. The add
 * methods and merge build each list as a union. Only the item key, the two flags and the use list
 * go through JSON.
 */
package com.vellelia.yigo.struct.rights;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字典数据权限
 */
public class DictRights implements JSONSerializable{
	/**
	 * Row OIDs granted for use. Read and write grants are kept separately and checked by hasRead
	 * and hasWrite.
	 */
	private List<Long> ids = new ArrayList<Long>();
	private List<Long> readRightIds = new ArrayList<Long>();
	private List<Long> writeRightIds = new ArrayList<Long>();
	
	private String itemKey = null;
	/**
	 * When true, every check passes and every add method returns without changing anything.
	 */
	private boolean hasAllRights = false;
	/**
	 * Stored, serialized and merged here, but no check in this class reads it.
	 */
	private boolean hasEmptRights = false;
	/**
	 * 构造函数
	 */
	public DictRights(){
		
	}
	/**
	 * 构造函数
	 * @param itemKey 字典项key
	 */
	public DictRights(String itemKey){
		this.itemKey = itemKey;
	}
	/**
	 * 判断是否拥有此字典的权限
	 * @param oid 字典数据行OID
	 * @return true表示拥有此权限，false表示不拥有些权限
	 */
	public boolean hasRights(long oid){
		if(hasAllRights) return true;
		// OID 0 always passes. Example: with ids [5], hasRights(0) and hasRights(5) are true and
		// hasRights(7) is false.
		if(oid == 0) return true;
		return ids.contains(oid);
	}
	
	/**
	 * 判断数据行是否有读权限
	 * @param oid 字典数据行OID
	 * @return 是的时候返回true
	 */
	public boolean hasRead(long oid) {
		if(hasAllRights) return true;
		if(oid == 0) return true;
		return readRightIds.contains(oid);
	}
	
	/**
	 * 判断数据行是否有写权限
	 * @param oid 字典数据行OID
	 * @return 是的时候返回true
	 */
	public boolean hasWrite(long oid) {
		if(hasAllRights) return true;
		if(oid == 0) return true;
		return writeRightIds.contains(oid);
	}

	/**
	 * 获取此条权限中关联的数据行的ID集合
	 * @return 字典数据行OID集合
	 */
	public List<Long> getIDs(){
		return ids;
	}

	public List<Long> getReadRightIds() {
		return readRightIds;
	}

	public List<Long> getWriteRightIds() {
		return writeRightIds;
	}
	
	/**
	 * 获取权限关联的记录行数
	 * @return 权限关联的记录行数
	 */
	public int size(){
		return ids.size();
	}
	/**
	 * readRightIds and writeRightIds are not part of the JSON, so after fromJSON only ids holds
	 * OIDs from the source.
	 */
	public JSONObject toJSON()throws SerializationException, JSONException {
		JSONObject jsonObj =new JSONObject();
		JSONHelper.writeToJSON(jsonObj,RightsJSONConstants.DICTRIGHTS_ITEMKEY,itemKey,"");
		jsonObj.put(RightsJSONConstants.DICTRIGHTS_EMPTRIGHTS, this.hasEmptRights);
		
		if(this.hasAllRights){
			jsonObj.put(RightsJSONConstants.DICTRIGHTS_ALLRIGHTS, true);
		}else{
			jsonObj.put(RightsJSONConstants.DICTRIGHTS_ALLRIGHTS, false);
			JSONArray idsArray=new JSONArray();
			for(long id:ids){
				idsArray.put(id);
			}
			jsonObj.put(RightsJSONConstants.DICTRIGHTS_IDS, idsArray);
		}
		return jsonObj;
	}
	/**
	 * A missing flag key makes getBoolean throw. ids is replaced only when the all flag is false.
	 */
	public void fromJSON(JSONObject jsonObj)throws SerializationException ,JSONException  {
		this.itemKey=JSONHelper.readFromJSON(jsonObj, RightsJSONConstants.DICTRIGHTS_ITEMKEY, "");
		this.hasEmptRights = jsonObj.getBoolean(RightsJSONConstants.DICTRIGHTS_EMPTRIGHTS);
		this.hasAllRights=jsonObj.getBoolean(RightsJSONConstants.DICTRIGHTS_ALLRIGHTS);
		
		if(!hasAllRights){
			JSONArray idsArray=jsonObj.getJSONArray(RightsJSONConstants.DICTRIGHTS_IDS);
			this.ids.clear();
			for(int i=0;i<idsArray.length();i++){
				long id=idsArray.getLong(i);
				ids.add(id);
			}
		}
	}
	
	/**
	 * 添加一个可写的字典ID
	 * @param dictID 可写的字典ID
	 */
	public void addWriteRightsDictID(long dictID){
		// Ignored while all rights are granted, and an OID already present is not added again.
		if(hasAllRights) return;
		if (!this.writeRightIds.contains(dictID)){
			writeRightIds.add(dictID);
		} 
	}
	
	/**
	 * 添加一个可用的字典ID
	 * @param dictID 可用的字典ID
	 */
	public void addDictID(long dictID){
		if(hasAllRights) return;
		if (!this.ids.contains(dictID)){
			ids.add(dictID);
		} 
	}
	
	/**
	 * 添加一个可查看的字典ID
	 * @param dictID 可查看的字典ID
	 */
	public void addReadRightsDictID(long dictID){
		if(hasAllRights) return;
		if (!this.readRightIds.contains(dictID)){
			readRightIds.add(dictID);
		} 
	}
	/**
	 * 添加此Key所有可用的OID
	 * @param collection 某所有可用的OID集合
	 */
	public void addDictIDs(Collection<Long> collection){
		if(hasAllRights) return;
		// removeAll then addAll keeps each OID once, provided the list had no duplicates before.
		// Example: ids [1,2] plus [2,3] becomes [1,2,3]; duplicates inside the collection itself
		// are kept.
		ids.removeAll(collection);
		ids.addAll(collection);
	}
	
	/**
	 * 添加此Key所有可查看的OID
	 * @param collection 可查看的OID集合
	 */
	public void addReadRightsDictIDs(Collection<Long> collection){
		if(hasAllRights) return;
		readRightIds.removeAll(collection);
		readRightIds.addAll(collection);
	}
	
	/**
	 * 添加此Key所有可编辑的OID
	 * @param collection 可编辑的OID集合
	 */
	public void addWriteRightsDictIDs(Collection<Long> collection){
		if(hasAllRights) return;
		writeRightIds.removeAll(collection);
		writeRightIds.addAll(collection);
	}
	
	/**
	 * 设置是否暂有此权限的所有可用权限
	 * @param b true表示拥有所有权限, false表示拥有ID集合指定的权限
	 */
	public void setAllRights(boolean b){
		// Turning the flag on keeps the lists, so turning it back off makes them count again.
		this.hasAllRights = b;
	}
	
	/**
	 * 判断是否拥有此权限的所有可用权限
	 * @return true表示暂有此权限的所有可用权限，false表示权限由IDs指定
	 */
	public boolean hasAllRights(){
		return this.hasAllRights;
	}
	
	/**
	 * 判断是否拥有空权限
	 * @return true表示暂有空权限
	 */
	public boolean hasEmptRights(){
		return this.hasEmptRights;
	}
	
	/**
	 * 设置是否拥有空权限
	 * @param b true表示暂有空权限
	 */
	public void setEmptRights(boolean b){
		this.hasEmptRights = b;
	}
	
	/**
	 * 获取字典项key
	 * @return 字典项key
	 */
	public String getItemKey(){
		return this.itemKey;
	}
	/**
	 * 合并
	 * @param dr 另一个权限，其itemKey必须与本对象的itemKey一致
	 */
	public void merge(DictRights dr){
		// A null argument is ignored. A different itemKey throws, and so does a null itemKey on
		// this object. The empty flag is ORed in even when this object already has all rights,
		// while an all-rights source only sets the flag.
		if(dr == null) return;
		if(!this.itemKey.equals(dr.getItemKey())) throw new RuntimeException("不同字典的权限无法合并.");
		if (dr.hasEmptRights) {
			this.hasEmptRights = true;
		}
		if(this.hasAllRights) return;
		if(dr.hasAllRights()){
			this.hasAllRights = true;
			return;
		}
		// Each of the three lists becomes a union, using the same removeAll and addAll scheme as
		// addDictIDs.
		this.ids.removeAll(dr.getIDs());
		this.ids.addAll(dr.getIDs());
		
		this.readRightIds.removeAll(dr.getReadRightIds());
		this.readRightIds.addAll(dr.getReadRightIds());
		
		this.writeRightIds.removeAll(dr.getWriteRightIds());
		this.writeRightIds.addAll(dr.getWriteRightIds());
	}
	
	/**
	 * Copies by merging this object into a new one with the same key, so the lists are new but
	 * hold the same Long elements. A null itemKey makes merge throw.
	 */
	@Override
	public DictRights clone(){
		DictRights clone = new DictRights(this.itemKey);
		clone.merge(this);
		return clone;
	}
	

}
