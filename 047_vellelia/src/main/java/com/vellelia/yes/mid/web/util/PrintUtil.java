/*
 * Prepares a form's document for printing by walking the form's detail tables that are bound to
 * grid components. Paged grids are either flagged in a FilterMap when filtering applies to a grid
 * with a select field, or else collected for a fresh load. Other grids with a select field get a
 * PrintFilter applied to their table in place when filtering is requested. If any paged table was
 * collected, the document is reloaded by OID and the caller's other tables are copied over it.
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
	
	public static Document checkTableReload(String formKey, Document document, DefaultContext context, boolean ifFiltered) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MetaDataObject dataObject = MetaUtil.getDataObject(metaFactory, metaForm);
		FilterMap filterMap = new FilterMap();
		List<String> pagingTableKeys = new ArrayList<String>();
		for (Iterator<MetaTable> it = dataObject.getTableCollection().iterator(); it.hasNext();) {
			MetaTable table = it.next();
			// only detail tables (table mode 1) are considered
			if (table.getTableMode() != 1) {
				continue;
			}
			MetaComponent comp = metaForm.findComponentByTable(table.getKey());
			if (comp == null || !(comp instanceof IGridComponent)) {
				continue;
			}
			IGridComponent gridComp = (IGridComponent) comp;
			// page load type 2: grid data is loaded page by page
			if (gridComp.getPageLoadType() == 2) {
				if (gridComp.hasSelectField() && ifFiltered) {
					filterMap.setIgnoreLoad(table.getKey(), true);
				} else {
					pagingTableKeys.add(table.getKey());
				}
			} else {
				if (gridComp.hasSelectField() && ifFiltered) {
					// Filtering changes the caller's DataTable in place, so the returned document
					// carries the filtered rows.
					DataTable filteredDataTable = document.get(table.getKey());
					filteredDataTable.setFilterEval(new PrintFilter());
					filteredDataTable.filter();
				}
			}
		}
		if (!pagingTableKeys.isEmpty()) {
			// A full load by OID restores the paged tables, which may have held only one page of
			// rows.
			Document newDoc = DocumentUtil.loadDocument(formKey, document.getOID(), context);
			for (int i = 0, size = document.size(); i < size; i++) {
				DataTable dataTable = document.get(i);
				// Tables not collected replace the reloaded ones, so filtering and in-memory state
				// from the caller's document survive and only collected tables come from the load.
				if (!pagingTableKeys.contains(dataTable.getKey())) {
					newDoc.put(dataTable.getKey(), dataTable);
				}
			}
			return newDoc;
		}
		// With no collected paged table, the caller's own document is returned, possibly filtered
		// in place.
		return document;
	}
}
