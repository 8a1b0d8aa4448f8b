/*
 * Lists the keys and captions of one component on a form as a JSON array of objects with key and
 * caption fields. dealArguments stores the form and component keys in fields, so it must run
 * before doCmd. doCmd looks up the form through the context's meta factory and reads the component
 * by key. A grid contributes the cells of its detail rows, in row order and then cell order, and a
 * list view contributes its columns. Any other component yields an empty array.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDetailCellItemsCmd extends DefaultServiceCmd {

	/**
	 * Set by dealArguments and read by doCmd; newInstance returns a fresh object, so each instance
	 * starts with empty keys until dealArguments runs.
	 */
	private String formKey = "", detailKey = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		formKey = TypeConvertor.toString(arguments.get("formKey"));
		detailKey = TypeConvertor.toString(arguments.get("detailKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Without a form key no lookup happens and the result is null rather than an empty array,
		// which callers should tell apart.
		if (formKey.isEmpty()) {
			return null;
		}
		MetaForm form = context.getVE().getMetaFactory().getMetaForm(formKey);
		MetaComponent component = (MetaComponent) form.getAllUIComponents().get(detailKey);
		int controlType = component.getControlType();
		JSONArray arr = new JSONArray();
		// 217: grid control; collect the cells of its detail rows (row type 2)
		if (controlType == 217) {
			for (MetaGridRow row : ((MetaGrid) component).getRowCollection()) {
				if (row.getRowType() == 2) {
					for (int i = 0; i < row.size(); i++) {
						MetaGridCell cell = row.get(i);
						JSONObject json = new JSONObject();
						json.put("key", cell.getKey());
						json.put("caption", cell.getCaption());
						arr.put(json);
					}
				}
			}
		} else if (component instanceof MetaListView) {
			for (MetaListViewColumn column : ((MetaListView) component).getColumnCollection()) {
				JSONObject json = new JSONObject();
				json.put("key", column.getKey());
				json.put("caption", column.getCaption());
				arr.put(json);
			}
		}
		return arr;
	}
	
	@Override
	public String getCmd() {
		return "GetFormComponentItems";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetDetailCellItemsCmd();
	}
}
