/*
 * Enables or disables one dictionary item and, depending on the data object and node type, its
 * descendants and ancestors. Arguments come from dealArguments or the setters, and doCmd then
 * works through them in order. It checks the caller's dictionary rights on oid and loads the item
 * from the dictionary cache. It then decides whether to cascade, collects the affected OIDs
 * through the recursive getChildren and getParent, writes the new state in one dictionary IO call,
 * and refreshes the cache. The returned list holds every OID that was written, with oid first.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.service.ServiceSecurityException;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOFactory;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.List;

public class EnabledDictCmd extends DefaultServiceCmd {

	private String itemKey = null;
	private long oid = 0L;
	private int enable = 1; // 1启用；0停用
	/**
	 * Only consulted when enabling; when disabling, descendants are included on node type alone.
	 */
	private boolean allChildren = true;// 子级是否级联

	/**
	 * 设置itemKey
	 * 
	 * @param itemKey
	 */
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	/**
	 * 设置oid
	 * 
	 * @param oid
	 */
	public void setOID(Long oid) {
		this.oid = oid;
	}

	/**
	 * 设置操作状态
	 * 
	 * @param enable
	 */
	public void setEnable(int enable) {
		this.enable = enable;
	}

	/**
	 * 设置是否级联子集
	 * 
	 * @param allChildren
	 */
	public void setAllChildren(boolean allChildren) {
		this.allChildren = allChildren;
	}

	/**
	 * 新建命令实例
	 * 
	 */
	public IServiceCmd<DefaultContext> newInstance() {
		return new EnabledDictCmd();
	}

	/**
	 * 命令名称。
	 * 
	 */
	public String getCmd() {
		return "EnabledDict";
	}

	/**
	 * 更新字典
	 * 
	 */
	public Object doCmd(DefaultContext context) throws Throwable {
		// 获取字典读写接口
		IDictIO iDictIO = DictIOFactory.getInstance().createDictIO(context.getVE(), itemKey);
		// A rights provider is built for this context, and its DictRights for itemKey decides
		// access per OID.
		IRightsProvider operatorRights = RightsProviderFactory.getInstance().newRightsProvider(context);
		DictRights dictRights = operatorRights.getDictRights(itemKey);
		// 检验当前节点权限
		if (!dictRights.hasRights(oid)) {
			// The rights check comes before any cache read, so a node without rights is never
			// looked up or changed.
			throw new ServiceSecurityException(2,
					ServiceSecurityException.formatMessage(context.getEnv(), 2));
		}
		Item oldItem = context.getVE().getDictCache().getItem(itemKey, oid);
		if (oldItem == null) { // 若找不当前节点，直接返回null
			// An OID missing from the cache yields null, and nothing is written or refreshed.
			return null;
		}
		int nodeType = oldItem.getNodeType();
		boolean updateChild = false;// 是否更新oid的子级
		boolean updateParent = false;// 是否更新父级
		MetaDataObject dataObj = context.getVE().getMetaFactory().getDataObject(itemKey);
		// For secondary type 5 both flags stay false, so only oid itself is written.
		if (dataObj.getSecondaryType() != 5) {
			// When disabling, children are included whenever the node type is 1, whatever
			// allChildren says.
			updateChild = nodeType == 1;
			// 启用时按allChildren决定是否更新子级，并更新父级；停用时更新这个节点及其以下节点
			if (enable == 1) {
				// For example, enable=1, allChildren=false and nodeType=1 give updateChild=false
				// and updateParent=true, so oids becomes oid followed by its ancestors.
				updateChild = allChildren && nodeType == 1;
			}
			// Ancestors are added only when enable is exactly 1; any other value leaves them
			// untouched.
			updateParent = enable == 1;
		}
		ItemData itemData = new ItemData(itemKey, oid);
		List<Long> oids = new ArrayList<Long>();
		// oid goes in first, so the list is never empty and the node is written even without
		// relatives.
		oids.add(oid);
		if (updateChild) {
			// Descendants are appended before ancestors.
			getChildren(context, iDictIO, itemData, oids);
		}
		if (updateParent) {
			getParent(context, iDictIO, itemData, oids);
		}
		iDictIO.enabledDict(context, itemKey, oids, enable);
		// 清除和刷新缓存
		context.getVE().getDictCache().updateCache(itemKey, oid);
		context.getVE().getDictCache().refreshItems(itemKey, oids);
		return oids;
	}

	/**
	 * Depth-first pre-order walk: each child is appended, then its own children, fetched with
	 * state mask 7 and no filter.
	 */
	private void getChildren(DefaultContext context, IDictIO dictIO, ItemData parent, List<Long> list) throws Throwable {
		List<ItemData> children = dictIO.getChildren(context, itemKey, parent, 7, null);
		for (ItemData child : children) {
			list.add(child.getOID());
			getChildren(context, dictIO, child, list);
		}
	}

	/**
	 * Appends each parent that getParentID returns, then climbs from that parent, so nearer
	 * ancestors come before farther ones.
	 */
	private void getParent(DefaultContext context, IDictIO dictIO, ItemData child, List<Long> list) throws Throwable {
		List<ItemData> parents = dictIO.getParentID(context, itemKey, child);
		for (ItemData p : parents) {
			list.add(p.getOID());
			getParent(context, dictIO, p, list);
		}
	}

	/**
	 * 处理前端传来的参数
	 * 
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.itemKey = TypeConvertor.toString(arguments.get("itemKey"));
		this.oid = TypeConvertor.toLong(arguments.get("oid"));
		this.enable = TypeConvertor.toInteger(arguments.get("enable"));
		Object allChildrenArg = arguments.get("allChildren");
		// A missing allChildren argument means true, the same as the field default.
		this.allChildren = allChildrenArg == null ? true : TypeConvertor.toBoolean(allChildrenArg);
	}

}
