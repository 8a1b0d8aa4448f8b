/*
 * Returns a few dictionary items that match typed text, as a JSON array, for a suggestion list.
 * dealArguments reads the text, filter, root, state mask and form and field keys. doCmd checks the
 * field's dictionary properties to decide whether rights are ignored. It then runs the lookup
 * through a dictionary IO created for the item key and reloads each hit from the cache to
 * serialise it.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSuggestDataCmd extends DefaultServiceCmd {
	private String itemKey = null;
	private String suggestValue = null;

	private int stateMask = 0x07;// 所有状态的可见项

	private ItemData root = null;
	private IItemFilter itemFilter = null;
	private String formKey = null;
	private String fieldKey = null;

	public GetSuggestDataCmd() {
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> _param) throws Throwable {
		itemKey = (String) _param.get("itemKey");
		suggestValue = TypeConvertor.toString(_param.get("value"));
		// A missing stateMask keeps the default 0x07; any present value is converted through
		// TypeConvertor.
		stateMask = _param.get("stateMask") == null ? 0x07 : TypeConvertor.toInteger(_param.get("stateMask"));

		Object param;
		// A BaseItemFilter is used directly. Any other non-null value is parsed as JSON object
		// text, and invalid text throws.
		if ((param = _param.get("filter")) instanceof BaseItemFilter) {
			itemFilter = (BaseItemFilter) param;
		} else if (param != null) {
			String str = TypeConvertor.toString(param);
			itemFilter = new BaseItemFilter();
			itemFilter.fromJSON(new JSONObject(str));
		}
		root = ItemDataUtil.getItemData(_param.get("root"));
		formKey = _param.get("formKey") == null ? null : TypeConvertor.toString(_param.get("formKey"));
		fieldKey = _param.get("fieldKey") == null ? null : TypeConvertor.toString(_param.get("fieldKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Rights apply unless the field's properties exist and set ignoreRights. The flag goes to
		// the lookup instead of each item being checked here.
		boolean ignoreRights = false;
		IMetaFactory facade = context.getVE().getMetaFactory();
		MetaDictProperties dictProp = MetaUtil.getDictProperties(facade, formKey, fieldKey);
		if (dictProp != null)
			ignoreRights = dictProp.isIgnoreRights();

		// The lookup starts at row 0 with a limit of 5 and receives no form or field key, unlike
		// the cache lookups in the other commands.
		List<ItemData> lst = DictIOProxy.getInstance().createDictIO(context.getVE(), this.itemKey).lookup(context, itemKey, null, suggestValue, itemFilter,
				this.root, this.stateMask, 0, 5, ignoreRights);
		int total = lst.size();
		JSONArray arr = new JSONArray();
		for (int i = 0; i < total; i++) {
			ItemData id = lst.get(i);
			// Each match is fetched as a full Item by its item key and OID and serialised with
			// item.toJSON, not through toBaseItem as in GetQueryDataCmd.
			Item item = context.getVE().getDictCache().getItem(id.getItemKey(), id.getOID());
			arr.put(item.toJSON());
		}

		// When the lookup returns no rows, the result is an empty JSON array.
		return arr;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetSuggestDataCmd();
	}

	@Override
	public String getCmd() {
		return "GetSuggestData";
	}
}
