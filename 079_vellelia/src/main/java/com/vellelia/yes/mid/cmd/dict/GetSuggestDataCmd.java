/*
 * Serves the GetSuggestData command. dealArguments copies the request arguments into fields, and
 * doCmd then runs a dictionary lookup for the typed value, capped at five rows. The form and field
 * keys only decide whether rights are ignored, through the dictionary properties found in
 * metadata. Each matching ItemData is resolved to a full Item through the dictionary cache, and
 * the items are returned as a JSON array in lookup order.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.io.DictIOFactory;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSuggestDataCmd extends DefaultServiceCmd {
	
	private String itemKey = null;
	private String suggestValue = null;
	/**
	 * Used when the request has no stateMask argument; dealArguments replaces it otherwise.
	 */
	private int stateMask = 0x07;
	private ItemData root = null;
	private IItemFilter itemFilter = null;
	private String formKey = null;
	private String fieldKey = null;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return (new GetSuggestDataCmd());
	}

	@Override
	public String getCmd() {
		return "GetSuggestData";
	}

	@Override
	public Object doCmd(DefaultContext ctx) throws Throwable {

		// Row cap for suggestions. It is passed with start row 0 and null search fields, so the
		// lookup returns at most five matches for the typed value.
		int num = 5;

		boolean ignoreRights = false;
		MetaDictProperties metaDictProperties = (MetaDictProperties) MetaUtil.getDictProperties(ctx.getVE().getMetaFactory(), formKey, fieldKey);
		// Rights are checked unless metadata exists for this form field and says to ignore them;
		// when no properties are found, false stands.
		if (metaDictProperties != null)
			ignoreRights = metaDictProperties.isIgnoreRights();

		List<ItemData> itemDatas = DictIOFactory.getInstance().createDictIO(ctx.getVE(), itemKey)
				.lookup(ctx, itemKey, null, this.suggestValue, itemFilter, root, stateMask, 0, num, ignoreRights);
		int size = itemDatas.size();

		JSONArray result = new JSONArray();
		for (int i = 0; i < size; i++) {
			ItemData itemData = itemDatas.get(i);
			Item item = ctx.getVE().getDictCache().getItem(itemData.getItemKey(), itemData.getOID());
			result.put(item.toJSON());
		}
		return result;
	}

	@Override
	public void dealArguments(DefaultContext ctx, StringHashMap<Object> args) throws Throwable {
		this.itemKey = (String) args.get("itemKey");
		this.suggestValue = TypeConvertor.toString(args.get("value"));
		this.stateMask = args.get("stateMask") == null ? 0x07 : TypeConvertor.toInteger(args.get("stateMask")).intValue();

		Object filter = args.get("filter");
		// A filter object is used directly. Any other non-null value is turned to text and parsed
		// as a JSON object into a new BaseItemFilter, so text that is not a JSON object throws
		// here.
		if (filter instanceof BaseItemFilter) {
			this.itemFilter = (BaseItemFilter) filter;
		}else{
			if (filter != null){
				String jsonStr = TypeConvertor.toString(filter);

				this.itemFilter = new BaseItemFilter();
				this.itemFilter.fromJSON(new JSONObject(jsonStr));
			}
		}
		this.root = ItemDataUtil.getItemData(args.get("root"));
		this.formKey = args.get("formKey") == null ? null : TypeConvertor.toString(args.get("formKey"));
		this.fieldKey = args.get("fieldKey") == null ? null : TypeConvertor.toString(args.get("fieldKey"));
	}
}
