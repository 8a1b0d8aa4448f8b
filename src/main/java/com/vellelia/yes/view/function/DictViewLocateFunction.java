/*
 * Keeps a dictionary view on the form in step with one dictionary item, identified by a dictionary
 * form key and an OID. A mode argument picks the action: mode 1 adds the item and selects it, mode
 * 3 only removes its node, and any other mode (0 by default) removes the node and rebuilds it
 * under its parents. Modes 0 and 1 also branch on the secondary type of the data object bound to
 * the view, with types 5 and 4 each getting their own path. Parent paths come from a dictionary
 * tree service proxy, and the item itself comes from the VE dictionary cache.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.dictview.IDictView;
import com.vellelia.yigo.view.model.component.dictview.IDictViewItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class DictViewLocateFunction extends BaseViewFunctionImpl {

	private ViewDictFunction dictFunction;

	DictViewLocateFunction(ViewDictFunction dictFunction) {
		super();
		this.dictFunction = dictFunction;
	}

	@Override
	public final Object evalImpl(String funcKey, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// Needs the view key, the dictionary form key and the OID; if any is missing,
		// ViewException 117 is raised naming the function.
		if (args.length < 3) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { funcKey }));
		}
		String dictViewKey = TypeConvertor.toString(args[0]);
		String dictFormKey = TypeConvertor.toString(args[1]);
		long oid = TypeConvertor.toLong(args[2]);
		// Mode defaults to 0, and the switch sends 0 to its default branch, as it does any value
		// other than 1 or 3.
		int mode = 0;
		if (args.length > 3) {
			mode = TypeConvertor.toInteger(args[3]);
		}
		IComponent comp = null;
		// When the key names no component, or names one that is not a dictionary view, nothing
		// changes and the function still returns TRUE.
		if ((comp = form.findComponent(dictViewKey)) != null && comp instanceof IDictView) {
			VE ve = context.getForm().getVE();
			String key = ((IDictView) comp).getItemKey();
			switch (mode) {
			default:
				MetaDataObject metaDataObject = ve.getMetaFactory().getDataObject(key);
				// Secondary type 5 only refreshes the existing node for the item, found by its
				// ItemData string.
				if (metaDataObject.getSecondaryType() == 5) {
					ItemData itemData = new ItemData(dictFormKey, oid);
					IDictViewItem dictItem = ((IDictView) comp).findDictViewItem(itemData.toString());
					((IDictView) comp).refreshNode(dictItem);
				} else if (metaDataObject.getSecondaryType() == 4) {
					// The current selection's tree path is saved before the node is removed, so
					// the same position can be selected again once the tree is rebuilt.
					IDictViewItem dictItem = ((IDictView) comp).getSelectionItem();
					String[] treePath = dictItem != null ? dictItem.getTreePath() : null;
					ItemData itemData = new ItemData(dictFormKey, oid);
					((IDictView) comp).removeNode(itemData.toString());
					IDictTreeServiceProxy proxy = DictTreeServiceProxyFactory.getInstance().newProxy(ve);
					List<String[]> parentPath = proxy.getParentPath(key, itemData);
					// For each parent path, a loaded parent node gets the cached item added under
					// it if the cache holds it, and an unloaded parent is expanded instead.
					for (String[] p : parentPath) {
						dictItem = ((IDictView) comp).findDictViewItem(p, true);
						if (dictItem != null) {
							if (dictItem.isLoaded()) {
								Item item = context.getForm().getVE().getDictCache().getItem(dictFormKey, oid);
								if (item != null) {
									((IDictView) comp).addNodeByItem(dictItem, item);
								}
							} else {
								((IDictView) comp).expandNode(dictItem);
							}
						}
					}
					// Selection first tries the saved path and falls back to the item's own node
					// when that path finds nothing.
					dictItem = ((IDictView) comp).findDictViewItem(treePath, false);
					if (dictItem == null) {
						dictItem = ((IDictView) comp).findDictViewItem(itemData.toString());
					}
					((IDictView) comp).select(dictItem);
				} else {
					ItemData itemData = new ItemData(dictFormKey, oid);
					((IDictView) comp).removeNode(itemData.toString());
					IDictTreeServiceProxy proxy = DictTreeServiceProxyFactory.getInstance().newProxy(ve);
					List<String[]> parentPath = proxy.getParentPath(key, itemData);
					// Unlike the type 4 path, every node named along each parent path is refreshed
					// before the item is added or its parent expanded.
					for (String[] p : parentPath) {
						for (String pp : p) {
							IDictViewItem dictItem = ((IDictView) comp).findDictViewItem(pp);
							if (dictItem != null) {
								((IDictView) comp).refreshNode(dictItem);
							}
						}
						IDictViewItem dictItem = ((IDictView) comp).findDictViewItem(p, true);
						if (dictItem != null) {
							if (dictItem.isLoaded()) {
								Item item = context.getForm().getVE().getDictCache().getItem(dictFormKey, oid);
								if (item != null) {
									((IDictView) comp).addNodeByItem(dictItem, item);
								}
							} else {
								((IDictView) comp).expandNode(dictItem);
							}
						}
					}
					IDictViewItem dictItem = ((IDictView) comp).findDictViewItem(itemData.toString());
					((IDictView) comp).select(dictItem);
				}
				break;
			// Mode 1 adds the item without first removing an existing node.
			case 1:
				metaDataObject = ve.getMetaFactory().getDataObject(key);
				if (metaDataObject.getSecondaryType() == 5) {
					IDictViewItem dictItem = null;
					// For secondary type 5 the cached item is added with a null parent and then
					// selected; an item missing from the cache leaves the view unchanged.
					Item item = context.getForm().getVE().getDictCache().getItem(dictFormKey, oid);
					if (item != null) {
						((IDictView) comp).addNodeByItem(null, item);
						dictItem = ((IDictView) comp).findDictViewItem(item.toString());
						((IDictView) comp).select(dictItem);
					}
				} else if (metaDataObject.getSecondaryType() == 4) {
					IDictTreeServiceProxy proxy = DictTreeServiceProxyFactory.getInstance().newProxy(ve);
					ItemData itemData = new ItemData(dictFormKey, oid);
					List<String[]> parentPath = proxy.getParentPath(key, itemData);
					for (String[] p : parentPath) {
						IDictViewItem dictItem = ((IDictView) comp).findDictViewItem(p, true);
						if (dictItem != null) {
							if (dictItem.isLoaded()) {
								Item item = context.getForm().getVE().getDictCache().getItem(dictFormKey, oid);
								if (item != null) {
									((IDictView) comp).addNodeByItem(dictItem, item);
								}
							} else {
								((IDictView) comp).expandNode(dictItem);
							}
						}
					}
					IDictViewItem dictItem = null;
					if (parentPath.size() > 0) {
						String[] p = parentPath.get(0);
						// Builds the item's expected path from the first parent path: for a parent
						// path {"A","B"} the lookup path becomes {"A","B", itemData.toString()}.
						String[] newArray = Arrays.copyOf(p, p.length + 1);
						newArray[newArray.length - 1] = itemData.toString();
						dictItem = ((IDictView) comp).findDictViewItem(newArray, true);
					}
					// Falls back to looking the item up by its ItemData string when there is no
					// parent path or the built path does not resolve.
					if (dictItem == null) {
						dictItem = ((IDictView) comp).findDictViewItem(itemData.toString());
					}
					((IDictView) comp).select(dictItem);
				} else {
					IDictTreeServiceProxy proxy = DictTreeServiceProxyFactory.getInstance().newProxy(ve);
					List<ItemData> itemDatas = new ArrayList<ItemData>();
					ItemData itemData = new ItemData(dictFormKey, oid);
					itemDatas.add(itemData);
					List<String[]> parentPath = proxy.getParentPath(key, itemData);
					for (String[] p : parentPath) {
						IDictViewItem dictItem = ((IDictView) comp).findDictViewItem(p, true);
						if (dictItem != null) {
							if (dictItem.isLoaded()) {
								Item item = context.getForm().getVE().getDictCache().getItem(dictFormKey, oid);
								if (item != null) {
									((IDictView) comp).addNodeByItem(dictItem, item);
								}
							} else {
								((IDictView) comp).expandNode(dictItem);
							}
						}
					}
					IDictViewItem dictItem = ((IDictView) comp).findDictViewItem(itemData.toString());
					((IDictView) comp).select(dictItem);
				}
				break;
			case 3:
				// Mode 3 removes the item's node without adding or selecting anything.
				ItemData itemData = new ItemData(dictFormKey, oid);
				((IDictView) comp).findDictViewItem(itemData.toString());
				((IDictView) comp).removeNode(itemData.toString());
				break;
			}
		}
		return Boolean.TRUE;
	}

}
