/*
 * Tells a client whether one chunk of a chunked upload is still needed. doCmd first asks
 * AttachmentTable.uploadAttachmentFlash whether the file, given by OID, MD5 and total size, can be
 * completed without sending data. If so, the JSON reply holds only flashsuccess true. Otherwise it
 * looks for <chunk>.part inside a directory named by the MD5 under AttachmentTable's temp path,
 * the same layout UploadLargeAttachmentCmd writes, and adds existblock.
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

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * CheckUploadFileBlock
 *
 */
public class CheckAttachmentBlockCmd extends DefaultServiceCmd {
    private String formKey = "";
    private String tableKey = "";

    /**
     * Filled from the request key fileOID, not oid.
     */
    private long oid = -1;

    /**
     * Filled from the request key total, the size of the whole file.
     */
    private long fileSize;

    private String fileMD5 = "";

    /**
     * Chunk index whose part file is looked up; -1 until set.
     */
    private int chunk = -1;

    public CheckAttachmentBlockCmd() {
        super();
    }

    public CheckAttachmentBlockCmd(String formKey, String tableKey, long oid, String fileMD5,long fileSize, int chunk) {
        super();
        this.formKey = formKey;
        this.tableKey = tableKey;
        this.oid = oid;
        this.fileMD5 = fileMD5;
        this.fileSize = fileSize;
        this.chunk = chunk;
    }

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> requestArguments) throws Throwable {
        this.formKey = TypeConvertor.toString(requestArguments.get("formKey"));
        this.tableKey = TypeConvertor.toString(requestArguments.get("tableKey"));
        this.tableKey = this.tableKey.isEmpty() ? "USER_Attachment" : this.tableKey;
        this.fileMD5 = TypeConvertor.toString(requestArguments.get("fileMD5"));
        this.oid = TypeConvertor.toLong(requestArguments.get("fileOID"));
        this.fileSize = TypeConvertor.toLong(requestArguments.get("total"));
        this.chunk = TypeConvertor.toInteger(requestArguments.get("chunk"));
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        MetaTable attachmetatable = AttachmentUtil.getAttachMetaTable(context.getVE().getMetaFactory(), formKey, tableKey);
        JSONObject json = new JSONObject();

        AttachmentTable attach = new AttachmentTable(attachmetatable);
        // When this is true the temp directory is never touched, so existblock is absent from the
        // reply.
        if( attach.uploadAttachmentFlash(context, oid, fileMD5, fileSize)) {
            json.put("flashsuccess",true);
        }
        else {
            json.put("flashsuccess",false);

            String tempFilePath = AttachmentTable.getTempFilePath();
            File chunkDir = getChunkDir(tempFilePath, fileMD5);

            // No directory means no chunk of this MD5 has been stored, so existblock is false
            // without checking any file.
            if(!chunkDir.exists()){
                json.put("existblock",false);
            }
            else {
                // Part files are named by index, so chunk 3 maps to 3.part.
                File chunkFile = new File(chunkDir, this.chunk + ".part");
                if(!chunkFile.exists()){
                    json.put("existblock",false);
                }else {
                    json.put("existblock",true);
                }
            }
        }
        return json;
    }

    /**
     * Builds tempFilePath/fileMD5 and compares the canonical parent of that path with the
     * canonical temp directory, throwing IllegalArgumentException unless they are equal. For
     * example, "../x" or "a/b" resolve to another parent and are rejected, while a plain hex
     * digest passes. The non-canonical File is returned.
     */
    private static File getChunkDir(String tempFilePath, String fileMD5) throws IOException {
        File baseDir = new File(tempFilePath + File.separator).getCanonicalFile();
        File chunkDir = new File(tempFilePath + File.separator + fileMD5);
        File parent = chunkDir.getCanonicalFile().getParentFile();
        if (parent == null || !parent.equals(baseDir)) {
            throw new IllegalArgumentException("Invalid file MD5: " + fileMD5);
        }
        return chunkDir;
    }

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new CheckAttachmentBlockCmd();
    }

    @Override
    public String getCmd() {
        return "CheckUploadFileBlock";
    }

    @Override
    public boolean getNeedServiceRight() {
        return true;
    }

}
