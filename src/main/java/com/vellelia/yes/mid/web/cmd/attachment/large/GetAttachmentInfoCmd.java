/*
 * Fetches the stored data of one attachment record. The metadata table is resolved from formKey
 * and tableKey and wrapped in AttachmentTable, then queryOneFileData is called with the OID from
 * the request's oid key. Whatever that call returns is the command's result.
 */
package com.vellelia.yes.mid.web.cmd.attachment.large;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.cmd.attachment.large.table.AttachmentTable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

/**
 * GetAttachmentInfo
 *
 */
public class GetAttachmentInfoCmd extends DefaultServiceCmd {
    private String formKey = "";
    private String tableKey = "";
    /**
     * Record identifier passed to queryOneFileData; -1 until set by a constructor or
     * dealArguments.
     */
    private long OID = -1;

    public GetAttachmentInfoCmd() {
        super();
    }

    public GetAttachmentInfoCmd(String formKey, String tableKey, long oid) {
        super();
        this.formKey = formKey;
        this.tableKey = tableKey;
        this.OID = oid;
    }

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> sourceJSON) throws Throwable {
        this.formKey = TypeConvertor.toString(sourceJSON.get("formKey"));
        this.tableKey = TypeConvertor.toString(sourceJSON.get("tableKey"));
        // An empty tableKey falls back to USER_Attachment.
        this.tableKey = this.tableKey.isEmpty() ? "USER_Attachment" : this.tableKey;
        // Read through TypeConvertor.toLong, so the oid key may arrive as a number or as text.
        this.OID = TypeConvertor.toLong(sourceJSON.get("oid"));
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        MetaTable attachmetatable = AttachmentUtil.getAttachMetaTable(context.getVE().getMetaFactory(), formKey, tableKey);
        AttachmentTable attach = new AttachmentTable(attachmetatable);

        // Each call builds a new AttachmentTable from the metadata, so nothing is cached between
        // requests.
        return attach.queryOneFileData(context,OID);
    }

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new GetAttachmentInfoCmd();
    }

    @Override
    public String getCmd() {
        return "GetAttachmentInfo";
    }

    @Override
    public boolean getNeedServiceRight() {
        return true;
    }

}
