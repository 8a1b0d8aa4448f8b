/*
 * "AttachmentPreview" service command: it reads a file OID, table name and optional path, and
 * returns the JSON built by AttachmentPreviewUtils.
 */
package com.vellelia.yes.mid.cmd.attachmentPreview;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AttachmentPreviewCmd extends RichDocumentDefaultCmd {
    public static String CMD = "AttachmentPreview";
    /**
     * These defaults apply only until dealArguments overwrites every field from the arguments.
     */
    private Long fileOid = 0L;
    private String tableName = "";
    private String filePath = "";

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
        this.fileOid = TypeConvertor.toLong(args.get("fileoid"));
        this.tableName = TypeConvertor.toString(args.get("tablename"));
        this.filePath = TypeConvertor.toString(args.get("path"));
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        // A non-zero OID and a non-blank table name are required even when a path is given,
        // because this check never looks at filePath.
        if (fileOid.compareTo(0L) != 0 && !ERPStringUtil.isBlankOrNull(tableName)) {
            return new AttachmentPreviewUtils().doAttachmentPreview(context, fileOid, tableName,filePath);
        } else {
            throw new Exception("附件预览参数检查错误，请检查附件名与地址");
        }
    }

    @Override
    public String getCmd() {
        return CMD;
    }

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new AttachmentPreviewCmd();
    }
}
