/*
 * Loads a form's document by form key and object id, and decides whether a form is paginated. The
 * key-based check gets the meta factory from the context's VE. It then looks up the form and the
 * table collection of its data object. It passes that collection's iterator to the form-based
 * check. That check returns true at the first matching table, or false once the iterator is
 * exhausted, including when it is empty.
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

    /**
     * The second argument to load is passed as null, so only the form key and oid given here shape
     * the load.
     */
    public static Document loadDocument(String formKey, long oid, DefaultContext context) throws Throwable {
        return new LoadFormData(formKey, oid).load(context, null);
    }
    
    public static boolean isPaginationForm(String formKey, DefaultContext context) throws Throwable{
        IMetaFactory mf = context.getVE().getMetaFactory();
        MetaForm form = mf.getMetaForm(formKey);
        return isPaginationForm(form, MetaUtil.getDataObject(mf, form).getTableCollection().iterator());
    }
    
    /**
     * Consumes the iterator as it goes, so the caller cannot reuse it afterwards.
     */
    public static boolean isPaginationForm(MetaForm form, Iterator<MetaTable> iter) throws Throwable{
        while(iter.hasNext()){
            MetaTable metaTable = iter.next();
            // only table mode 1 is checked; a bound list view (216), grid (217) or edit view (305)
            // with page load type 2 makes the form paginated
            switch(metaTable.getTableMode()){
                case 1:
                    // A null result means no component is bound to this table, and the loop moves
                    // on to the next table.
                    MetaComponent metaComp = form.findComponentByTable(metaTable.getKey());
                    if(metaComp != null){
                        switch(metaComp.getControlType()){
                            case 216:
                                // The cast assumes control type 216 always belongs to a
                                // MetaListView, as 217 does to MetaGrid and 305 to MetaEditView.
                                if(((MetaListView)metaComp).getPageLoadType() == 2){
                                    return true;
                                }
                                break;
                            case 217:
                                if(((MetaGrid)metaComp).getPageLoadType() == 2){
                                    return true;
                                }
                                break;
                            case 305:
                                if(((MetaEditView)metaComp).getPageLoadType() == 2){
                                    return true;
                                }
                                break;
                        }
                    }
                    // Leaves the switch without returning, so a table whose component did not
                    // qualify lets the loop continue.
                    break;
            }
        }
        return false;
    }

}
