/*
 * Prepares a form's document for printing. For each mode-1 table bound to a grid, checkTableReload
 * either queues the table for a full reload (pageLoadType 2 without an active select filter) or,
 * when selectFlag is set and the grid has a select field, filters its rows in memory through
 * SelectFieldFilterEval. Queued tables then come from a freshly loaded document, and the others
 * are carried over from the passed one.
 */
package com.vellelia.yes.mid.web.util;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.IGridComponent;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.DocumentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PrintUtil {

	public static Document checkTableReload(String formKey, Document doc, DefaultContext context, boolean selectFlag)
			throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MetaDataObject dataObject = MetaUtil.getDataObject(metaFactory, metaForm);
		FilterMap filterMap = new FilterMap();
		List<String> checkList = new ArrayList<String>();
		// 检测该单据对应的数据对象是不是需要重新加载,针对打印情况下无法加载全部分页
		for (Iterator<MetaTable> iterator = dataObject.getTableCollection().iterator(); iterator.hasNext();) {
			MetaTable metaTable = iterator.next();
			// Only tables with mode 1 are examined; every other table stays as it is in doc.
			if (1 != metaTable.getTableMode()) {
				continue;
			}
			MetaComponent component = metaForm.findComponentByTable(metaTable.getKey());
			// A table with no grid component is skipped; later tables are still checked.
			if (component == null || !(component instanceof IGridComponent)) {
				continue;
			}
			IGridComponent gridComponent = (IGridComponent) component;
			if (gridComponent.getPageLoadType() == 2) {
				if (gridComponent.hasSelectField() && selectFlag) {
					// 由显示的时候传进来确定是否需要过滤出打印
					filterMap.setIgnoreLoad(metaTable.getKey(), true);
				} else {
					checkList.add(metaTable.getKey());
				}
			}else if (gridComponent.hasSelectField() && selectFlag) {
				//按用户勾选信息过滤数据,仅内存过滤
				DataTable dt = doc.get(metaTable.getKey());
				dt.setFilterEval(new SelectFieldFilterEval());
				dt.filter();
			}
		}
		// When nothing was queued, the same doc instance is returned, changed only by any
		// in-memory filtering.
		if (!checkList.isEmpty()) {
			// The document is reloaded by its OID, then each non-queued table of the old doc is
			// put over the reloaded one, so only queued tables take reloaded data; e.g. with
			// tables A (queued) and B, newDoc keeps its own A and receives the old B.
			Document newDoc = DocumentUtil.loadDocument(formKey, doc.getOID(), context);
			for (int i = 0; i < doc.size(); i++) {
				DataTable dt = doc.get(i);
				if (!checkList.contains(dt.getKey())) {
					newDoc.put(dt.getKey(), dt);
				}
			}
			doc = newDoc;
		}
		return doc;
	}

}
