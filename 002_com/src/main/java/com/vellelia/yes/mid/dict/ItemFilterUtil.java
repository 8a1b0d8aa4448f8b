/*
 * Resolves item filter metadata for a form control and turns an IItemFilter into a parameterized
 * SQL fragment. getMetaFilter looks in the dictionary properties first and falls back to the form
 * component, while getFilterSQL takes the SQL text and its parameters from DictFilterBuilder.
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

	public static MetaFilter getMetaFilter(VE ve, String formKey, String compKey, String filtKey, String dictKey, int col) throws Throwable {
		MetaItemFilterCollection filters = null;

		// 判断是字典还是目录树的过滤条件
		MetaDictProperties dictProperties = MetaUtil.getDictProperties(ve.getMetaFactory(), formKey, compKey, dictKey);
		// Dictionary properties take priority, and the form is loaded only when none are found for
		// the form, component and dictionary keys.
		if (dictProperties != null) {
			filters = dictProperties.getFilters();
		} else {
			MetaForm metaForm = ve.getMetaFactory().getMetaForm(formKey);

			MetaComponent component = metaForm.componentByKey(compKey);
			// Each control type code is followed by a cast to a matching class, so the code and
			// class must agree; any other type leaves filters null and the method returns null.
			if ((component != null) && (component.getControlType() == 244)) { // 目录树
				filters = ((MetaDictView) component).getFilters();
			} else if ((component != null) && (component.getControlType() == 303)) { // DictPane
				filters = ((MetaDictPane) component).getFilters();
			} else if ((component != null) && (component.getControlType() == 304)) { // DictSearchBox
				filters = ((MetaDictSearchBox) component).getFilters();
			}
		}

		MetaFilter filter = null;
		if (filters != null) {
			// The filter key selects a group, and col picks one entry within it by position.
			filter = (MetaFilter) filters.get(filtKey).get(col);
		}

		return filter;
	}

	public static PrepareSQL getFilterSQL(DefaultContext context, IItemFilter itemFilter) throws Throwable {
		PrepareSQL ret = null;
		IDictFilterSQL dictFilterSQL = DictFilterBuilder.create(context, itemFilter);
		String sql = dictFilterSQL.getSQL();

		// A null or empty SQL text yields null rather than an empty PrepareSQL, so callers must
		// check for null.
		if ((sql != null) && (!sql.isEmpty())) {
			@SuppressWarnings("unchecked")
			List<Object> values = dictFilterSQL.getParas();
			ret = new PrepareSQL();
			ret.setSQL(sql);
			ret.addAllValue(values);
		}
		return ret;
	}

}
