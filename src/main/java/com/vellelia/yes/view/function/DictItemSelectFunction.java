/*
 * Selects the node for one dictionary entry in a dictionary view component, given the component
 * key and the entry ID. If the node is not yet in the view, it asks the dictionary tree service
 * for the entry's parent paths, expands each one, and then searches again before selecting. The
 * function returns Boolean.TRUE whether or not a node ends up selected.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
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

import java.util.List;

final class DictItemSelectFunction extends BaseViewFunctionImpl {

	private ViewDictFunction dictFunction;

	DictItemSelectFunction(ViewDictFunction func) {
		dictFunction = func;
	}

	public final Object evalImpl(String key, ViewEvalContext context, Object[] params, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		// Needs the component key and the entry ID; fewer arguments end in ViewException 117
		// naming this function key.
		if (params.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form,
					117, key));
		}
		String componentKey = TypeConvertor.toString(params[0]);
		long id = TypeConvertor.toLong(params[1]);
		IComponent component = form.findComponent(componentKey);
		// The component is cast to IDictView without a type check, so a key naming any other kind
		// of component fails with a ClassCastException.
		String itemKey = ((IDictView) component).getItemKey();
		// 需要定位item,否则无法进行选中
		Item item = context.getForm().getVE().getDictCache().getItem(itemKey, id);
		IDictViewItem hitViewItem = null;
		if (item != null) {
			// The cached item's string form is the path that findDictViewItem matches against the
			// view's nodes.
			String path = item.toString();
			hitViewItem = ((IDictView) component).findDictViewItem(path);
		}
		if (hitViewItem == null) {
			// 展开树控件
			VE ve = context.getForm().getVE();
			// Holds the same value as itemKey above, since both come from the view's getItemKey.
			String componentItemKey = ((IDictView) component).getItemKey();
			ItemData itemData = new ItemData(itemKey, id);
			List<String[]> list = DictTreeServiceProxyFactory.getInstance().newProxy(ve)
					.getParentPath(componentItemKey, itemData);
			// Each idPath is one ancestor level, found with the true flag and then expanded so
			// that deeper levels and finally the target become reachable; hitViewItem ends with
			// the result of the search after the last expansion.
			for (String[] idPath : list) {
				IDictViewItem itemhit = ((IDictView) component).findDictViewItem(idPath, true);
				((IDictView) component).expandNode(itemhit);
				// The target can only be searched for when the item was found in the cache above.
				if (item != null) {
					hitViewItem = ((IDictView) component).findDictViewItem(item.toString());
				}
			}
		}

		// Nothing is selected when the entry was not in the cache, or was still not found after
		// expansion.
		if (hitViewItem != null) {
			((IDictView) component).select(hitViewItem);
		}

		return Boolean.TRUE;
	}

}
