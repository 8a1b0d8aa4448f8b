/*
 * Saves one operator's or one role's rights to items of the dictionary named by itemKey.
 * dealArguments fills the fields from the request, parsing each ID list from a JSON array string,
 * so the fields must be set before doCmd runs, by that method or by the setters. doCmd refreshes
 * the dictionary structure, picks an operator or role proxy and loads the DictRights the context
 * itself holds. It then drops requested IDs the context has no rights to and saves in the mode
 * chosen by saveType.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.pub.mid.dict.DictMaintainProxy;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.IDictTreeServiceProxy;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.rights.DictRights;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class SaveDictRightsCmd extends DefaultServiceCmd {
	/**
	 * Must not be empty: doCmd throws before anything is read or saved.
	 */
	private String itemKey = "";
	private int formState = -1;
	private long operatorID = 0;
	private long roleID = 0;
	private boolean allRights;
	private boolean emptRights;
	/**
	 * Chooses the doCmd mode: 1 replaces, -1 saves only the sent IDs, 0 appends; any other value
	 * saves no item rights, but the empty-rights flag is still saved.
	 */
	private int saveType = 0;
	/**
	 * Each list stays null when its argument is absent or an empty string. doCmd filters it in
	 * place, so a list passed through a setter must support removal.
	 */
	private List<Long> addRights = null;
	private List<Long> halfCheckRights = null;
	private List<Long> delRights = null;
	private List<Long> readRights = null;
	private List<Long> writeRights = null;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveDictRightsCmd();
	}

	/**
	 * The ID lists are parsed only when allRights is false, since the all-rights save in doCmd
	 * does not read them.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		itemKey = TypeConvertor.toString(args.get("itemKey"));
		formState = TypeConvertor.toInteger(args.get("formState"));
		operatorID = TypeConvertor.toLong(args.get("operatorID"));
		roleID = TypeConvertor.toLong(args.get("roleID"));
		allRights = TypeConvertor.toBoolean(args.get("allRights"));
		emptRights = TypeConvertor.toBoolean(args.get("emptRights"));
		saveType = TypeConvertor.toInteger(args.get("saveType"));
		if (!allRights) {
			String strAddRights = TypeConvertor.toString(args.get("addRights"));
			String strDelRights = TypeConvertor.toString(args.get("delRights"));
			String halfCheckRightStr = TypeConvertor.toString(args.get("halfCheckRights"));
			String readRightsStr = TypeConvertor.toString(args.get("readRights"));
			String writeRightsStr = TypeConvertor.toString(args.get("writeRight"));
			// For example "[3,7]" becomes the list 3, 7; an empty string leaves the field null,
			// which every later step treats as nothing to do.
			if(!strAddRights.isEmpty()) {
				this.addRights = JSONUtil.toLongList((new JSONArray(strAddRights)));
			}

			if(!strDelRights.isEmpty()) {
				this.delRights = JSONUtil.toLongList((new JSONArray(strDelRights)));
			}
			if(!halfCheckRightStr.isEmpty()) {
				this.halfCheckRights = JSONUtil.toLongList((new JSONArray(halfCheckRightStr)));
			}

			if(!readRightsStr.isEmpty()) {
				this.readRights = JSONUtil.toLongList((new JSONArray(readRightsStr)));
			}

			if(!writeRightsStr.isEmpty()) {
				this.writeRights = JSONUtil.toLongList((new JSONArray(writeRightsStr)));
			}
		}
	}

	/**
	 * Any operatorID of zero or less selects the role proxy; roleID is not checked.
	 */
	private IRightsProxy getRightsPorxy(DefaultContext context, long operatorID, long roleID) {
		IRightsProxy rightsPorxy;
		if (operatorID > 0) {
			rightsPorxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context);
		} else {
			rightsPorxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
		}
		return rightsPorxy;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		if (this.itemKey.isEmpty()) {
			throw new RuntimeException("保存权限操作，itemKey不能为空");
		}
		new DictMaintainProxy().maintainDictStruct(context, this.itemKey);

		IRightsProxy rightsPorxy = getRightsPorxy(context, operatorID, roleID);
		// Example: operatorID 5 and roleID 9 give owner 5 with the operator proxy; operatorID 0
		// and roleID 9 give owner 9 with the role proxy.
		long ownerID = operatorID > 0 ? operatorID : roleID;

		// These are the rights the current context holds, not the owner's; they bound what may be
		// saved and stay unchanged for the final save.
		DictRights dictRights = RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(itemKey);


		// Copies the context's whole DictRights to the owner and skips the empty-rights save made
		// at the end of the other branch.
		if (allRights) {
			rightsPorxy.saveDictRights(ownerID, dictRights, null, null, null);
		} else {
			if(addRights != null && !addRights.isEmpty()) {
				Iterator<Long> iterator = addRights.iterator();

				// Removing through the iterator edits the list while walking it; IDs the context
				// has no rights to are dropped, so the owner never gets an item the context lacks.
				while (iterator.hasNext()) {

					long iid = iterator.next();
					if (!AuthorityCheckUtil.hasDictRights(context, this.itemKey, iid)) {
						iterator.remove();
					}

				}
			}

			if(delRights != null && !delRights.isEmpty()) {

				Iterator<Long> iterator = delRights.iterator();
				while (iterator.hasNext()) {

					long iid = iterator.next();
					if (!AuthorityCheckUtil.hasDictRights(context, this.itemKey, iid)) {
						iterator.remove();
					}

				}
			}

			retainOwnDictRights(context, readRights);
			retainOwnDictRights(context, writeRights);

			MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(itemKey);


			Set<Long> readIDs = new HashSet();
			Set<Long> writeIDs = new HashSet();
			if (saveType == 1) {// 按照权重全量更新
				Set<Long> deleteNodes = new HashSet();

				this.calDictRights(context, dataObject, delRights, deleteNodes);

				// A clone is used because dictRights goes unchanged to saveDictEmptRights below.
				// Example: context IDs 1, 2, 3 and delRights [2] save IDs 1, 3 with deleteNodes
				// {2}; the add, half-check, read and write lists are not used here.
				DictRights dr = dictRights.clone();
				if (delRights != null) {
					dr.getIDs().removeAll(delRights);
				}

				rightsPorxy.saveDictRights(ownerID, dr, deleteNodes, null, null);
			} else if(saveType == -1){ //按照权重增量更新
				// Builds a new DictRights from only the sent IDs: filtered add IDs plus
				// half-checked IDs, which this mode takes without filtering, plus read and write
				// sets that also go to the proxy as separate arguments.
				Set<Long> allCheckNodes = new HashSet();
				this.calDictRights(context, dataObject, addRights, allCheckNodes);
				this.calDictRights(context, dataObject, readRights, readIDs);
				this.calDictRights(context, dataObject, writeRights, writeIDs);
				if(halfCheckRights != null && !halfCheckRights.isEmpty()) {
					allCheckNodes.addAll(halfCheckRights);
				}
				DictRights dr = new DictRights(itemKey);

				dr.addDictIDs(allCheckNodes);
				dr.addReadRightsDictIDs(readIDs);
				dr.addWriteRightsDictIDs(writeIDs);
				
				rightsPorxy.saveDictRights(ownerID, dr, null, readIDs, writeIDs);
				
			} else if (saveType == 0) {//增量更新
				Set<Long> allCheckNodes = new HashSet();
				Set<Long> deleteNodes = new HashSet();

				this.calDictRights(context, dataObject, addRights, allCheckNodes);

				//只有不勾选权限的项才能做半勾选的保存，因为如果用户有半勾选的项的权限，就相当于做全量更新，但是添加的权限和删除的权限都是空
				//导致有权限的项被清空
				if(halfCheckRights != null && !halfCheckRights.isEmpty()) {
					// Keeps the opposite of the add filter: an ID is removed when the context does
					// hold rights to it. Example: half-checked 4 and 5 with the context holding 4
					// leaves only 5.
					Iterator<Long> iterator = halfCheckRights.iterator();

					while (iterator.hasNext()) {

						long iid = iterator.next();
						if (AuthorityCheckUtil.hasDictRights(context, this.itemKey, iid)) {
							iterator.remove();
						}

					}
					allCheckNodes.addAll(halfCheckRights);
				}

				this.calDictRights(context, dataObject, delRights, deleteNodes);
				this.calDictRights(context, dataObject, readRights, readIDs);
				this.calDictRights(context, dataObject, writeRights, writeIDs);

				// Unlike the other two modes, this passes itemKey and bare ID sets rather than a
				// DictRights.
				rightsPorxy.appendDictRights(ownerID, itemKey, allCheckNodes,deleteNodes,readIDs,writeIDs);
			}
			// Runs for every save that is not all rights, including an unknown saveType, with the
			// context's unmodified dictRights.
			rightsPorxy.saveDictEmptRights(emptRights, ownerID, this.itemKey, dictRights);
		}
		return true;
	}

	private void retainOwnDictRights(DefaultContext context, List<Long> rights) throws Throwable {
		if (rights == null || rights.isEmpty()) {
			return;
		}
		Iterator<Long> iterator = rights.iterator();
		while (iterator.hasNext()) {
			long iid = iterator.next();
			if (!AuthorityCheckUtil.hasDictRights(context, this.itemKey, iid)) {
				iterator.remove();
			}
		}
	}

	/**
	 * Adds every ID of rights to checkedNodes as is; a null or empty list leaves the set
	 * unchanged.
	 */
	private void calDictRights(DefaultContext context, MetaDataObject dataObject, List<Long> rights, Set<Long> checkedNodes) throws Throwable {

		if(rights == null || rights.isEmpty())
			return;

		checkedNodes.addAll(rights);
	}

	/**
	 * Adds itemData's OID, then depth first the OIDs of every descendant the tree proxy returns
	 * for itemKey under formState; recursion stops at items with no children.
	 */
	private void getChildren(IDictTreeServiceProxy proxy, ItemData itemData, Set<Long> checkedNodes) throws Throwable {

		checkedNodes.add(itemData.getOID());

		List<ItemData> children = proxy.getChildren(itemKey, formState, itemData, null, 7, null, null);

		for(ItemData child : children) {
			getChildren(proxy, child, checkedNodes);
		}
	}

	@Override
	public String getCmd() {
		return "SaveDictRights";
	}


	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setFormState(int formState) {
		this.formState = formState;
	}

	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}

	public void setRoleID(long roleID) {
		this.roleID = roleID;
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
