/*
 * Saves which dictionary items an operator or a role may use, for one dictionary named by itemKey.
 * dealArguments turns the request into flags and JSON id lists. doCmd trims each list to ids that
 * the context's own rights provider grants. It then expands checked items into whole subtrees
 * through calDictRights and getChildren, and writes the result through an operator or role rights
 * proxy in the way saveType selects. On every path that returns normally, the cached dictionary
 * rights for that id are cleared and their version is raised at the end.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.pub.mid.dict.DictMaintainProxy;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.DictTreeServiceProxyFactory;
import com.vellelia.yes.mid.dict.IDictTreeServiceProxy;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yes.mid.rights.cache.MidOperatorRights;
import com.vellelia.yes.mid.rights.cache.MidRoleRights;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class SaveDictRightsCmd extends DefaultServiceCmd {

	private String itemKey = "";
	private long operatorID = 0L;
	private long roleID = 0L;
	/**
	 * When true, the context's full dictionary rights are saved, the three id lists are neither
	 * parsed nor used, and saveDictEmptRights is not called.
	 */
	private boolean allRights;
	/**
	 * Passed unchanged to saveDictEmptRights, which is only reached when allRights is false.
	 */
	private boolean emptRights;
	private int saveType = 0;// 0=>新增或删除 -1=>全部删除 1=>全部新增
	/**
	 * These stay null when their argument is an empty string; doCmd and calDictRights treat null
	 * and empty lists alike.
	 */
	private List<Long> addRights = null;
	private List<Long> halfCheckRights = null;
	private List<Long> delRights = null;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveDictRightsCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.itemKey = TypeConvertor.toString(args.get("itemKey"));
		this.operatorID = TypeConvertor.toLong(args.get("operatorID"));
		this.roleID = TypeConvertor.toLong(args.get("roleID"));
		this.allRights = TypeConvertor.toBoolean(args.get("allRights"));
		this.emptRights = TypeConvertor.toBoolean(args.get("emptRights"));
		this.saveType = TypeConvertor.toInteger(args.get("saveType"));
		// With allRights set the lists are left as they are: null, or whatever a setter stored.
		if (!allRights) {
			String sAdd = TypeConvertor.toString(args.get("addRights"));
			String sDel = TypeConvertor.toString(args.get("delRights"));
			String sNodes = TypeConvertor.toString(args.get("halfCheckRights"));
			// An argument such as "[3,7]" becomes a list of two Longs; a string that is not a JSON
			// array makes the JSONArray constructor throw.
			if (!sAdd.isEmpty())
				addRights = JSONUtil.toLongList(new JSONArray(sAdd));
			if (!sDel.isEmpty())
				delRights = JSONUtil.toLongList(new JSONArray(sDel));
			if (!sNodes.isEmpty())
				halfCheckRights = JSONUtil.toLongList(new JSONArray(sNodes));
		}
	}

	/**
	 * An operatorID above zero selects the operator proxy even if roleID is also set; zero or a
	 * negative value falls back to the role proxy.
	 */
	private IRightsProxy getRightsPorxy(DefaultContext context, long operatorID, long roleID) {
		IRightsProxy rightsPorxy = null;
		if (operatorID > 0L) {
			rightsPorxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context);
		} else {
			rightsPorxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
		}
		return rightsPorxy;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// itemKey is a precondition, because every later call is scoped to this one dictionary.
		if (this.itemKey.isEmpty()) {
			throw new RuntimeException("保存权限操作，itemKey不能为空");
		}
		DictMaintainProxy proxy = new DictMaintainProxy();
		proxy.maintainDictStruct(context, this.itemKey);//先同步字典分级的Layer的值和分级ID的值保持一致
		IRightsProxy rightsPorxy = getRightsPorxy(context, this.operatorID, this.roleID);
		// The same rule picks the key the rights are stored under; for example operatorID 0 and
		// roleID 12 stores under 12.
		long id = this.operatorID > 0L ? operatorID : roleID;
		// The context's own rights for this dictionary act as the limit: ids it lacks are dropped
		// below, and with allRights they are saved wholesale.
		DictRights dictRights = RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(itemKey);
		if (allRights) {
			rightsPorxy.saveDictRights(id, dictRights, null);
		} else {
			// Removal goes through the iterator, so the list fields themselves shrink, and
			// ungranted ids are gone before any subtree expansion.
			if (addRights != null && !addRights.isEmpty()) {
				Iterator<Long> it = this.addRights.iterator();
				while (it.hasNext()) {
					if (!dictRights.hasRights(it.next()))
						it.remove();
				}
			}
			if (delRights != null && !delRights.isEmpty()) {
				Iterator<Long> it = this.delRights.iterator();
				while (it.hasNext()) {
					if (!dictRights.hasRights(it.next())) {
						it.remove();
					}
				}
			}
			if (halfCheckRights != null && !halfCheckRights.isEmpty()) {
				Iterator<Long> it = this.halfCheckRights.iterator();
				while (it.hasNext()) {
					if (!dictRights.hasRights(it.next())) {
						it.remove();
					}
				}
			}
			// The metadata tells calDictRights whether to expand ids into their descendants.
			MetaDataObject metaObj = context.getVE().getMetaFactory().getDataObject(this.itemKey);
			if (saveType == 0) {
				Set<Long> add = new HashSet<Long>();
				Set<Long> del = new HashSet<Long>();
				calDictRights(context, metaObj, addRights, add);
				// Half-checked ids that the stored rights already hold are removed, so only new
				// ones are appended; for example, half-checked [4,9] with 4 already stored adds
				// only 9.
				if (halfCheckRights != null && halfCheckRights.isEmpty() == false) {
					DictRights oldDictRights = rightsPorxy.loadDictRights(id, itemKey);
					Iterator<Long> it = this.halfCheckRights.iterator();
					while (it.hasNext()) {
						if (oldDictRights.hasRights(it.next())) {
							it.remove();
						}
					}
					add.addAll(this.halfCheckRights);
				}
				calDictRights(context, metaObj, delRights, del);
				// Only differences are sent: add holds the checked subtrees plus the new
				// half-checked ids, and del holds the deleted subtrees.
				rightsPorxy.appendDictRights(id, this.itemKey, add, del);
			} else if (saveType == 1) {
				Set<Long> del = new HashSet<Long>();
				calDictRights(context, metaObj, delRights, del);
				DictRights objDictRights = dictRights.clone();
				// Removes the deleted ids together with their descendants, as collected in del.
				objDictRights.getIDs().removeAll(del);
				rightsPorxy.saveDictRights(id, objDictRights, del);
			} else if (saveType == -1) {
				Set<Long> set = new HashSet<Long>();
				calDictRights(context, metaObj, this.addRights, set);
				if (halfCheckRights != null && !halfCheckRights.isEmpty()) {
					set.addAll(this.halfCheckRights);
				}
				DictRights newDictRights = new DictRights(this.itemKey);
				newDictRights.addDictIDs(set);
				rightsPorxy.saveDictRights(id, newDictRights, null);
			}
			// 清空唯一标示 没有权限等；
			rightsPorxy.saveDictEmptRights(this.emptRights, id, this.itemKey, dictRights);
		}
		// 更新权限版本: the start's provider drops its copy here and other nodes see the new version
		MidRightsProvider rightsProvider = new MidRightsProvider(context.getVE());
		// For the chosen id, the cached entry for this dictionary is cleared first and its version
		// is raised after that.
		if (this.operatorID > 0L) {
			new MidOperatorRights(context.getVE()).clearDictRights(id, this.itemKey);
			rightsProvider.updateDictRightsVersion4Operator(id, this.itemKey);
		} else {
			new MidRoleRights(context.getVE()).clearDictRights(id, this.itemKey);
			rightsProvider.updateDictRightsVersion4Role(id, this.itemKey);
		}
		return true;
	}

	/**
	 * Adds each id in oids to dictIds. Unless the secondary type is 5, it also adds every
	 * descendant that getChildren finds. Null or empty oids add nothing, and the Set removes
	 * duplicates where subtrees overlap.
	 */
	private void calDictRights(DefaultContext context, MetaDataObject metaObj, List<Long> oids, Set<Long> dictIds)
			throws Throwable {
		if (oids != null && oids.isEmpty() == false) {
			// secondary type 5: the ids are taken as they are, without collecting children
			if (metaObj.getSecondaryType() == 5) {
				dictIds.addAll(oids);
			} else {
				String dictKey = metaObj.getKey();
				IDictTreeServiceProxy proxy = DictTreeServiceProxyFactory.getInstance().newProxy(context);
				for (Long oid : oids) {
					// Each oid is looked up in the dictionary cache, and the tree walk starts from
					// the item found there.
					ItemData itemData = context.getVE().getDictCache().getItem(dictKey, oid).toItemData();
					getChildren(proxy, itemData, dictIds);
				}
			}
		}
	}

	/**
	 * Depth-first recursion: it adds the node's OID, then recurses into each child the tree proxy
	 * returns, so call depth grows with tree depth.
	 */
	private void getChildren(IDictTreeServiceProxy proxy, ItemData data, Set<Long> dictIds) throws Throwable {
		dictIds.add(data.getOID());
		// The double cast through a raw List is unchecked; an element of another type would
		// surface as a ClassCastException in the loop below.
		List<ItemData> children = (List<ItemData>) (List) proxy.getChildren(this.itemKey, data, null, 7,
				null, null);
		for (ItemData child : children) {
			getChildren(proxy, child, dictIds);
		}
	}

	@Override
	public String getCmd() {
		return "SaveDictRights";
	}

	/**
	 * These setters let a caller configure the command directly instead of through dealArguments.
	 */
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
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
