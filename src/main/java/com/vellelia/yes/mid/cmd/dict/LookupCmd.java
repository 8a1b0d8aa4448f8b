/*
 * Runs a fuzzy lookup over chosen fields of a dictionary through the VE dictionary cache and
 * returns the resulting list of ItemData as is. It applies no JSON conversion, cache reload or
 * rights filtering of its own. Paging uses startRow and maxRows exactly as given, with no
 * multiplier. Setters or dealArguments fill the fields that doCmd reads, so one must run before
 * it.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;

import org.json.JSONObject;

public class LookupCmd extends DefaultServiceCmd {

	private String itemKey = null;

	private String fuzzyValue = null;

	private String fuzzyFields = null;

	private IItemFilter itemFilter = null;

	/**
	 * Starts at 1, unlike the 7 used by the other commands in this package. dealArguments replaces
	 * it without a null fallback, so this default holds only for callers that use the setters.
	 */
	private int stateMask = 0x01;

	private ItemData root = null;

	/**
	 * formState, startRow and maxRows are all overwritten by dealArguments through TypeConvertor,
	 * with no check for missing arguments.
	 */
	private int formState = -1;

	private int startRow = 0;

	private int maxRows = 0;
	
	private String formKey = null;
	
	private String fieldKey = null;
	
	private int queryMatchType = 0;
	
	/**
	 * 返回要执行的命令，不能为空
	 */
	@Override
	public String getCmd() {
		return "Lookup";
	}

	/**
	 * 要返回一个新实例对象
	 */

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LookupCmd();
	}

	/**
	 * 命令的执行主体
	 */
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// fuzzyFields narrows which fields the value is matched against. The other commands pass
		// null here.
		List<ItemData> datas = context.getVE().getDictCache().lookup(this.itemKey, this.fuzzyFields, this.fuzzyValue,
				this.itemFilter, this.root, this.formState, this.stateMask, this.startRow, this.maxRows, this.queryMatchType, this.formKey, this.fieldKey);
		return datas;
	}

	/**
	 * 设置项字典key
	 */

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	/**
	 * 设置提词字段
	 */
	public void setFields(String fields) {
		this.fuzzyFields = fields;
	}

	/**
	 * 设置模糊搜索的值
	 */
	public void setValue(String value) {
		this.fuzzyValue = value;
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
	 * 设置起始行数
	 */
	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	/**
	 * 设置最大行数
	 */
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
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
	 * 设置过滤条件匹配类型
	 */
	public void setQueryMatchType(int queryMatchType) {
		this.queryMatchType = queryMatchType;
	}
	
	/**
	 * 方法中 默认会自动返回请求时的 参数对象
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.itemKey = (String) args.get("itemKey");
		this.formState = TypeConvertor.toInteger(args.get("formState"));
		// "fields" and "value" are cast directly to String. A non-string argument throws
		// ClassCastException, and a missing one leaves the field null.
		this.fuzzyFields = (String) args.get("fields");
		this.fuzzyValue = (String) args.get("value");
		this.startRow = TypeConvertor.toInteger(args.get("startRow"));
		this.maxRows = TypeConvertor.toInteger(args.get("maxRows"));
		Object filter = args.get("filter");
		// A BaseItemFilter object is taken directly. Other non-null values are parsed as JSON into
		// a new BaseItemFilter, and a null filter leaves the field null.
		if (filter instanceof BaseItemFilter) {
			this.itemFilter = (BaseItemFilter) filter;
		} else if (filter != null) {
			String filterStr = TypeConvertor.toString(filter);
			BaseItemFilter baseFilter = new BaseItemFilter();
			baseFilter.fromJSON(new JSONObject(filterStr));
			this.itemFilter = baseFilter;
		}
		this.root = ItemDataUtil.getItemData(args.get("root"));
		this.formKey = args.get("formKey") == null ? null : TypeConvertor.toString(args.get("formKey"));
		this.fieldKey = args.get("fieldKey") == null ? null : TypeConvertor.toString(args.get("fieldKey"));
		// This converts stateMask even when the argument is absent, unlike the other commands,
		// which substitute 7. The setter default of 1 is therefore replaced on every request.
		this.stateMask = TypeConvertor.toInteger(args.get("stateMask"));
		// A missing queryMatchType becomes 0, the same as the field default.
		this.queryMatchType = args.get("queryMatchType") == null ? 0 : TypeConvertor.toInteger(args.get("queryMatchType"));
	}
	
}
