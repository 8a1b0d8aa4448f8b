/*
 * Serves the Lookup command, a paged search over one dictionary. Fields are filled either by the
 * setters or by dealArguments from request arguments. doCmd reads the dictionary properties of the
 * form field to decide whether rights are ignored. It then passes the search value, search fields,
 * filter, root, state mask, start row and row count straight to the dictionary IO lookup for the
 * item key. The lookup's list of ItemData is returned as-is, without resolving items from the
 * cache.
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
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import org.json.JSONObject;

public class LookupCmd extends DefaultServiceCmd {
	
	private String itemKey = null;
	private String fuzzyValue = null;
	private String fuzzyFields = null;
	/**
	 * Paging window passed to the lookup, both 0 until set; GetSuggestData passes 0 and 5 in these
	 * same positions.
	 */
	private int startRow = 0;
	private int maxRows = 0;
	private IItemFilter itemFilter = null;
	private ItemData root = null;
	/**
	 * Default applies only when the command is built through the setters, because dealArguments
	 * always overwrites it from the stateMask argument.
	 */
	private int stateMask = 0x1;
	private String formKey = null;
	private String fieldKey = null;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return (new LookupCmd());
	}

	@Override
	public String getCmd() {
		return "Lookup";
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setFields(String fields) {
		this.fuzzyFields = fields;
	}

	public void setValue(String value) {
		this.fuzzyValue = value;
	}

	public void setFilter(IItemFilter filter) {
		this.itemFilter = filter;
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

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	@Override
	public Object doCmd(DefaultContext ctx) throws Throwable {

		boolean ignoreRights = false;
		MetaDictProperties metaDictProperties = (MetaDictProperties) MetaUtil.getDictProperties(ctx.getVE().getMetaFactory(), formKey, fieldKey);
		if (metaDictProperties != null)
			ignoreRights = metaDictProperties.isIgnoreRights();

		// fuzzyFields names the fields to match and fuzzyValue the text to match; GetSuggestData
		// calls the same lookup with null fields.
		return DictIOFactory.getInstance().createDictIO(ctx.getVE(), itemKey)
				.lookup(ctx, itemKey, fuzzyFields, fuzzyValue, itemFilter, root, stateMask, startRow, maxRows, ignoreRights);
	}

	@Override
	public void dealArguments(DefaultContext ctx, StringHashMap<Object> args) throws Throwable {
		this.itemKey = (String) args.get("itemKey");
		this.fuzzyFields = (String) args.get("fields");
		// Fields and value are cast, not converted, so these arguments must arrive as strings or
		// null or the cast throws.
		this.fuzzyValue = (String) args.get("value");
		this.startRow = TypeConvertor.toInteger(args.get("startRow"));
		this.maxRows = TypeConvertor.toInteger(args.get("maxRows"));

		Object filter = args.get("filter");
		if (filter instanceof BaseItemFilter) {
			this.itemFilter = (BaseItemFilter) filter;
		}else{
			if (filter != null) {
				String jsonStr = TypeConvertor.toString(filter);
				this.itemFilter = new BaseItemFilter();
				this.itemFilter.fromJSON(new JSONObject(jsonStr));
			}
		}
		this.root = ItemDataUtil.getItemData(args.get("root"));
		this.formKey = args.get("formKey") == null ? null : TypeConvertor.toString(args.get("formKey"));
		this.fieldKey = args.get("fieldKey") == null ? null : TypeConvertor.toString(args.get("fieldKey"));
		// Read with no null fallback, unlike the other dictionary commands here, which use 0x07
		// when the argument is absent.
		this.stateMask = TypeConvertor.toInteger(args.get("stateMask"));
	}
}
