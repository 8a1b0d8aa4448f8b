/*
 * Lists the cells or columns of one detail component on a form as key and caption JSON objects.
 * The component is looked up by detailKey among all UI components of the form named by formKey. A
 * grid contributes the cells of its detail rows, a list view contributes its columns, and any
 * other component gives an empty array.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDetailCellItemsCmd extends DefaultServiceCmd {

	private String formKey = "";
	private String detailKey = "";
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		this.formKey = TypeConvertor.toString(paras.get("formKey"));
		this.detailKey = TypeConvertor.toString(paras.get("detailKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		
		// An empty formKey returns null rather than an empty array, so callers have to handle both
		// results.
		if (this.formKey.isEmpty()) {
			return null;
		}else{
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			// detailKey has to name a component on that form, because its control type is read
			// straight away.
			MetaComponent metaComponent =(MetaComponent) metaFactory.getMetaForm(formKey).getAllUIComponents().get(detailKey);
			int controlType = metaComponent.getControlType();
			JSONArray arrays = new JSONArray();
			// 217: 表格控件
			if(controlType == 217){
				
				MetaGrid grid = (MetaGrid)metaComponent;
				
				// Rows of other types are skipped; when a grid has several detail rows, their
				// cells are appended one after another in row order.
				for (Iterator<?> rowIterator = grid.getRowCollection().iterator(); rowIterator.hasNext();) {
					MetaGridRow row = (MetaGridRow) rowIterator.next();
					// 2: 明细行
					if (row.getRowType() == 2) {
						for (int i = 0; i < row.size(); i++) {
							MetaGridCell cell = row.get(i);
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("key", cell.getKey());
							jsonObject.put("caption", cell.getCaption());
							arrays.put(jsonObject);
						}
					}
				}
			}else if(metaComponent instanceof MetaListView){
				
				// List views are recognised by instanceof rather than by control type, and only
				// after the grid check has failed.
				MetaListView listView =(MetaListView)metaComponent;
				for (Iterator<?> columnIterator = listView.getColumnCollection().iterator(); columnIterator.hasNext();) {
					MetaListViewColumn column = (MetaListViewColumn) columnIterator.next();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("key", column.getKey());
					jsonObject.put("caption", column.getCaption());
					arrays.put(jsonObject);
				}
			}
			return arrays;
		}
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
