/*
 * Runs a paged fuzzy lookup on a dictionary and returns one page of full items together with a row
 * count. dealArguments reads the text, paging values, filter, root and form and field keys. doCmd
 * asks the dictionary cache for up to maxRows times pageIndicatorCount matches from startRow. It
 * serialises the first maxRows of them and reports how many were fetched as totalRowCount.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetQueryDataCmd extends DefaultServiceCmd {
	private String itemKey = null;

	/**
	 * Row offset and page size for the lookup; both stay 0 until set.
	 */
	private int startRow = 0, maxRows = 0;
	private String fuzzyValue = null;
	
	private int stateMask = 0x07;//所有状态的可见项
	/**
	 * Number of pages fetched ahead for counting; the lookup limit is maxRows times this value.
	 */
	private int pageIndicatorCount = 3;
	
	private ItemData root = null;
	private IItemFilter itemFilter = null;
	private String formKey = null;
	private String fieldKey = null;

	public GetQueryDataCmd() {
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new GetQueryDataCmd();
	}

	@Override
	public String getCmd() {
		return "";
	}

	/**
	 * @param itemKey the itemKey to set
	 */
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.fuzzyValue = value;
	}
	
	/**
	 * 查询时附加过滤条件
	 * 
	 * @param filter
	 */
	public void setFilter(IItemFilter filter) {
		this.itemFilter = filter;
	}
	
	/**
	 * @param root
	 */
	public void setRoot(ItemData root) {
		this.root = root;
	}
	
	/**
	 * <p>遍历查找时，匹配哪些项，缺省为可见项与禁用项</p>
	 * @param stateMask 选择哪些项参与选择, 缺省是可见项与禁用项
	 */
	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}
	
	/**
	 * @param startRow the startRow to set
	 */
	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	/**
	 * @param maxRows the maxRows to set
	 */
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}
	
	/**
	 * @param n 最多查询多少页,缺省为3
	 */
	public void setPageIndicatorCount(int n) {
		this.pageIndicatorCount = n;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}
	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// 最多查询 maxRows * pageIndicatorCount 条用于统计总数，只返回前 maxRows 条
		List<ItemData> lst = context.getVE().getDictCache().lookup(this.itemKey, null, this.fuzzyValue, this.itemFilter, this.root,
				this.stateMask, this.startRow, this.maxRows * this.pageIndicatorCount, this.formKey, this.fieldKey);
		
		// total is the size of what the lookup returned, not a separate count of all matches. With
		// maxRows 10 and 3 pages the limit passed is 30.
		int total = lst.size();
		JSONObject obj = new JSONObject();
        JSONArray arr = new JSONArray();
        // With maxRows 10 and 25 rows fetched, rows 0 to 9 are emitted and totalRowCount is 25.
        // With maxRows 0 the data array is empty.
        for(int i = 0; i < total && i < this.maxRows; i++) {
        	ItemData id = lst.get(i);
        	// Each hit is reloaded from the cache by its item key and OID, so the full item is
        	// serialised and not just the key pair.
        	Item item = context.getVE().getDictCache().getItem(id.getItemKey(), id.getOID());
        	arr.put(item.toBaseItem().toJSON());
        }
        obj.put("data", arr);
        obj.put("totalRowCount", total);
		
		return obj;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> _param) throws Throwable {
		this.itemKey = (String) _param.get("itemKey");
		this.fuzzyValue = TypeConvertor.toString(_param.get("value"));
		
		this.startRow = TypeConvertor.toInteger(_param.get("startRow"));
		this.maxRows = TypeConvertor.toInteger(_param.get("maxRows"));
		this.pageIndicatorCount = TypeConvertor.toInteger(_param.get("pageIndicatorCount"));
		// A page count of 0 falls back to 3, the same default as the field initialiser.
		this.pageIndicatorCount = this.pageIndicatorCount == 0 ? 3 : this.pageIndicatorCount;
		
		// A missing stateMask keeps the default 0x07.
		this.stateMask = _param.get("stateMask") == null ? 0x07 : TypeConvertor.toInteger(_param.get("stateMask"));
		
		Object param;
		// A BaseItemFilter is used directly. Other non-null values are parsed as JSON object text.
		if( (param = _param.get("filter")) instanceof BaseItemFilter) {
			this.itemFilter = (BaseItemFilter) param;
		}
		else if( param != null ){
			String str = TypeConvertor.toString(param);
			this.itemFilter = new BaseItemFilter();
			this.itemFilter.fromJSON(new JSONObject(str));
		}
		this.root = ItemDataUtil.getItemData(_param.get("root"));
		// Absent keys stay null rather than being converted.
		this.formKey = _param.get("formKey") == null ? null : TypeConvertor.toString(_param.get("formKey"));
		this.fieldKey = _param.get("fieldKey") == null ? null : TypeConvertor.toString(_param.get("fieldKey"));
	}
}
