/*
 * Registers an upload task for one attachment before any of its bytes are sent. dealArguments
 * copies the request into fields. doCmd then asks the chosen attachment provider for a storage
 * path and calls the provider's delete on that path. It inserts a task row through AttachmentTable
 * and tries AttachmentTable.uploadAttachmentFlash on the new row's OID with the file's MD5 and
 * size. The row is returned, marked flashcompleted when that check succeeds. newInstance returns a
 * blank object, so request values live only in the instance that dealArguments filled.
 */
package com.vellelia.yes.mid.web.cmd.attachment.large;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.cmd.attachment.large.table.AttachmentTable;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

/**
 * AddUploadTask
 *
 */
public class AddAttachmentUploadTaskCmd extends DefaultServiceCmd {

    /**
     * formKey and tableKey select the attachment metadata table through
     * AttachmentUtil.getAttachMetaTable; provider is the name handed to
     * AttachmentUtil.newProvider.
     */
    private String formKey = "";
    private String tableKey = "";
    private String provider = "";

    /**
     * SOID feeds both the provider's path building and the row insert, while POID goes only into
     * the insert; both stay -1 if never set.
     */
    private long SOID = -1;
    private long POID = -1;

    private long operatorID = -1;

    private String path = "";

    /**
     * Passed to the provider's getUploadPath together with the file name, form and SOID.
     */
    private String seriesPath = "";

    private boolean quickSave = false;

    private String client = "";

    /**
     * fileMD5 and fileSize are used for the flash check, and fileSize is also written into the
     * inserted row.
     */
    private String fileMD5 = "";

    private long fileSize = 0;

    /**
     * Only the file name of this object is read in doCmd, so it must be non-null by then.
     */
    private FileData fileData = null;

    public AddAttachmentUploadTaskCmd() {
        super();
    }

    /**
     * Fills the same fields that dealArguments reads from a request; note pOID sits after
     * seriesPath in the parameter list, not beside SOID.
     */
    public AddAttachmentUploadTaskCmd(FileData fileData, String formKey, String tableKey, long SOID, long operatorID, String path, String seriesPath, long pOID,
                                      boolean quickSave, String provider, String fileMD5, String client, long fileSize) {
        super();
        this.fileData = fileData;
        this.formKey = formKey;
        this.tableKey = tableKey;
        this.SOID = SOID;
        this.operatorID = operatorID;
        this.path = path;
        this.seriesPath = seriesPath;
        this.POID = pOID;
        this.quickSave = quickSave;
        this.provider = provider;
        this.client = client;
        this.fileMD5 = fileMD5;
        this.fileSize = fileSize;
    }

    /**
     * Only the first element of fileDatas is kept; an absent or empty list leaves fileData null.
     */
    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> requestArguments) throws Throwable {
        @SuppressWarnings("unchecked")
        List<FileData> fileDatas = (List<FileData>) requestArguments.get("fileDatas");
        fileData = fileDatas != null && fileDatas.size() > 0 ? fileDatas.get(0) : null;
        path = TypeConvertor.toString(requestArguments.get("path"));
        seriesPath = TypeConvertor.toString(requestArguments.get("seriesPath"));
        formKey = TypeConvertor.toString(requestArguments.get("formKey"));
        tableKey = TypeConvertor.toString(requestArguments.get("tableKey"));
        // An empty tableKey falls back to USER_Attachment, the same default the sibling commands
        // use.
        tableKey = tableKey.isEmpty() ? "USER_Attachment" : tableKey;
        provider = TypeConvertor.toString(requestArguments.get("provider"));
        // soid and operatorID go through Long.parseLong on toString, so a missing key throws
        // NullPointerException and text such as "abc" throws NumberFormatException; poid and
        // fileSize use TypeConvertor instead.
        SOID = Long.parseLong(requestArguments.get("soid").toString());
        operatorID = Long.parseLong(requestArguments.get("operatorID").toString());
        quickSave = TypeConvertor.toBoolean(requestArguments.get("quickSave"));
        POID = TypeConvertor.toLong(requestArguments.get("poid"));
        client = TypeConvertor.toString(requestArguments.get("client"));
        fileMD5 = TypeConvertor.toString(requestArguments.get("fileMD5"));
        fileSize = TypeConvertor.toLong(requestArguments.get("fileSize"));
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        MetaTable attachmetatable = AttachmentUtil.getAttachMetaTable(context.getVE().getMetaFactory(), formKey, tableKey);

        IAttachmentProvider prvi = AttachmentUtil.newProvider(provider, context.getVE());
        // The storage path is derived by the provider from file name, form, SOID and seriesPath,
        // and is both the delete target and the path stored in the row.
        String newPath = prvi.getUploadPath(context, fileData.getFileName(), formKey, SOID, seriesPath);

        // Create service path and upload task
        prvi.delete(context, formKey, newPath);
        // An empty path aborts with UPLOAD_ATTACHMENT_FAILED, whose message is formatted with the
        // file name.
        if (newPath.isEmpty()) {
            throw new MidCoreException(MidCoreException.UPLOAD_ATTACHMENT_FAILED, MidCoreException.formatMessage(null, MidCoreException.UPLOAD_ATTACHMENT_FAILED,
                    new Object[]{fileData.getFileName()}));
        }

        // insert upload task
        AttachmentTable attach = new AttachmentTable(attachmetatable);
        DataTable tasksData = attach.insertData(context, SOID, POID, fileData.getFileName(), newPath, operatorID, client, "", "", "", fileSize, 0, quickSave);
        // A null table means no task row came back, so the command returns null and skips the
        // flash check.
        if (tasksData == null) {
            return null;
        }

        // flash completed
        if (attach.uploadAttachmentFlash(context, tasksData.getLong("OID"), fileMD5, fileSize)) {
            // Only the returned row is changed here; the stored status is whatever insertData and
            // uploadAttachmentFlash wrote.
            tasksData.setString("UploadStatus", "flashcompleted");
        }

        return tasksData;
    }

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new AddAttachmentUploadTaskCmd();
    }

    @Override
    public String getCmd() {
        return "AddUploadTask";
    }

    @Override
    public boolean getNeedServiceRight() {
        return true;
    }

}
