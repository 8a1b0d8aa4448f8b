/*
 * Service command that lists the attachments of one source record. It uses the form-bound
 * attachment table when a table key is given and otherwise a fixed default table. It then runs a
 * query joined with the operator table and returns the rows as JSON. dealArguments fills in the
 * form key, the table key and the source OID.
 */
package com.vellelia.yes.mid.mobile.web.cmd.attachment;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

public class LoadAllAttachmentCmd extends DefaultServiceCmd {
	
    private String formKey = "";
    private String tableKey = "";
    private long SOID = -1;
    
    public LoadAllAttachmentCmd(){
    }
    
    public LoadAllAttachmentCmd(String formKey, String tableKey, long SOID) {
        this.formKey = formKey;
        this.tableKey = tableKey;
        this.SOID = SOID;
    }

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
        this.formKey = arguments.get("formKey").toString();
        this.tableKey = arguments.get("tableKey").toString();
        // The oid argument must arrive as a String that holds a long, or the cast or the parse
        // fails; a missing formKey or tableKey fails on toString.
        this.SOID = Long.parseLong((String) arguments.get("oid"));
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        String DBTableKey = "USER_Attachment";
        if (tableKey != null && !tableKey.isEmpty()) {
            IMetaFactory metaFactory = context.getVE().getMetaFactory();
            MetaTable metaTable = MetaUtil.getBindingMetaTable(metaFactory, metaFactory.getMetaForm(formKey), tableKey);
            // If the key does not resolve to a table, the default table is kept.
            if (metaTable != null) {
                DBTableKey = metaTable.getBindingDBTableName();
            }
        }
		
		// The inner join keeps only attachments whose uploading operator exists, and it returns
		// the two NAME columns as NAME and UPLOADNAME.
		String sql = "SELECT UPLOADTIME, PATH, a.NAME NAME, b.NAME UPLOADNAME, a.OID OID FROM " + DBTableKey + " a, SYS_Operator b WHERE a.SOID=" + SOID + " AND a.UPLOADOPERATOR = b.OID";
		IDBManager dbManager = context.getDBManager();
		return dbManager.execPrepareQuery(sql).toJSON();
    }

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new LoadAllAttachmentCmd();
    }

    @Override
    public String getCmd() {
        return "LoadAllAttachment";
    }

}
