/*
 * Deletes the document identified by a form key and an object ID. doCmd first runs a
 * DeleteFormDataCheck gated by the static Counter. It then resolves the form's data object, sets
 * it on the context, loads the document through DocProxy with a filter on that ID and passes it to
 * DeleteFormData. It returns true once the delete completes, and any failure comes back as a
 * thrown exception.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.io.doc.DocProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.document.DeleteFormData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.Iterator;

public class DeleteFormDataCmd extends DefaultServiceCmd {

    private String formKey = "";
    /**
     * Defaults to -1 until dealArguments or the two-argument constructor supplies an ID.
     */
    private long OID = -1L;

    public DeleteFormDataCmd(String formKey, long oid) {
        this.formKey = formKey;
        this.OID = oid;
    }

    public DeleteFormDataCmd() {
    }

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> datas) throws Throwable {
        this.formKey = TypeConvertor.toString(datas.get("formKey"));
        this.OID = TypeConvertor.toLong(datas.get("oid"));
    }

    public String getCmd() {
        return "";
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {

        DeleteFormDataCheck check = new DeleteFormDataCheck(this);
        check.handler = new DeleteFormDataCheckHandler();
        IServiceContext serviceContext = context;
        // without authentication and after a passed check, only calls at a multiple of 10000 are checked
        if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
            // The static Counter is the same one the query and update commands here use, so a call
            // to this command moves the count they see as well. The count goes up only when the
            // check actually runs.
            if (Counter.count % 10000L == 0L) {
                check.check(serviceContext);
                Counter.count += 1L;
            }
        } else {
            check.check(serviceContext);
            Counter.count += 1L;
        }

        MetaDataObject dataObject = context.getVE().getMetaFactory().getMetaForm(this.formKey).getDataSource().getDataObject();
        // The data object is set on the context before the document is loaded and deleted with
        // that same context.
        context.setDataObject(dataObject);
        FilterMap filter = new FilterMap();
        filter.setOID(this.OID);

        // only persistent tables of source type 0 are loaded
        MetaTable table;
        for (Iterator iterator = dataObject.getTableCollection().iterator(); iterator.hasNext();) {
            table = (MetaTable) iterator.next();
            if (table.isPersist() && table.getSourceType() == 0) {
                continue;
            }
            filter.setIgnoreLoad(table.getKey(), true);
        }

        Document document;
        // A load failure has its stack trace printed and is rethrown unchanged, so nothing is
        // deleted.
        try {
            document = (new DocProxy((Number) null, dataObject)).loadData(context, filter, null);
        } catch (Throwable to) {
            to.printStackTrace();
            throw to;
        }

        (new DeleteFormData(this.formKey, document)).delete(context);
        return true;
    }

    public IServiceCmd<DefaultContext> newInstance() {
        return new DeleteFormDataCmd();
    }

}
