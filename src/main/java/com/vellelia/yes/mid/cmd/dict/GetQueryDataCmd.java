/*
 * Runs a paged fuzzy dictionary query and returns {"data": items, "totalRowCount": n}. doCmd first
 * trims the search text. It then asks the dictionary cache for up to maxRows × pageIndicatorCount
 * hits. If none come back, it retries with each word of the text in turn. It emits at most maxRows
 * base-item JSON objects, and when isFilterAdmin is set it skips hits whose sys_role row is marked
 * IsAdmin = 1. Fields come from setters or dealArguments; doCmd also overwrites fuzzyValue with
 * the trimmed text.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetQueryDataCmd extends DefaultServiceCmd {

	private String itemKey = null;

	private String fuzzyValue = null;

	private IItemFilter itemFilter = null;

	private int stateMask = 0x07;

	private ItemData root = null;

	private int formState = -1;

	private int startRow = 0;

	private int maxRows = 0;

	/**
	 * Multiplies maxRows to set how many hits are fetched, with a default of 3. dealArguments also
	 * maps a 0 argument back to 3.
	 */
	private int pageIndicatorCount = 3;
	private String formKey = null;

	private String fieldKey = null;

	private int queryMatchType = 0;

	/**
	 * When true, each hit's OID is checked against sys_role before output. This costs one extra
	 * database query per hit.
	 */
	private Boolean isFilterAdmin = false;

	private static final Pattern SPLIT_PATTERN = Pattern.compile("\\b[\\u4e00-\\u9fa5_\\-a-zA-Z\\d]+\\b");

	/**
	 * 返回要执行的命令
	 */
	@Override
	public String getCmd() {
		return "";
	}

	/**
	 * 要返回一个新实例对象
	 */
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetQueryDataCmd();
	}

	/**
	 * 命令的执行主体
	 */
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		// 逗号分隔的每一段只保留第一个空格之前的部分
		String str = "";
		// Keeps only the part of each comma-separated segment before its first space. "abc 01,def"
		// becomes "abc,def", and a segment that starts with a space becomes empty. Input made only
		// of commas splits to nothing, which leaves str empty, and the guard below then keeps the
		// original value.
		for (String string : fuzzyValue.split(",")) {
			str += string.split(" ")[0] + ",";
		}
		if (!str.isEmpty()) {
			fuzzyValue = str.substring(0, str.length() - 1);
		}

		// The fetch limit is maxRows × pageIndicatorCount, so maxRows 10 with the default 3 asks
		// for 30 hits. Only maxRows of them are emitted, but all of them count toward
		// totalRowCount.
		List<ItemData> list = context.getVE().getDictCache().lookup(this.itemKey, null, this.fuzzyValue,
				this.itemFilter, this.root, this.formState, this.stateMask, this.startRow,
				this.maxRows * pageIndicatorCount, this.queryMatchType, this.formKey, this.fieldKey);
		// Fallback when the whole text finds nothing. Each word the pattern finds is looked up
		// alone, in order, until one returns hits. For "abc,def", "abc" is tried, then "def" only
		// if "abc" found nothing.
		if (CollectionUtils.isEmpty(list)) {
			Matcher m = SPLIT_PATTERN.matcher(fuzzyValue);
			while (CollectionUtils.isEmpty(list) && m.find()) {
				final String value = m.group();
				list = context.getVE().getDictCache().lookup(this.itemKey, null, value, this.itemFilter, this.root,
						this.formState, this.stateMask, this.startRow, this.maxRows * pageIndicatorCount,
						this.queryMatchType, this.formKey, this.fieldKey);
			}
		}
		// size counts every fetched hit, including those later skipped as admin roles, missing
		// from the cache, or beyond maxRows. It is reported as totalRowCount.
		int size = list.size();
		JSONObject jData = new JSONObject();
		JSONArray jArray = new JSONArray();

		// With maxRows > 0, at most the first maxRows hits are examined; with maxRows ≤ 0 all of
		// them are. Skipped hits still use up an index, so fewer than maxRows items can be
		// emitted.
		for (int i = 0; i < size && (i < this.maxRows || this.maxRows <= 0); i++) {
			ItemData itemData = list.get(i);
			if (isFilterAdmin) {
				Long oid = itemData.getOID();
				// The hit's OID is looked up in sys_role. A hit with no matching row is kept.
				DataTable dataTable = context.getDBManager()
						.execPrepareQuery("select oid,IsAdmin from sys_role where oid = ?", new Object[]{oid});
				// 跳过管理员角色
				if (dataTable != null && !dataTable.isEmpty() && dataTable.getInt("IsAdmin") == 1) {
					continue;
				}
			}
			Item item = context.getVE().getDictCache().getItem(itemData.getItemKey(), itemData.getOID());
			if (item != null) {
				// Items are reduced with toBaseItem before serialising, unlike GetSuggestDataCmd,
				// which serialises the full item.
				jArray.put(item.toBaseItem().toJSON());
			}
		}
		jData.put("data", jArray);
		jData.put("totalRowCount", size);

		return jData;
	}

	/**
	 * 设置项字典key
	 */
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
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
	 * 设置搜索到总条数数量
	 */
	public void setPageIndicatorCount(int pageIndicatorCount) {
		this.pageIndicatorCount = pageIndicatorCount;
	}

	/**
	 * 设置formkey
	 */
	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setFormState(int formState) {
		this.formState = formState;
	}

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
	 * 处理请求参数
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.itemKey = (String) args.get("itemKey");
		this.formState = TypeConvertor.toInteger(args.get("formState"));
		this.fuzzyValue = TypeConvertor.toString(args.get("value"));
		this.startRow = TypeConvertor.toInteger(args.get("startRow"));
		this.maxRows = TypeConvertor.toInteger(args.get("maxRows"));
		this.pageIndicatorCount = TypeConvertor.toInteger(args.get("pageIndicatorCount"));
		// A pageIndicatorCount of 0, from the request or from conversion, falls back to 3.
		this.pageIndicatorCount = pageIndicatorCount == 0 ? 3 : pageIndicatorCount;
		this.stateMask = (args.get("stateMask") == null ? 7 : TypeConvertor.toInteger(args.get("stateMask")));
		Object filter = args.get("filter");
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
		this.queryMatchType = args.get("queryMatchType") == null ? 0 : TypeConvertor.toInteger(args.get("queryMatchType"));
		// Converted through TypeConvertor, and the result replaces the field's default of false.
		this.isFilterAdmin = TypeConvertor.toBoolean(args.get("isFilterAdmin"));
	}
}
