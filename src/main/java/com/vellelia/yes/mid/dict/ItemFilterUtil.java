/*
 * Looks up the metadata for one dictionary filter of a form field and turns an item filter into a
 * prepared SQL object. getFilterSQL builds the filter implementation through DictFilterBuilder,
 * whose default implementation calls getMetaFilter from its getSQL. It then packs the SQL text and
 * its bind values together.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.mid.dict.filter.DictFilterBuilder;
import com.vellelia.yes.mid.dict.filter.IDictFilterSQL;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDictPane;
import com.vellelia.yigo.meta.form.component.control.MetaDictSearchBox;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

public class ItemFilterUtil {
	/**
	 * 根据表单标识、基础资料字段标识获取基础资料过滤条件信息
	 * 
	 * @param _ve
	 * @param _formKey
	 * @param _fieldKey
	 * @param _itemKey
	 * @param _typeDefKey
	 * @param _filterIndex
	 * @return
	 * @throws Throwable
	 */
	public static MetaFilter getMetaFilter(VE _ve, String _formKey,
			String _fieldKey, String _itemKey, String _typeDefKey,
			int _filterIndex) throws Throwable {
		MetaItemFilterCollection filters = null;
		MetaDictProperties properties = MetaUtil.getDictProperties(
				_ve.getMetaFactory(), _formKey, _fieldKey, _typeDefKey);
		// The field's dictionary properties take precedence. Only when none exist is the form
		// component with the field key inspected, and its control type code chooses the cast to
		// dictionary view, pane or search box.
		if (properties != null) {
			filters = properties.getFilters();
		} else {
			// 未定义字典属性时，从字典视图、字典面板或字典搜索框控件中获取过滤条件
			MetaForm metaForm = _ve.getMetaFactory().getMetaForm(
					_formKey);
			MetaComponent meta = metaForm.componentByKey(_fieldKey);
			if (meta != null && meta.getControlType() == 244) {
				MetaDictView dv = (MetaDictView) meta;
				filters = dv.getFilters();
			} else if (meta != null && meta.getControlType() == 303) {
				MetaDictPane dv = (MetaDictPane) meta;
				filters = dv.getFilters();
			} else if (meta != null && meta.getControlType() == 304) {
				MetaDictSearchBox dv = (MetaDictSearchBox) meta;
				filters = dv.getFilters();
			}
		}
		MetaFilter filter = null;
		if (filters != null) {
			// Filters are grouped by item key and then indexed; when no filters are found the
			// result is null.
			filter = filters.get(_itemKey).get(_filterIndex);
		}
		return filter;
	}
	
	/**
	 * 获取基础资料过滤字符的SQL语句
	 * @param _context
	 * @param _itemFilter
	 * @return
	 * @throws Throwable
	 */
	public static PrepareSQL getFilterSQL(DefaultContext _context,IItemFilter _itemFilter) throws Throwable{
		IDictFilterSQL filter = DictFilterBuilder.create(_context,_itemFilter);
		String s = filter.getSQL();
		// A null or empty SQL means no condition, so null is returned and the bind values are
		// never read.
		if (s == null || s.isEmpty()) {//如果过滤的SQL为空，忽略
			return null;
		}
		List<Object> list = filter.getParas();
		PrepareSQL sql = new PrepareSQL();
		sql.setSQL(s);
		// Values are added in list order, which matches the placeholder order produced by getSQL.
		sql.addAllValue(list);
		return sql;
	}
}
