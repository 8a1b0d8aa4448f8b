/*
 * Finds one dictionary item by a query field and a string value through the VE dictionary cache.
 * It returns the item only when AuthorityCheckUtil grants dictionary rights on that item's ID for
 * this context. Setters or dealArguments fill the fields that doCmd reads. A caller without rights
 * gets null, the same result as when nothing matches.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import org.json.JSONObject;

public class Locate2Cmd extends DefaultServiceCmd {

	private String itemKey = null;

	private String queryField = null;

	private String fieldValue = null;

	private IItemFilter itemFilter = null;

	private ItemData root = null;

	private int stateMask = 0x07;

	private String formKey = null;

	private String fieldKey = null;
	
	/**
	 * Has no setter, so it stays 0 unless dealArguments reads a formState argument.
	 */
	private int formState = 0;

	/**
	 * 设置项字典key
	 */
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	/**
	 * 设置排除项
	 */
	public void setFilter(IItemFilter filter) {
		this.itemFilter = filter;
	}

	/**
	 * 设置根节点
	 */
	public void setRoot(ItemData root) {
		this.root = root;
	}

	/**
	 * 设置状态掩码
	 */
	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	/**
	 * 设置formkey
	 */
	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}
	
	/**
	 * 设置fieldkey
	 */
	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}
	
	
	/**
	 * 设置queryField
	 */
	public void setQueryField(String queryField) {
		this.queryField = queryField;
	}

	/**
	 * 设置fieldValue
	 */
	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	/**
	 * 方法中 默认会自动返回请求时的 参数对象
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.itemKey = (String) args.get("itemKey");
		// The request key "field" fills queryField, and "fieldValue" fills fieldValue. Both are
		// cast to String, so a value of any other type throws ClassCastException, and a missing
		// key leaves the field null.
		this.queryField = (String) args.get("field");
		this.fieldValue = (String) args.get("fieldValue");
		this.root = ItemDataUtil.getItemData(args.get("root"));
		// Missing stateMask and formState fall back to 7 and 0, matching the field defaults.
		this.stateMask = (args.get("stateMask") == null ? 7 : TypeConvertor.toInteger(args.get("stateMask")));
		this.formState = (args.get("formState") == null ? 0 : TypeConvertor.toInteger(args.get("formState")));
		// A BaseItemFilter object is used as is. Any other non-null value is parsed from its
		// string form as a JSON filter. A null filter leaves the field null.
		Object filter = args.get("filter");
		if (filter instanceof BaseItemFilter) {
			this.itemFilter = (BaseItemFilter) filter;
		} else if (filter != null) {
			String filterStr = TypeConvertor.toString(filter);
			BaseItemFilter baseFilter = new BaseItemFilter();
			baseFilter.fromJSON(new JSONObject(filterStr));
			this.itemFilter = baseFilter;
		}
		this.formKey = args.get("formKey") == null ? null : TypeConvertor.toString(args.get("formKey"));
		this.fieldKey = args.get("fieldKey") == null ? null : TypeConvertor.toString(args.get("fieldKey"));
	}

	/**
	 * 要返回一个新实例对象
	 */

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new Locate2Cmd();
	}

	/**
	 * 返回要执行的命令，不能为空
	 */
	@Override
	public String getCmd() {
		return "Locate2";
	}

	/**
	 * 命令的执行主体
	 */

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The lookup uses the same nine settings as LocateCmd. Here the value is a String rather
		// than an arbitrary object.
		Item item = context.getVE().getDictCache().locate(this.itemKey, this.queryField, this.fieldValue, this.itemFilter,
				this.root, this.stateMask, formKey, this.fieldKey, this.formState);

		// Rights are checked only when an item was found, using the item key and the found item's
		// ID. A denial turns the result into null.
		if (item != null && !AuthorityCheckUtil.hasDictRights(context, itemKey, item.getID())) {
			return null;
		}

		return item;
	}

}
