/*
 * Fuzzy dictionary search that returns one page of matching items together with a count.
 * IDictIO.lookup is asked for up to maxRows times pageIndicatorCount matches starting at startRow.
 * Only the first maxRows matches are read from the dictionary cache and turned into JSON, and
 * totalRowCount reports how many matches lookup returned. As in GetChildrenID, the dictionary
 * properties of a form field can turn ignoreRights on. Arguments come from the setters or from
 * dealArguments.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.io.DictIOFactory;
import com.vellelia.yes.mid.dict.io.IDictIO;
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

public class GetQueryDataCmd extends DefaultServiceCmd {

	private String itemKey = null;

	private int startRow = 0;

	private int maxRows = 0;

	private String fuzzyValue = null;

	private int stateMask = 7;

	/**
	 * The default is 3, and dealArguments also replaces a parsed 0 with 3.
	 */
	private int pageIndicatorCount = 3;

	private ItemData root = null;

	private IItemFilter itemFilter = null;

	private String formKey = null, fieldKey = null;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetQueryDataCmd();
	}

	@Override
	public String getCmd() {
		return "";
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setValue(String fuzzyValue) {
		this.fuzzyValue = fuzzyValue;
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

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public void setPageIndicatorCount(int pageIndicatorCount) {
		this.pageIndicatorCount = pageIndicatorCount;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		this.itemKey = (String) params.get("itemKey");
		this.fuzzyValue = TypeConvertor.toString(params.get("value"));
		this.startRow = TypeConvertor.toInteger(params.get("startRow"));
		this.maxRows = TypeConvertor.toInteger(params.get("maxRows"));
		this.pageIndicatorCount = TypeConvertor.toInteger(params.get("pageIndicatorCount"));

		// A count of 0 is replaced before doCmd uses it as a multiplier for the lookup limit.
		this.pageIndicatorCount = this.pageIndicatorCount == 0 ? 3 : this.pageIndicatorCount;

		this.stateMask = params.get("stateMask") == null ? 7 : TypeConvertor
				.toInteger(params.get("stateMask"));
		Object filterObj = params.get("filter");
		if (filterObj instanceof BaseItemFilter) {
			this.itemFilter = (IItemFilter) filterObj;
		} else if (filterObj != null) {
			String itemFilterStr = TypeConvertor.toString(filterObj);
			this.itemFilter = new BaseItemFilter();
			this.itemFilter.fromJSON(new JSONObject(itemFilterStr));
		}

		// root is decoded through ItemDataUtil and passed to lookup unchanged.
		this.root = ItemDataUtil.getItemData(params.get("root"));

		this.formKey = params.get("formKey") == null ? null : TypeConvertor
				.toString(params.get("formKey"));
		this.fieldKey = params.get("fieldKey") == null ? null : TypeConvertor.toString(params
				.get("fieldKey"));
	}

	@Override
	public String getCmdId(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		return TypeConvertor.toString(params.get("itemKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		boolean ignoreRights = false;
		MetaDictProperties dictProperties = MetaUtil.getDictProperties(context.getVE().getMetaFactory(),
				this.formKey, this.fieldKey);
		if (dictProperties != null) {
			ignoreRights = dictProperties.isIgnoreRights();
		}

		IDictIO dictIO = DictIOFactory.getInstance().createDictIO(context.getVE(), this.itemKey);
		List<ItemData> ids = null;
		// A non-empty value is passed with a null field argument; a null or empty value runs the
		// lookup with empty strings for both the field and the value.
		if (this.fuzzyValue != null && this.fuzzyValue.length() > 0) {
			// Example: maxRows 10 and pageIndicatorCount 3 give lookup a limit of 30 rows counted
			// from startRow.
			ids = dictIO.lookup(context, this.itemKey, null, this.fuzzyValue, this.itemFilter, this.root,
					this.stateMask, this.startRow, this.maxRows * this.pageIndicatorCount, ignoreRights);
		} else {
			ids = dictIO.lookup(context, this.itemKey, "", "", this.itemFilter, this.root, this.stateMask,
					this.startRow, this.maxRows * this.pageIndicatorCount, ignoreRights);
		}
		int size = ids.size();
		JSONObject resultJson = new JSONObject();

		JSONArray dataJson = new JSONArray();
		// With 30 matches returned and maxRows 10, data holds 10 items while totalRowCount is 30,
		// because the count is simply the size of what lookup returned.
		for (int i = 0; i < size && i < this.maxRows; ++i) {
			ItemData data = ids.get(i);
			// Each match is reloaded from the dictionary cache by its own item key and OID, and
			// only its base-item form is serialized.
			Item item = context.getVE().getDictCache().getItem(data.getItemKey(), data.getOID());
			dataJson.put(item.toBaseItem().toJSON());
		}
		resultJson.put("data", dataJson);
		resultJson.put("totalRowCount", size);
		return resultJson;
	}
}
