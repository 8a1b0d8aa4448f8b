/*
 * Exposes AttachmentTable.uploadAttachmentFlash as a command of its own. Given an attachment OID,
 * file MD5 and size, it returns that method's boolean as the response. The same call is made by
 * AddAttachmentUploadTaskCmd after inserting a task, and by CheckAttachmentBlockCmd before it
 * looks at chunk files.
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

/*
   * UploadFileFlash
 * */
public class UploadFileFlashCmd extends DefaultServiceCmd {
    private String fileMD5 = "";
    private long oid = -1;
    /**
     * formKey and tableKey start as null, unlike the sibling commands, and are only filled by a
     * constructor or dealArguments.
     */
    private String formKey;
    private String tableKey;
    /**
     * Read from the request key fileSize, the whole file's size, and passed to the flash check
     * with the MD5.
     */
    private long fileSize = 0;

    public UploadFileFlashCmd() {
        super();
    }

    public UploadFileFlashCmd(String formKey,String tableKey,long oid, String fileMD5,long fileSize) {
        super();
        this.oid = oid;
        this.fileMD5 = fileMD5;
        this.formKey = formKey;
        this.tableKey = tableKey;
        this.fileSize = fileSize;
    }

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> requestArguments) throws Throwable {
        this.oid = TypeConvertor.toLong(requestArguments.get("oid"));
        this.fileMD5 = TypeConvertor.toString(requestArguments.get("fileMD5"));
        this.formKey = TypeConvertor.toString(requestArguments.get("formKey"));
        this.tableKey = TypeConvertor.toString(requestArguments.get("tableKey"));
        // An empty tableKey falls back to USER_Attachment.
        this.tableKey = this.tableKey.isEmpty() ? "USER_Attachment" : this.tableKey;
        this.fileSize = TypeConvertor.toLong(requestArguments.get("fileSize"));
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        MetaTable attachmetatable = AttachmentUtil.getAttachMetaTable(context.getVE().getMetaFactory() ,formKey,tableKey);
        AttachmentTable attach = new AttachmentTable(attachmetatable);
        // The boolean result is boxed and returned directly as the command's response.
        return attach.uploadAttachmentFlash(context, oid, fileMD5 ,fileSize);
    }

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new UploadFileFlashCmd();
    }

    @Override
    public String getCmd() {
        return "UploadFileFlash";
    }

    @Override
    public boolean getNeedServiceRight() {
        return true;
    }

}
