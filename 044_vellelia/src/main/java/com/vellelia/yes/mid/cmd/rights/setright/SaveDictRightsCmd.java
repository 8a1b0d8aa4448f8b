/*
 * Saves the rights on one dictionary, named by itemKey, for either an operator or a role.
 * dealArguments fills the fields from the request map, and that includes parsing three JSON arrays
 * of long IDs. doCmd then chooses operator or role storage and cache, drops added IDs that the
 * provider's DictRights lacks, and writes through IRightsIO according to allRights and saveType.
 * It finally clears that owner's cached rights for the dictionary and updates the rights version.
 * doCmd always overwrites rightsIO, rightsCache and oid, whatever the setters stored.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.DictMaintainProxy;
import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yes.mid.rights.cache.IRightsCache;
import com.vellelia.yes.mid.rights.cache.MidOperatorRights;
import com.vellelia.yes.mid.rights.cache.MidRoleRights;
import com.vellelia.yes.mid.rights.io.IRightsIO;
import com.vellelia.yes.mid.rights.io.OperatorRightsIO;
import com.vellelia.yes.mid.rights.io.RoleRightsIO;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class SaveDictRightsCmd extends DefaultServiceCmd
{
	private String itemKey = "";
	private long operatorID = 0L;
	private long roleID = 0L;
	private long oid = 0L;
	private IRightsIO rightsIO = null;
	private IRightsCache rightsCache = null;
	private boolean allRights;
	/**
	 * 0 is an incremental save, 1 copies with delRights and -1 clears and then saves; any other
	 * value writes nothing, but the cache is still cleared and the version updated.
	 */
	private int saveType = 0;
	/**
	 * These lists stay null when allRights is true or when their argument is an empty string.
	 */
	private List<Long> addRights = null;
	private List<Long> halfCheckRights = null;
	private List<Long> delRights = null;
	
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveDictRightsCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> map) throws Throwable {
		itemKey = TypeConvertor.toString(map.get("itemKey"));
		operatorID = TypeConvertor.toLong(map.get("operatorID"));
		roleID = TypeConvertor.toLong(map.get("roleID"));
		allRights = TypeConvertor.toBoolean(map.get("allRights"));
		saveType = TypeConvertor.toInteger(map.get("saveType"));
		if(!allRights){
			String rights1 = TypeConvertor.toString(map.get("addRights"));
			String rights2 = TypeConvertor.toString(map.get("delRights"));
			String rights3 = TypeConvertor.toString(map.get("halfCheckRights"));
			if(!rights1.isEmpty()){
				// A non-empty string that is not a valid JSON array makes the JSONArray
				// constructor throw before doCmd runs.
				addRights = JSONUtil.toLongList(new JSONArray(rights1));
			}
			if(!rights2.isEmpty()){
				delRights = JSONUtil.toLongList(new JSONArray(rights2));
			}
			if(!rights3.isEmpty()){
				halfCheckRights = JSONUtil.toLongList(new JSONArray(rights3));
			}
		}
		
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// This is checked before anything is written.
		if(itemKey.isEmpty()){
			throw new RuntimeException("保存权限操作，itemKey不能为空");
		}
		DictMaintainProxy proxy = new DictMaintainProxy();
		// It runs before any rights are read or written, so if it throws, nothing is saved.
		proxy.maintainDictStruct(context, itemKey);
		
		// An operator ID above zero takes precedence; otherwise the role path is used even when
		// roleID is 0.
		if(operatorID > 0){
			rightsIO = new OperatorRightsIO();
			rightsCache = new MidOperatorRights(context.getVE());
			oid = operatorID;
		} else {
			rightsIO = new RoleRightsIO();
			rightsCache = new MidRoleRights(context.getVE());
			oid = roleID;
		}
		
		MidRightsProvider rightsProvider = new MidRightsProvider(context.getVE());
		DictRights dictRights = rightsProvider.getDictRights(itemKey);
		
		if(allRights){
			// With allRights set, the copy gets a null delete list, and the add, delete and
			// half-check lists are ignored.
			rightsIO.copySessionDictRights(context, itemKey, oid, null);
		}else{			
			//将选中的权限运算，找出子集
			if(addRights != null && !addRights.isEmpty()){
				// The iterator's remove shrinks the addRights list in place without a
				// ConcurrentModificationException. For example, [1, 2, 3] against DictRights that
				// hold 1 and 3 becomes [1, 3]. halfCheckRights and delRights are not filtered.
				Iterator<Long> itr = addRights.iterator();
				while(itr.hasNext()){
					long rightKey = itr.next();
					if(dictRights.hasRights(rightKey) == false)
						itr.remove();
				}
			}
			if(saveType != 0){
				if(saveType == 1){
					rightsIO.copySessionDictRights(context, itemKey, oid, delRights);
				}else if(saveType == -1){
					// Clearing first makes this a full replacement, so the delete list is passed
					// as null.
					rightsIO.clearDictRights(context, itemKey, oid);
					rightsIO.saveDictRights(context, itemKey, oid, halfCheckRights, addRights, null, false);
				}
			}else{
				rightsIO.saveDictRights(context, itemKey, oid, halfCheckRights, addRights, delRights, true);
			}
		}
		
		// The cache is cleared only after the write, so the next read loads the stored rights.
		rightsCache.clearDictRights(oid, itemKey);
		//更新权限版本
		try {
			if(operatorID > 0){
				rightsProvider.updateDictRightsVersion4Operator(oid, itemKey);
			}else{
				rightsProvider.updateDictRightsVersion4Role(oid, itemKey);
			}
		} catch (Throwable e) {
			LogSvr.getInstance().error("DictRights update version error", e);
		}
		return true;
	}

	@Override
	public String getCmd() {
		return "SaveDictRights";
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}

	public void setRoleID(long roleID) {
		this.roleID = roleID;
	}

	/**
	 * Values set through these setters for oid, rightsIO and rightsCache are replaced when doCmd
	 * runs.
	 */
	public void setOid(long oid) {
		this.oid = oid;
	}

	public void setRightsIO(IRightsIO rightsIO) {
		this.rightsIO = rightsIO;
	}

	public void setRightsCache(IRightsCache rightsCache) {
		this.rightsCache = rightsCache;
	}

	public void setAllRights(boolean allRights) {
		this.allRights = allRights;
	}

	public void setSaveType(int saveType) {
		this.saveType = saveType;
	}

	public void setAddRights(List<Long> addRights) {
		this.addRights = addRights;
	}

	public void setHalfCheckRights(List<Long> halfCheckRights) {
		this.halfCheckRights = halfCheckRights;
	}

	public void setDelRights(List<Long> delRights) {
		this.delRights = delRights;
	}
	
	
}
