/*
 * Resolves the display text of a dictionary field into matching item data entries and keeps only
 * those the caller has rights to. dealArguments reads the keys, filter, root and state mask from
 * the request map and takes the dictionary cache proxy from the context. doCmd reads the
 * dictionary's display columns from its data object metadata and splits the text on commas when
 * the field allows multiple selection. It hands each piece to locate, which asks the proxy about
 * every column and space-separated token until one lookup returns an item.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class GetItemDatasCmd extends DefaultServiceCmd {
	private String itemKey = null;
	private String display = null;
	private IItemFilter itemFilter = null;
	private ItemData root = null;
	private int stateMask = 0x07;// 所有状态的可见项
	private String formKey = null;
	private String fieldKey = null;
	/**
	 * Dictionary cache proxy that locate queries; only dealArguments assigns it, so doCmd must run
	 * after dealArguments.
	 */
	private IDictCacheProxy proxy = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> _param) throws Throwable {
		this.formKey = TypeConvertor.toString(_param.get("formKey"));
		this.fieldKey = TypeConvertor.toString(_param.get("fieldKey"));
		this.itemKey = TypeConvertor.toString(_param.get("itemKey"));
		this.display = TypeConvertor.toString(_param.get("display"));
		this.root = ItemDataUtil.getItemData(_param.get("root"));
		// A missing stateMask keeps the default 0x07; any present value is converted to an int
		// through TypeConvertor.
		this.stateMask = _param.get("stateMask") == null ? 0x07 : TypeConvertor.toInteger(_param.get("stateMask")).intValue();
		Object param;
		// A filter that is already a BaseItemFilter is used as is. Any other non-null value is
		// turned into text and parsed as a JSON object, so text that is not a JSON object makes
		// the JSONObject constructor throw. With no filter the field stays null.
		if ((param = _param.get("filter")) instanceof BaseItemFilter) {
			this.itemFilter = (BaseItemFilter) param;
		}
		else if (param != null) {
			String str = TypeConvertor.toString(param);
			this.itemFilter = new BaseItemFilter();
			this.itemFilter.fromJSON(new JSONObject(str));
		}
		this.proxy = context.getVE().getDictCache();
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory facade = context.getVE().getMetaFactory();
		MetaDataObject dataObjMeta = facade.getDataObject(this.itemKey);
		// Display column names come as one semicolon-separated string, so "code;name" gives [code,
		// name], and locate tries the columns in that order.
		List<String> str = Arrays.asList(dataObjMeta.getDisplayColumnsStr().split(";"));
		MetaDictProperties dictProp = MetaUtil.getDictProperties(facade, this.formKey, this.fieldKey);
		List<ItemData> ret = new ArrayList<ItemData>();
		DictRights rights = null;
		// Rights are loaded unless the field's dictionary properties exist and say to ignore them,
		// so missing properties still get a rights check. When rights stays null, every located
		// item is kept.
		if (dictProp == null || !dictProp.isIgnoreRights()) {
			rights = RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(this.itemKey);
		}
		// The display text is split only when the field is known to allow multiple selection;
		// otherwise the whole text, commas included, is located as one value.
		if (dictProp != null && dictProp.isAllowMultiSelection()) {
			// 多选时按逗号拆分后逐个定位
			String[] arrDisp = this.display.split(",");
			// Each comma-separated part is located on its own, so "A,B" can yield up to two
			// entries. A part that matches nothing or lacks rights is dropped, and two parts that
			// hit the same item add it twice.
			for (String strDis : arrDisp) {
				ItemData it = this.locate(strDis, str);
				if (it != null && (rights == null || rights.hasRights(it.getOID()))) {
					ret.add(it);
				}
			}
		} else {
			ItemData it = this.locate(this.display, str);
			if (it != null && (rights == null || rights.hasRights(it.getOID()))) {
				ret.add(it);
			}
		}
		// The result is always a list, empty when nothing matched.
		return ret;
	}

	/**
	 * Columns form the outer loop and tokens the inner loop. For columns [code, name] and the text
	 * "01 Cash", the order is code=01, code=Cash, name=01, name=Cash, stopping at the first hit.
	 * Consecutive spaces produce empty tokens, which are queried too. Returns null when no pair
	 * matches.
	 */
	private ItemData locate(String strDis, List<String> colList) throws Throwable {
		Item ret = null;
		String[] arrView = strDis.split(" ");
		int colSize = colList.size();
		for (int colIdx = 0; colIdx < colSize; colIdx++) {
			String view = colList.get(colIdx);
			for (int i = 0, n = arrView.length; i < n; i++) {
				ret = this.proxy.locate(this.itemKey, view, arrView[i], this.itemFilter, this.root, this.stateMask, this.formKey, this.fieldKey);
				if (ret != null) {
					break;
				}
			}

			// The inner break leaves only the token loop. This check also stops the column loop,
			// so a found item is not overwritten by a later lookup that returns null.
			if (ret != null) {
				break;
			}
		}
		if (ret == null) {
			return null;
		}
		// The cached Item is converted to ItemData, the element type of the list that doCmd
		// returns.
		return ret.toItemData();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetItemDatasCmd();
	}

	@Override
	public String getCmd() {
		return "GetItemDatas";
	}

	/**
	 * @param itemKey
	 *            the itemKey to set
	 */
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	/**
	 * @param display
	 *            the display to set
	 */
	public void setDisplay(String display) {
		this.display = display;
	}

	/**
	 * 查询时附加过滤条件
	 * 
	 * @param filter
	 */
	public void setItemFilter(IItemFilter filter) {
		this.itemFilter = filter;
	}

	public void setRoot(ItemData roo) {
		this.root = roo;
	}

	/**
	 * <p>
	 * 遍历查找时，匹配哪些项，缺省为可见项与禁用项
	 * </p>
	 * 
	 * @param stateMask
	 *            选择哪些项参与选择, 缺省是可见项与禁用项
	 */
	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}
}
