/*
 * Returns the option list of a combo box or check list box whose items come from a query.
 * dealArguments stores the form key, the component key and the comma-separated parameter text, so
 * it must run before doCmd. doCmd finds the component's properties and converts each parameter to
 * its declared data type. It then runs the statement as a prepared query and wraps each row as a
 * value/caption pair in a JSON array under "items".
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetQueryItemsCmd extends DefaultServiceCmd {
	private String formKey = "";
	private String comKey = "";
	private List<Object> paras = null;
	private String[] array = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = (String) arguments.get("formKey");
		this.comKey = (String) arguments.get("key");
		this.paras = new ArrayList<Object>();
		// The text is split on commas, and doCmd matches the i-th piece to the i-th declared query
		// parameter.
		this.array = ((String) arguments.get("paras")).split(",");
		
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(this.formKey);
		AbstractMetaObject metaObject = null;
		// A plain component with this key is tried first; if there is none, the grid cell with the
		// same key supplies the properties.
		MetaComponent meta = metaForm.componentByKey(this.comKey);
		if (meta != null) {
			metaObject = meta.getProperties();
		} else {
			MetaGridCell metaCell = metaForm.metaGridCellByKey(this.comKey);
			metaObject = metaCell.getProperties();
		}
		int type = 0;
		MetaQueryDef queryDef = null;
		if (metaObject instanceof MetaComboBoxProperties) {
			type = ((MetaComboBoxProperties) metaObject).getSourceType();
			queryDef = ((MetaComboBoxProperties) metaObject).getQueryDef();
		} else if (metaObject instanceof MetaCheckListBoxProperties) {
			type = ((MetaCheckListBoxProperties) metaObject).getSourceType();
			queryDef = ((MetaCheckListBoxProperties) metaObject).getQueryDef();
		} else {
			throw new RuntimeException("GetQueryItems调用时发生错误，错误的字段类型fieldKey:" + this.comKey);
		}
		// Only source type 2 is accepted; any other value fails the call, with the type in the
		// message.
		if(type != 2){
			throw new RuntimeException("调用getQueryItems时，下拉框" + this.comKey + "的sourceType错误，sourceType：" + type);
		}
		
		// The loop runs once per supplied piece and rechecks the parameter collection for null on
		// each pass; each piece is converted with the data type declared at the same index.
		for (int i = 0; queryDef.getParameterCollection() != null && i < this.array.length; i++) {
			int dataType = queryDef.getParameterCollection().get(i).getDataType();
			paras.add(TypeConvertor.toDataType(dataType, this.array[i]));
		}
		
		String sql = queryDef.getStatement().getContent();
		DataTable dt = context.getDBManager().execPrepareQuery(sql, this.paras);
		JSONArray jsonArray = new JSONArray();
		if (dt.first()) {
			while (!dt.isAfterLast()) {
				JSONObject item = new JSONObject();
				item.put("value", TypeConvertor.toString(dt.getObject(0)));
				// The caption comes from the second column when the result has more than one
				// column, otherwise from the first, e.g. row (7, "Red") gives {value:"7",
				// caption:"Red"}, and a single-column row (7) gives value and caption "7".
				item.put("caption", TypeConvertor.toString(dt.getObject(dt.getMetaData().getColumnCount() > 1 ? 1 : 0)));
				jsonArray.put(item);
				dt.next();
			}
		}
		JSONObject retJson = new JSONObject();
		retJson.put("items", jsonArray);
		return retJson;
	}

	/**
	 * Returns no command name.
	 */
	public String getCmd() {
		return null;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new GetQueryItemsCmd();
	}

}
