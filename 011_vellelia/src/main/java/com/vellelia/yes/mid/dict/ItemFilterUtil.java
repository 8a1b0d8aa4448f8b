/*
 * Resolves dictionary item filters and renders them as prepared SQL. getMetaFilter finds the
 * filter collection for a form field, first through the field's dict properties and otherwise
 * through a dictionary view control, then picks one filter for the item key by index. getFilterSQL
 * gets a builder from DictFilterBuilder and packs its SQL and parameters into a PrepareSQL.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.mid.dict.filter.DictFilterBuilder;
import com.vellelia.yes.mid.dict.filter.IDictFilterSQL;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.form.component.MetaComponent;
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

	public ItemFilterUtil() {

	}

	public static MetaFilter getMetaFilter(VE ve, String formKey, String fieldKey, String itemKey,
			String typeDefKey, int index) throws Throwable {
		MetaItemFilterCollection itemFilterCollection = null;
		MetaDictProperties dictProperties = MetaUtil.getDictProperties(ve.getMetaFactory(), formKey, fieldKey,
				typeDefKey);
		if (dictProperties != null) {
			itemFilterCollection = dictProperties.getFilters();
		} else {
			// Reached only when the field has no dict properties; a component of any other control
			// type leaves the collection null, so null is returned.
			MetaComponent component = ve.getMetaFactory().getMetaForm(formKey).componentByKey(fieldKey);
			// 244: dictionary view control
			if (component != null && component.getControlType() == 244) {
				itemFilterCollection = ((MetaDictView) component).getFilters();
			}
		}
		MetaFilter filter = null;
		if (itemFilterCollection != null) {
			// The collection must hold a filter list for itemKey, and index must lie within that
			// list.
			filter = itemFilterCollection.get(itemKey).get(index);
		}
		return filter;
	}

	public static PrepareSQL getFilterSQL(DefaultContext context, IItemFilter filter) throws Throwable {
		IDictFilterSQL dictFilterSQL = DictFilterBuilder.create(context, filter);
		String sql = dictFilterSQL.getSQL();
		// A null or empty SQL means no filter applies, so null is returned instead of an empty
		// PrepareSQL.
		if (sql == null || sql.isEmpty()) {
			return null;
		}
		// Parameters are read after getSQL because the default builder fills them while it builds
		// the SQL.
		List<Object> paras = dictFilterSQL.getParas();
		PrepareSQL prepareSQL = new PrepareSQL();
		prepareSQL.setSQL(sql);
		prepareSQL.addAllValue(paras);
		return prepareSQL;
	}
}
