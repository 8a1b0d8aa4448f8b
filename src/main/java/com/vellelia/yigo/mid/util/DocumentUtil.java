/*
 * Loads a form's document by OID, and decides whether a form loads any of its tables page by page.
 * isPaginationForm walks the tables of the form's data object and looks up the component bound to
 * each list-mode table. It then checks that component's control type and page load type.
 * reloadDocumentIgnorePagination uses this check to swap a document for a freshly loaded one when
 * paging applies.
 */
package com.vellelia.yigo.mid.util;

import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.struct.document.Document;

import java.util.Iterator;

public class DocumentUtil {

	public static Document loadDocument(String FormKey, long oid, DefaultContext context) throws Throwable {
		LoadFormData loaddata = new LoadFormData(FormKey, oid);
		// Passes null as the second argument to load.
		Document doc = loaddata.load(context, null);
		return doc;
	}
	
	/**
	 * When the form pages a table, returns a new Document loaded by the given document's OID;
	 * otherwise returns the passed document itself.
	 */
	public static Document reloadDocumentIgnorePagination(String FormKey, Document doc, DefaultContext context) throws Throwable {
		if (isPaginationForm( FormKey,  context)) {
			return loadDocument( FormKey,  doc.getOID(),  context);
		}
		return doc;
	}
	
	public static boolean isPaginationForm(String formKey, DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaForm metaForm = factory.getMetaForm(formKey);
		
		return isPaginationForm(metaForm, MetaUtil.getDataObject(factory, metaForm).getTableCollection().iterator());
	}

	/**
	 * Returns true at the first qualifying table and stops iterating; returns false when the
	 * iterator is empty or no table qualifies.
	 */
	public static boolean isPaginationForm(MetaForm form, Iterator<MetaTable> it) throws Throwable {
		while (it.hasNext()) {
			MetaTable table = it.next();
			switch (table.getTableMode()) {
			// list-mode table
			case 1:
				MetaComponent component = form.findComponentByTable(table.getKey());
				// A list-mode table with no bound component is skipped, and the loop moves to the
				// next table.
				if (component == null) {
					break;
				}
				// page load type 2 means the component loads its rows page by page
				switch (component.getControlType()) {
				// list view
				case 216:
					MetaListView listView = (MetaListView) component;
					if (listView.getPageLoadType() == 2) {
						return true;
					}
					break;
				// grid
				case 217:
					MetaGrid grid = (MetaGrid) component;
					if (grid.getPageLoadType() == 2) {
						return true;
					}
					break;
				// edit view
				case 305:
					MetaEditView editView = (MetaEditView) component;
					// The edit view returns a boxed value here, so intValue requires it to be
					// non-null.
					if (editView.getPageLoadType().intValue() == 2) {
						return true;
					}
					break;
				}
				// This break leaves only the outer switch, so the loop continues with the next
				// table; tables in other modes match no case and are passed over.
				break;
			}
		}
		return false;
	}
}
