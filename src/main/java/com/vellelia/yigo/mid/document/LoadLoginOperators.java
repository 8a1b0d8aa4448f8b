/*
 * Builds a fresh document from a form's data object and fills its first table with one row per
 * login session held by the session providers. load chooses which provider modes to read, loadUser
 * appends the rows, and the row count is then stored in the document under "AMOUNT".
 */
package com.vellelia.yigo.mid.document;

import com.vellelia.yes.mid.session.ISessionInfo;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.struct.document.TotalRowCountUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.Iterator;
import java.util.List;

public class LoadLoginOperators {
    private String formKey = "";

    private int mode = -1;

    public LoadLoginOperators(String formKey, int mode) {
        this.formKey = formKey;
        this.mode = mode;
    }

    public Object load(DefaultContext context) throws Throwable {
        MetaDataObject metaObj = context.getVE().getMetaFactory().getMetaForm(this.formKey).getDataSource()
                .getDataObject();
        // The first table of the data object receives every row, so it must have the ClientID,
        // Mode, OperatorID, IP, LoginTime, LastActiveTime and ClusterID columns.
        MetaTable primaryMetaTable = metaObj.getTableCollection().get(0);
        Document doc = DocumentUtil.newDocument(metaObj);
        DataTable headDataTable = doc.get(primaryMetaTable.getKey());

        // No mode given: collect sessions of both provider modes 1 and 2
        if (this.mode == -1) {
            loadUser(headDataTable, 1);
            loadUser(headDataTable, 2);
        } else {
            loadUser(headDataTable, this.mode);
        }
        // With mode -1, for example, three listed sessions in provider 1 and two in provider 2
        // give a count of 5.
        TotalRowCountUtil.setRowCount(doc,"AMOUNT", headDataTable.size());

        return doc;
    }

    private void loadUser(DataTable dataTable, int mode) {
        ISessionInfoMap infoMap = SessionInfoProviderHolder.getProvider(mode).getSessionInfoMap();
        // A provider whose key list is null or empty adds no rows.
        List list = infoMap.getKeys();
        if ((list == null) || (list.isEmpty())) {
            return;
        }
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            Object obj = iterator.next();
            // Keys are cast to String for the lookup, and a key with no session info is skipped.
            ISessionInfo info = infoMap.get((String) obj);
            // Sessions of type 2 are not listed
            if ((info == null) || (info.getType() == 2)) {
                continue;
            }
            // append adds a new row, and the setObject calls below fill it.
            dataTable.append();
            dataTable.setObject("ClientID", info.getClientID());
            // The primitive mode is boxed to Integer, and the operator and cluster ids to Long.
            dataTable.setObject("Mode", Integer.valueOf(info.getMode()));
            dataTable.setObject("OperatorID", Long.valueOf(info.getOperatorID()));
            dataTable.setObject("IP", info.getIP());
            dataTable.setObject("LoginTime", info.getLoginTime());
            dataTable.setObject("LastActiveTime", info.getLastActiveTime());
            dataTable.setObject("ClusterID", Long.valueOf(info.getClusterID()));
        }
    }
}
