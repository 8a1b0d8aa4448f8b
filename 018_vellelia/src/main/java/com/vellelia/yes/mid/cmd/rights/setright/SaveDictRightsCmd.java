/*
 * Saves dictionary-item rights for one operator or role. dealArguments or the setters fill the
 * fields before doCmd runs. doCmd maintains the dictionary structure and loads the context's own
 * rights for the item. Each requested OID list is trimmed to items those rights hold. saveType
 * then picks how the proxy stores the result: 0 adds and deletes incrementally, -1 replaces the
 * stored set, and 1 removes items.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.pub.mid.dict.DictMaintainProxy;
import com.vellelia.yes.common.struct.StringHashMap;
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
	private String itemKey = "";
	/**
	 * Read only by getChildren, which passes it to the tree service.
	 */
	private int formState = -1;
	/**
	 * A positive operatorID takes precedence: the operator is the target and roleID is ignored.
	 */
	private long operatorID = 0;
	private long roleID = 0;
	/**
	 * When true, doCmd saves the context's whole rights and none of the OID lists are parsed or
	 * read.
	 */
	private boolean allRights;
	private boolean emptRights;
	/**
	 * Checked against 0, -1 and 1; any other value saves only the empty-rights flag.
	 */
	private int saveType = 0;

	/**
	 * These lists stay null when allRights is true or the argument is an empty string. doCmd
	 * removes entries in place, so lists given through setters must be mutable.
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

	@Override
	public void dealArguments(DefaultContext _context, StringHashMap<Object> _args) throws Throwable {
		this.itemKey = TypeConvertor.toString(_args.get("itemKey"));
		this.formState = TypeConvertor.toInteger(_args.get("formState"));
		this.operatorID = TypeConvertor.toLong(_args.get("operatorID"));
		this.roleID = TypeConvertor.toLong(_args.get("roleID"));
		this.allRights = TypeConvertor.toBoolean(_args.get("allRights"));
		this.emptRights = TypeConvertor.toBoolean(_args.get("emptRights"));
		this.saveType = TypeConvertor.toInteger(_args.get("saveType"));
		// Only reached when allRights is false, so these fields keep whatever value they already
		// had when all rights are granted.
		if (!allRights) {
			String rightStr = TypeConvertor.toString(_args.get("addRights"));
			String delRightStr = TypeConvertor.toString(_args.get("delRights"));
			String halfCheckRightStr = TypeConvertor.toString(_args.get("halfCheckRights"));
			String readRightStr = TypeConvertor.toString(_args.get("readRights"));
			String writeRightStr = TypeConvertor.toString(_args.get("writeRight"));
			// A non-empty string must parse as a JSON array of numbers, or the JSONArray
			// constructor throws before doCmd runs.
			if (!rightStr.isEmpty()) {
				addRights = JSONUtil.toLongList(new JSONArray(rightStr));
			}
			if (!delRightStr.isEmpty()) {
				delRights = JSONUtil.toLongList(new JSONArray(delRightStr));
			}
			if (!halfCheckRightStr.isEmpty()) {
				halfCheckRights = JSONUtil.toLongList(new JSONArray(halfCheckRightStr));
			}
			if (!readRightStr.isEmpty()) {
				readRights = JSONUtil.toLongList(new JSONArray(readRightStr));
			}
			if (!writeRightStr.isEmpty()) {
				writeRights = JSONUtil.toLongList(new JSONArray(writeRightStr));
			}
		}

	}

	/**
	 * Any operatorID that is not positive selects the role proxy, even when roleID is 0.
	 */
	private IRightsProxy getRightsPorxy(DefaultContext context, long operatorID, long roleID) {
		IRightsProxy rightsProxy = null;
		if (operatorID > 0) {
			rightsProxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context);
		} else {
			rightsProxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
		}
		return rightsProxy;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The key is checked first, so no dictionary maintenance happens for an empty key.
		if (this.itemKey.isEmpty()) {
			throw new RuntimeException("保存权限操作，itemKey不能为空");
		}
		// 维护字典
		new DictMaintainProxy().maintainDictStruct(context, itemKey);

		IRightsProxy rightsPorxy = getRightsPorxy(context, operatorID, roleID);
		// For example, operatorID 5 and roleID 9 give target 5; operatorID 0 and roleID 9 give
		// target 9.
		long targetID = operatorID > 0 ? operatorID : roleID;

		// These are the rights of the current context, and they cap what can be granted to the
		// target.
		DictRights dictRights = RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(itemKey);

		// The whole of the context's rights is granted, and the add, read and write lists are all
		// passed as null.
		if (allRights) {
			rightsPorxy.saveDictRights(targetID, dictRights, null, null, null);
		} else {
			// Entries the context does not hold are dropped. For example, addRights [1,2,3] with
			// the context holding 1 and 3 becomes [1,3].
			if (addRights != null && !addRights.isEmpty()) {
				Iterator<Long> it = addRights.iterator();
				while (it.hasNext()) {
					Long oid = it.next();
					if (!dictRights.hasRights(oid)) {
						it.remove();
					}
				}
			}

			if (delRights != null && !delRights.isEmpty()) {
				Iterator<Long> it = delRights.iterator();
				while (it.hasNext()) {
					Long oid = it.next();
					if (!dictRights.hasRights(oid)) {
						it.remove();
					}
				}
			}

			retainOwnRights(halfCheckRights, dictRights);
			retainOwnRights(readRights, dictRights);
			retainOwnRights(writeRights, dictRights);

			MetaDataObject dictObj = context.getVE().getMetaFactory().getDataObject(this.itemKey);
			Set<Long> addIDs = null;
			Set<Long> delIDs = null;
			Set<Long> readIDs = new HashSet<Long>();
			Set<Long> writeIDs = new HashSet<Long>();

			if (saveType == 0) {
				addIDs = new HashSet<Long>();
				delIDs = new HashSet<Long>();
				calDictRights(context, dictObj, addRights, addIDs);

				// Half-checked items: if the target already holds the item with changed read or
				// write flags, it is queued for deletion and added back below; if the flags are
				// unchanged, it is dropped from the list so it is neither deleted nor re-added.
				// Items the target does not hold are kept and added.
				if (halfCheckRights != null && !halfCheckRights.isEmpty()) {
					// The target's stored rights are needed to tell whether a half-checked item's
					// read or write flags really changed.
					DictRights eachDictRights = rightsPorxy.loadDictRights(targetID, itemKey);
					Iterator<Long> it = halfCheckRights.iterator();
					while (it.hasNext()) {
						Long oid = it.next();
						if (eachDictRights.hasRights(oid)) {
							boolean oldReadRight = eachDictRights.hasRead(oid);
							boolean oldWriteRight = eachDictRights.hasWrite(oid);
							boolean readRight = readRights.contains(oid);
							boolean writeRight = writeRights != null && writeRights.contains(oid);

							if (oldReadRight != readRight || oldWriteRight != writeRight) {
								delIDs.add(oid);
							} else {
								it.remove();
							}
						}
					}

					// After the loop, halfCheckRights holds only new items and changed items. For
					// example, item 7 stored read-only but now read and write goes into both
					// delIDs and addIDs.
					addIDs.addAll(halfCheckRights);
				}

				calDictRights(context, dictObj, delRights, delIDs);
				calDictRights(context, dictObj, readRights, readIDs);
				calDictRights(context, dictObj, writeRights, writeIDs);
				// Only the differences are sent; the target's other stored items are left as they
				// are.
				rightsPorxy.appendDictRights(targetID, itemKey, addIDs, delIDs, readIDs, writeIDs);
			} else if (saveType == -1) {
				// Replace mode: the target's stored set becomes the add list plus the half-checked
				// list.
				addIDs = new HashSet<Long>();
				calDictRights(context, dictObj, addRights, addIDs);
				calDictRights(context, dictObj, readRights, readIDs);
				calDictRights(context, dictObj, writeRights, writeIDs);
				if (halfCheckRights != null && !halfCheckRights.isEmpty()) {
					addIDs.addAll(halfCheckRights);
				}

				DictRights newDictRights = new DictRights(itemKey);
				newDictRights.addDictIDs(addIDs);
				newDictRights.addReadRightsDictIDs(readIDs);
				newDictRights.addWriteRightsDictIDs(writeIDs);
				// No deletion set is passed, because the new DictRights is the full stored set.
				rightsPorxy.saveDictRights(targetID, newDictRights, null, readIDs, writeIDs);
			} else if (saveType == 1) {
				delIDs = new HashSet<Long>();
				calDictRights(context, dictObj, delRights, delIDs);

				// Removes delIDs from a clone of the context's rights and saves that clone,
				// passing delIDs as the deleted items.
				DictRights newDictRights = dictRights.clone();
				newDictRights.getIDs().removeAll(delIDs);
				rightsPorxy.saveDictRights(targetID, newDictRights, delIDs, null, null);
			}

			// Runs for every saveType whenever allRights is false.
			rightsPorxy.saveDictEmptRights(emptRights, targetID, itemKey, dictRights);
		}
		return true;
	}

	/**
	 * Filters the list in place to items the context's rights hold. A null or empty list is left
	 * untouched.
	 */
	private void retainOwnRights(List<Long> oids, DictRights dictRights) {
		if (oids == null || oids.isEmpty()) {
			return;
		}
		Iterator<Long> it = oids.iterator();
		while (it.hasNext()) {
			if (!dictRights.hasRights(it.next())) {
				it.remove();
			}
		}
	}

	/**
	 * Copies every OID into resultOIDs; the set drops duplicates. A null or empty list leaves
	 * resultOIDs unchanged.
	 */
	private void calDictRights(DefaultContext context, MetaDataObject dictObj, List<Long> oids, Set<Long> resultOIDs)
			throws Throwable {
		if (oids == null || oids.isEmpty()) {
			return;
		}
		resultOIDs.addAll(oids);
	}

	/**
	 * Adds the item's OID, then recurses depth-first through the children the tree service returns
	 * for itemKey and formState.
	 */
	private void getChildren(IDictTreeServiceProxy dictTreeService, ItemData itemData, Set<Long> resultOIDs)
			throws Throwable {
		resultOIDs.add(itemData.getOID());
		List<ItemData> children = dictTreeService.getChildren(this.itemKey, this.formState, itemData, null,
				7, null, null);
		for (ItemData each : children) {
			getChildren(dictTreeService, each, resultOIDs);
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

	/**
	 * The reference is stored as given, and doCmd later removes entries from this list.
	 */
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
