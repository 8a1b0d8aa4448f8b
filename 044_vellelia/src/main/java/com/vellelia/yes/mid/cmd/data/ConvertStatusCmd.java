/*
 * Sets the Status column on the first row of a document's main table and saves the document. The
 * document and the target status come from the constructor or from dealArguments, which rebuilds
 * the document from JSON against the named data object's metadata. doCmd turns the status into an
 * integer, either by looking up a status key in the data object's status collection or by using a
 * number directly. It then writes that integer and returns what SaveData.save returns.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import org.json.JSONObject;

public class ConvertStatusCmd extends DefaultServiceCmd {
    private String dataObjectKey = "";
    private Document document = null;
    /**
     * Holds either a String status key or an Integer value; doCmd picks its branch by the runtime
     * type.
     */
    private Object status = -1;

    public ConvertStatusCmd(String dataObjectKey, Document document, Object status) {
        this.dataObjectKey = dataObjectKey;
        this.document = document;
        this.status = status;
    }

    public ConvertStatusCmd() {
    }

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> datas) throws Throwable {
        this.dataObjectKey = (String)datas.get("objectKey");
        MetaDataObject meta = context.getVE().getMetaFactory().getDataObject(this.dataObjectKey);
        JSONObject json = new JSONObject(TypeConvertor.toString(datas.get("document")));
        this.document = new Document(meta, -1L);
        this.document.fromJSON(json);
        // When isKey is "true" (case-insensitive, per Boolean.parseBoolean), status is kept as a
        // key. Any other value, null included, means status must parse as a decimal integer, e.g.
        // "2" becomes 2.
        if (Boolean.parseBoolean((String)datas.get("isKey"))) {
            this.status = datas.get("status");
        } else {
            this.status = Integer.parseInt((String)datas.get("status"));
        }

    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        MetaDataObject meta = this.document.getMetaDataObject();
        MetaTable table = meta.getMainTableNotNull();
        DataTable dataTable = this.document.get(table.getKey());
        // Only the first row of the main table is changed. If that table is empty no status is
        // set, but the document is still saved.
        if (dataTable.first()) {
            int stat;
            if (this.status instanceof String) {
                MetaStatus status = (MetaStatus)MetaUtil.getStatusCollection(context.getVE().getMetaFactory(), meta).get((String)this.status);
                stat = status.getValue();
            } else {
                stat = ((Integer)this.status).intValue();
            }

            dataTable.setInt("Status", stat);
        }

        return (new SaveData(meta, (String)null, this.document)).save(context);
    }

    public IServiceCmd<DefaultContext> newInstance() {
        return new ConvertStatusCmd();
    }

    public String getCmd() {
        return "ConvertStatus";
    }
}
