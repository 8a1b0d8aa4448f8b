/*
 * Serves the Locate command, which finds one dictionary entry whose given field equals a given
 * value. Its state is set either through the setters or from request arguments by dealArguments.
 * doCmd asks the dictionary IO for the item key to locate the entry, honouring filter, root and
 * state mask, and ignores rights only when the form field's dictionary properties say so. The
 * located entry is then checked against the dictionary cache with the same state mask, and it is
 * returned only if the cache yields an item.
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

import org.json.JSONObject;

public class LocateCmd extends DefaultServiceCmd {
	
	private String itemKey = null;
	private Object value = null;
	private String field = null;
	private IItemFilter itemFilter = null;
	private ItemData root = null;
	/**
	 * Default state mask when neither a setter nor a stateMask argument supplies one.
	 */
	private int stateMask = 0x07;
	private String formKey = null;
	private String fieldKey = null;

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setField(String field) {
		this.field = field;
	}

	public void setFilter(IItemFilter itemFilter) {
		this.itemFilter = itemFilter;
	}

	public void setRoot(ItemData root) {
		this.root = root;
	}

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return (new LocateCmd());
	}

	@Override
	public String getCmd() {
		return "Locate";
	}

	@Override
	public Object doCmd(DefaultContext ctx) throws Throwable {

		boolean ignoreRights = false;
		MetaDictProperties metaDictProperties = (MetaDictProperties) MetaUtil.getDictProperties(ctx.getVE().getMetaFactory(), formKey, fieldKey);
		if (metaDictProperties != null)
			ignoreRights = metaDictProperties.isIgnoreRights();

		// Unlike a lookup, locate yields a single ItemData, or null when nothing matches the field
		// and value.
		ItemData rst = DictIOFactory.getInstance().createDictIO(ctx.getVE(), itemKey)
				.locate(ctx, itemKey, field, value, itemFilter, root, stateMask, ignoreRights);
		if (rst == null)
			return null;
		
		//过滤disable的item
		Item item = ctx.getVE().getDictCache().getItem(rst.getItemKey(), rst.getOID(), stateMask);
		if (item == null)
			return null;

		// The result is the located ItemData, not the cached Item, which serves only as a check.
		return rst;
	}

	@Override
	public void dealArguments(DefaultContext ctx, StringHashMap<Object> args) throws Throwable {
		this.itemKey = (String) args.get("itemKey");
		this.field = (String) args.get("field");
		// The value is kept as given, with no conversion, so its type is whatever the caller sent.
		this.value = args.get("value");
		this.root = ItemDataUtil.getItemData(args.get("root"));
		this.stateMask = args.get("stateMask") == null ? 0x07 : TypeConvertor.toInteger(args.get("stateMask")).intValue();
		Object filter = args.get("filter");
		// Accepts either a filter object or its JSON text, which is parsed into a new
		// BaseItemFilter; with no filter argument the field keeps its earlier value.
		if (filter instanceof BaseItemFilter) {
			this.itemFilter = (BaseItemFilter) filter;
		}else{
			if (filter != null) {
				String jsonStr = TypeConvertor.toString(filter);
				this.itemFilter = new BaseItemFilter();
				this.itemFilter.fromJSON(new JSONObject(jsonStr));
			}
		}
		this.formKey = args.get("formKey") == null ? null : TypeConvertor.toString(args.get("formKey"));
		this.fieldKey = args.get("fieldKey") == null ? null : TypeConvertor.toString(args.get("fieldKey"));
	}
}
