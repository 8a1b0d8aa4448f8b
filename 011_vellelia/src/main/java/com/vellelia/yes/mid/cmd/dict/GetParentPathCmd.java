/*
 * Collects every upward chain of parents for one dictionary item and returns them as a list of
 * paths. Each path is ordered from the top node down to the item's direct parent, and the item
 * itself is not included. doCmd stores the IDictIO and the context in fields so that the recursive
 * getParent2 can reach them. Each complete path is appended to the shared parentPath list, which
 * doCmd returns.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.io.DictIOFactory;
import com.vellelia.yes.mid.dict.io.IDictIO;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.List;

public class GetParentPathCmd extends DefaultServiceCmd {

	private String itemKey = null;
	private ItemData itemData = null;
	private IDictIO dictIO = null;
	private DefaultContext context = null;
	/**
	 * Accumulates the finished paths from all recursion branches. It is created once per instance
	 * and is never cleared.
	 */
	private List<List<ItemData>> parentPath = new ArrayList<>();

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetParentPathCmd();
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setItemData(ItemData itemData) {
		this.itemData = itemData;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> bizData) {
		itemKey = (String)bizData.get("itemKey");
		try {
			itemData = ItemDataUtil.getItemData(bizData.get("itemData"));
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		dictIO = DictIOFactory.getInstance().createDictIO(context.getVE(), itemKey);

		MetaDataObject dict = context.getVE().getMetaFactory().getDataObject(itemKey);
		
		this.context = context;
		
		// Secondary type 4 ends a path at nodes whose key is the item key of the first relation,
		// read as a MetaLayer. Type 3 ends a path at the dictionary's own key. For any other type,
		// doCmd returns the list unchanged.
		if (dict.getSecondaryType() == 4) {
			MetaLayer layerInfo = (MetaLayer) dict.getRelation().get(0);
			List<ItemData> path = new ArrayList<ItemData>();
			getParent2(itemData, path, layerInfo.getItemKey());
			
			// Prints each found path to standard output, with the items separated by four spaces.
			for (List<ItemData> itemdata : parentPath) {
				String ss = "";
				for (ItemData item : itemdata) {
					ss += item.toString()+"    ";
				}
				System.out.println(ss);
			}	
		} 
		else if (dict.getSecondaryType() == 3) {
			List<ItemData> path = new ArrayList<ItemData>();
			getParent2(itemData, path, itemKey);
		}

		return parentPath;
	}

	/**
	 * Walks upward from itemData. Example: C has parent B with OID 5, and B has parent R with OID
	 * 0 and key orgItemKey. The call on C builds [B] and recurses on B, which then stores [R, B].
	 */
	public void getParent2(ItemData itemData,List<ItemData> path, String orgItemKey) throws Throwable {
		List<ItemData> itemPath = new ArrayList<ItemData>();
		itemPath.add(itemData);
		
		// Parents are always looked up under the dictionary's itemKey field, whatever orgItemKey
		// is.
		List<ItemData> parents = dictIO.getParentID(context, itemKey, itemData);
		for (int i = 0; i < parents.size(); i++) {
			if (path == null) {
				path = new ArrayList<ItemData>();
			}
			ItemData p = parents.get(i);
			List<ItemData> branch = new ArrayList<ItemData>(path);
			// A positive OID marks a real parent. It is put at the front of the branch, and the
			// walk continues above it.
			if (p.getOID() > 0) {
				System.out.println(p.toString());
				// Each branch works on its own copy of the path, so entries from one branch do not
				// reach the lists of later branches.
				branch.add(0, p);
				getParent2(p, branch, orgItemKey);
			} 
			else if (p.getItemKey().equals(orgItemKey) && p.getOID() == 0) {
				branch.add(0, p);
				parentPath.add(branch);
			}
		}
	}

	@Override
	public String getCmd() {
		return "GetChildrenID";
	}
}
