/*
 * Returns the value and caption pairs offered by a combo box or check list box filter, by running
 * that filter's query definition. dealArguments records the form key, field key, optional cell
 * type key and a JSON array of positional parameters; doCmd then resolves the query definition
 * through getQueryDef. getQueryDef uses the form's cell type table when typeDefKey is given, and
 * otherwise finds the field's properties through getMetaProperties. Each parameter is converted to
 * the data type declared at the same position before the prepared query runs. An empty JSON array
 * comes back when no filter, query definition or statement is found.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeDef;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeGroup;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFilterQueryItemsCmd extends DefaultServiceCmd {
	private String formKey;
	private String fieldKey;
	/**
	 * Raw JSON values from the "paras" argument, matched to query parameters purely by position.
	 */
	private List<Object> paras;
	/**
	 * When non-empty, the filter is looked up in the cell type table instead of among the form's
	 * fields.
	 */
	private String typeDefKey;

	/**
	 * The list starts empty and dealArguments only appends to it, so each request relies on a
	 * fresh instance from newInstance.
	 */
	public GetFilterQueryItemsCmd() {
		formKey = "";
		fieldKey = "";
		paras = new ArrayList<>();
		typeDefKey = "";
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		formKey = (String) args.get("formKey");
		fieldKey = (String) args.get("fieldKey");
		this.typeDefKey = (String) args.get("typeDefKey");
		String strPara;
		// The parameter list is parsed only for a non-empty string; the elements stay as JSON
		// values until doCmd converts them.
		if ((strPara = (String) args.get("paras")) != null && strPara.length() > 0) {
			JSONArray jsonArr = new JSONArray(strPara);
			int length = jsonArr.length();
			for (int i = 0; i < length; i++) {
				this.paras.add(jsonArr.get(i));
			}
		}
	}

	@Override
	public Object doCmd(com.vellelia.yigo.mid.base.DefaultContext _context) throws Throwable {
		MetaQueryDef mqd = getQueryDef(_context);
		JSONArray result = new JSONArray();
		if (mqd == null) {
			return result;
		}
		if (mqd.getStatement() == null) {
			return result;
		}
		String sql = mqd.getStatement().getContent();

		List<Object> args = new ArrayList<>();
		if (paras.size() > 0) {
			// The parameter at index i is converted with the declared type at index i. For paras
			// ["A", 3], "A" uses dataTypes.get(0) and 3 uses dataTypes.get(1), so the query must
			// declare at least as many types as there are paras.
			List<Integer> dataTypes = mqd.getParameterCollection().getDataTypes();
			int size = paras.size();
			for (int i = 0; i < size; i++) {
				Object paraValue = paras.get(i);
				args.add(TypeConvertor.toDataType(dataTypes.get(i), paraValue));
			}
		}

		DataTable dt = _context.getDBManager().execPrepareQuery(sql, args);
		// When first() is false the table has no rows and the empty array is returned.
		if (dt.first()) {
			while (!dt.isAfterLast()) {
				JSONObject objInfo = new JSONObject();
				int index = 0;
				// With one column, value and caption both come from column 0; with two or more,
				// column 1 is the caption and later columns are ignored. For example, row (10,
				// "Red") becomes {"value":"10","caption":"Red"}.
				if (dt.getMetaData().getColumnCount() > 1) {
					index = 1;
				}
				objInfo.put("value", TypeConvertor.toString(dt.getObject(0)));
				objInfo.put("caption", TypeConvertor.toString(dt.getObject(index)));
				result.put(objInfo);
				dt.next();
			}
		}

		return result;
	}
  
	private MetaQueryDef getQueryDef(DefaultContext _context) throws Throwable {
		IMetaFactory factory = _context.getVE().getMetaFactory();
		MetaForm mf = factory.getMetaForm(formKey);
		AbstractMetaObject property;
		MetaComboFilter mcf = null;

		// The cell type group is found by formKey and the definition by typeDefKey; any other cell
		// type leaves mcf null, and doCmd then returns an empty result.
		if (typeDefKey != null && !typeDefKey.isEmpty()) {
			MetaCellTypeGroup metaCellTypeGroup = _context.getVE().getMetaFactory().getCellTypeTable().get(formKey);
			MetaCellTypeDef typeDef = metaCellTypeGroup.get(typeDefKey);

			// 204: combo box, 202: check list box
			if (typeDef.getType() == 204) {
				MetaComboBoxProperties properties = (MetaComboBoxProperties) typeDef.getProperties();
				mcf = properties.getComboFilter();
			} else if (typeDef.getType() == 202) {
				MetaCheckListBoxProperties metaCheckListProps = (MetaCheckListBoxProperties) typeDef.getProperties();
				mcf = metaCheckListProps.getComboFilter();
			}

			if (mcf == null) {
				return null;
			}
			return mcf.getQueryDef();
		}
		
		else {
			property = getMetaProperties(_context, mf);
			if (property == null) {
				// A field with no properties at all is an error, while a field whose properties
				// carry no combo filter only yields null.
				throw new MetaException(MetaException.PROPERTIES_UNDEFINED,
						SimpleStringFormat.format(
								StringTable.getString(null, "", "PropertiesUndefined"),
								fieldKey));
			}
			if (property instanceof com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties) {
				MetaComboBoxProperties properties = (MetaComboBoxProperties)property;
				mcf = properties.getComboFilter();
			}
			else if (property instanceof MetaCheckListBoxProperties) {
				MetaCheckListBoxProperties properties = (MetaCheckListBoxProperties)property;
				mcf = properties.getComboFilter();
			}

			if (mcf == null) {
				return null;
			}
			return mcf.getQueryDef();
		}
	}

	/**
	 * Searches in a fixed order and keeps the first non-null properties: top-level component, grid
	 * cell, list view column, edit view column, detail component.
	 */
	private AbstractMetaObject getMetaProperties(DefaultContext context, MetaForm mf) {
		AbstractMetaObject property = null;

		// 去找1级控件
		MetaComponent ctrl = mf.componentByKey(fieldKey);
		if (ctrl != null) {
			// A top-level component ends the search here, even if its properties are null.
			return ctrl.getProperties();
		}

		// 去找表格内的控件
		MetaGridCell col = mf.metaGridCellByKey(fieldKey);
		if (col != null) {
			property = col.getProperties();
		}

		// 去找列表的列
		if (property == null) {
			MetaListViewColumn listColumn;
			listColumn = mf.metaListViewColumnByKey(fieldKey);
			if (listColumn != null) {
				property = listColumn.getProperties();
			}
		}

		if (property == null) {
			MetaEditViewColumn editColumn;
			editColumn = mf.metaEditViewColumnByKey(fieldKey);
			if (editColumn != null) {
				property = editColumn.getProperties();
			}
		}

		if (property == null) {
			MetaComponent detailComponent = mf.metaDetailComponentByKey(fieldKey);
			if (detailComponent != null) {
				property = detailComponent.getProperties();
			}
		}

		return property;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetFilterQueryItemsCmd();
	}

	@Override
	public String getCmd() {
		return "GetFilterQueryItems";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
