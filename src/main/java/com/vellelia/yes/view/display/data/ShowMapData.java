/*
 * Refreshes every component of a form from its document and then runs the form's post-show steps.
 * Grids are rebuilt from a map of row-index lists keyed by table key, or fully reloaded when no
 * map is given. Other components take their value from their bound table. Each component is reset
 * before it is filled.
 */
package com.vellelia.yes.view.display.data;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.util.ComponentValueUtil;
import com.vellelia.yes.view.util.GridUtils;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.base.IComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ShowMapData {

	private IImplForm form;
	private Map<String, ArrayList<ArrayList<Integer>>> bookMarkData = null;

	public ShowMapData(IImplForm form, Map<String, ArrayList<ArrayList<Integer>>> bookMarkData) {
		this.form = form;
		this.bookMarkData = bookMarkData;
	}

	public void show() throws Throwable {
		// 加载数据
		Iterator<IComponent> itr = form.getLookup().iteratorComponent();
		while (itr.hasNext()) {
			IComponent component = itr.next();
			component.reset();
			// Sub-detail components are reset but not loaded here.
			if (component.isSubDetail()) {
				continue;
			}

			switch (component.getComponentType()) {
			case 217: { // 表格
				IImplGrid grid = (IImplGrid) component;
				String tableKey = grid.getTableKey();
				if (bookMarkData != null) {
					if (!bookMarkData.keySet().contains(tableKey)) {
						// This continue applies to the enclosing while loop, so a grid whose table
						// key has no entry in the map is left as reset left it.
						continue;
					}
					GridUtils.showMapRow(form, grid, bookMarkData.get(tableKey));
				} else {
					grid.load(true);
				}
				break;
			}
			default:
				loadHeader(component);
				break;
			}

		}
		doPostShow();
	}

	private void loadHeader(IComponent component) throws Throwable {
		MetaComponent metaComponent = (MetaComponent) component.getMetaObject();
		Document document = form.getDocument();
		if (metaComponent.hasDataBinding() && document != null) {
			DataTable dataTable = document.get(metaComponent.getTableKey());
			// A missing table leaves the component with the value reset gave it.
			if (dataTable == null) {
				return;
			}
			component.setValue(ComponentValueUtil.getComponentValue(form, metaComponent, dataTable));
		}
	}

	private void doPostShow() throws Throwable {
		// Runs only after every component has been loaded, so the post-show script sees the
		// refreshed values.
		MetaBaseScript script = form.getMetaForm().getOnPostShow();
		if (script != null && !script.isEmpty()) {
			form.eval(script.getType(), script.getContent());
		}
		// UI类型处理
		form.getUIProcess().doPostShowData();		
		form.addOperation();
	}
}
