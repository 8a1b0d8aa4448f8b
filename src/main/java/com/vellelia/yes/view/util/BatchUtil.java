/*
 * Collects OID values of selected rows from a form's document. The two-argument method checks the
 * form type, picks the list view bound to the main table key (or the first list view), and passes
 * its table key with field "OID" to the four-argument method. That method reads the shadow table,
 * else the rows marked in SelectField, else all rows when isAll is set.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.listview.IListView;

import java.util.ArrayList;
import java.util.List;

public class BatchUtil{
	public static List<Long> getSelectOIDs(IForm form, boolean isAll){
		MetaForm metaForm = form.getMetaForm();
		if(metaForm.getFormType()!=3){
			throw new ViewException(80, ViewException.formatMessage(form, 80, new Object[]{"getSelectOIDs(IForm form)"}));
		}
		
		String key = "";
		MetaDataSource dataSource = metaForm.getDataSource();
		if(dataSource!=null){
			MetaDataObject obj = dataSource.getDataObject();
			if(obj != null) 
				key = obj.getMainTableKey();
		}
		
		IListView lv = null;
		// With no data source or data object the key stays empty, so the first list view is used
		// instead.
		if(!key.isEmpty()){
			lv = form.getLookup().getListView(key);
		}
		else{
			lv = form.getLookup().getListView(0);
		}
		
		// Cleared so that an empty table key is passed on when no list view is found.
		key = "";
		if(lv!=null){
			MetaListView lv_meta = (MetaListView)lv.getMetaObject();
			key = lv_meta.getTableKey();
		}
		
		return getSelectOIDs(form,key,"OID",isAll);
	}
	
	public static List<Long> getSelectOIDs(IForm form,String primaryTableKey,String OIDFieldKey, boolean isAll){
		List<Long> oids = new ArrayList<Long>();
		
		Document doc = form.getDocument();
		DataTable dt = doc.get(primaryTableKey);
		DataTable st = doc.getShadowTable(primaryTableKey);
		// A shadow table wins outright: all its rows are returned and isAll is ignored.
		if(st!=null){
			st.beforeFirst();
			while(st.next()){
				oids.add(st.getLong(OIDFieldKey));
			}
		}
		else if(dt.getMetaData().constains("SelectField")){
			dt.beforeFirst();
			while(dt.next()){
				boolean isSel = TypeConvertor.toBoolean(dt.getObject("SelectField"));
				if(isSel==true){
					oids.add(dt.getLong(OIDFieldKey));
				}
			}
		}
		else if(isAll){
			dt.beforeFirst();
			while(dt.next()){
				oids.add(dt.getLong(OIDFieldKey));
			}
		}
		
		return oids;
	}
}
