/*
 * Enables or disables one dictionary entry and, depending on the dictionary's secondary type, the
 * entry's node type and the requested state, also its subtree and its ancestors. doCmd checks
 * rights on the entry, gathers the affected OIDs into one list, passes that list to the dictionary
 * IO in a single enabledDict call, refreshes the same OIDs in the dictionary cache and returns the
 * list.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.service.ServiceSecurityException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.List;

public class EnabledDictCmd extends DefaultServiceCmd {
	private String itemKey = null;

	private long oid = 0;

	private int enable = 1;
	
	/**
	 * Only consulted when enable is 1: then the children of a type-1 node are gathered just if
	 * this is true.
	 */
	private boolean allChildren = true;
	
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setOID(Long oid) {
		this.oid = oid;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}
	
	public void setAllChildren(boolean allChildren) {
		this.allChildren = allChildren;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new EnabledDictCmd();
	}

	@Override
	public String getCmd() {

		return "EnabledDict";
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IDictIO dictIO = DictIOProxy.getInstance().createDictIO(context.getVE(), itemKey);

		// The rights check runs before the cache lookup, so a caller without rights on oid gets
		// ServiceSecurityException code 2 even when the entry does not exist.
		if (!RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(itemKey).hasRights(oid)) {
			throw new ServiceSecurityException(2,
					ServiceSecurityException.formatMessage(context.getEnv(), 2));
		}

		Item item = context.getVE().getDictCache().getItem(itemKey, oid);
		// A missing entry returns null before anything is written or refreshed.
		if(item==null){
			return null;
		}
		int nodeType = item.getNodeType();
		boolean ignoreLeaf = false;
		boolean ignoreSystem = false;
		// For secondary type 5 both flags stay false and only oid itself changes. Otherwise,
		// enable 0 on a type-1 node gathers its children whatever allChildren says, while enable 1
		// on that node with allChildren false gathers only its ancestors.
		if (context.getVE().getMetaFactory().getDataObject(itemKey).getSecondaryType() != 5) {
			ignoreLeaf = (nodeType == 1);
			if (enable == 1) {
				ignoreLeaf = (allChildren && nodeType == 1);
			}

			ignoreSystem = (enable == 1);
		}

		ItemData itemData = new ItemData(itemKey, oid);
		List<Long> oids = new ArrayList<Long>();
		// The entry's own OID comes first, then descendants, then ancestors.
		oids.add(oid);
		if (ignoreLeaf) {
			getChildren(context, dictIO, itemData, oids);
		}

		if (ignoreSystem) {
			getParent(context, dictIO, itemData, oids);
		}
		
		dictIO.enabledDict(context, itemKey, oids, enable);

		// The same list is refreshed, so the cache matches exactly what enabledDict was given.
		context.getVE().getDictCache().refreshItems(itemKey, oids);

		return oids;
	}

	//根据字典名和OID查询所有下级
	private void getChildren(DefaultContext context, IDictIO dictIO, ItemData item, List<Long> oids) throws Throwable {
		// Depth-first with state mask 7: each child's OID is added before that child's own
		// children.
		List<ItemData> ids = dictIO.getChildren(context, itemKey, item, 7, null);
		for (ItemData id : ids) {
			oids.add(id.getOID());
			getChildren(context, dictIO, id, oids);
		}
	}

	//根据字典名和OID查询所有上级
	private void getParent(DefaultContext context, IDictIO dictIO, ItemData item, List<Long> oids) throws Throwable {
		// Recurses upward, adding each returned parent and then that parent's parents, until an
		// entry returns none.
		List<ItemData> pids = dictIO.getParentID(context, itemKey, item);
		for (ItemData pid : pids) {
			oids.add(pid.getOID());
			getParent(context, dictIO, pid, oids);
		}
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.itemKey = TypeConvertor.toString(args.get("itemKey"));
		this.oid = TypeConvertor.toLong(args.get("oid"));
		this.enable = TypeConvertor.toInteger(args.get("enable"));
		Object obj = args.get("allChildren");
		// A missing allChildren argument keeps the default true.
		allChildren = obj==null? true:TypeConvertor.toBoolean(obj);
	}
}
