/*
 * Streams a byte range of a stored attachment straight into the OutputStream given as parameter
 * "out", always returning null. The attachment row is found by OID in the table named by formKey
 * and tableKey, and its Path column is resolved under the solution path. checkSecurity runs the
 * base check only when the form is unknown or requires authentication. Writing begins at startPos
 * and stops once the running position reaches endPos.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.attachment.large.table.AttachmentTable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class DownloadLargeFileService extends GeneralService<DefaultContext> {
    private static int BUFFER_SIZE = 1024;

    @Override
    public String getServiceName() {
        return "DownloadLargeFile";
    }

    @Override
    public void dealWithEnv(DefaultContext context, String op, IServiceEnvData envData) throws Throwable {

    }

    @Override
    public void checkSecurity(DefaultContext context, String opGroup, StringHashMap<Object> parasMap) throws Throwable {
        MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(TypeConvertor.toString(parasMap.get("formKey")));
        // Forms that do not require authentication skip the base security check.
        if (metaForm == null || metaForm.isAuthenticate()) {
            super.checkSecurity(context, opGroup, parasMap);
        }
    }

    @Override
    public Object process(DefaultContext context, String op, StringHashMap<Object> parasMap) throws Throwable {
        long oid = TypeConvertor.toLong(parasMap.get("OID"));
        String formKey = TypeConvertor.toString(parasMap.get("formKey"));
        String attTableKey = TypeConvertor.toString(parasMap.get("tableKey"));
        long bgPos = TypeConvertor.toLong(parasMap.get("startPos"));
        long endPos = TypeConvertor.toLong(parasMap.get("endPos"));
        // The caller supplies and owns the stream; without one nothing is read or written.
        OutputStream out = (OutputStream)parasMap.get("out");
        if(out == null){
            return null;
        }
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        MetaTable attTable = AttachmentUtil.getAttachMetaTable(metaFactory, formKey, attTableKey);
        DataTable attDt = new AttachmentTable(attTable).queryOneFileData(context, oid);
        // No attachment row for this OID means nothing is written.
        if(attDt.size() == 0){
            return null;
        }
        String path = attDt.getString("Path");
        path = metaFactory.getSolutionPath() + File.separator + path;
        File f = new File(path);
        if(!f.exists() || !f.isFile()){
            return null;
        }
        RandomAccessFile raf = null;
        try {
        	raf = new RandomAccessFile(f,"r");
            if(bgPos > 0){
            	raf.seek(bgPos);
            }
            byte[] buffer = new byte[BUFFER_SIZE];
            int length = 0;
            // The loop tracks the position in bgPos and trims each write to endPos, which is
            // exclusive: with startPos 1000 and endPos 3000 it writes 1024 then 976 bytes, bgPos
            // reaches 3048, and the next pass breaks. When endPos is not above startPos, one
            // buffer is read but nothing is written.
            while ((length = raf.read(buffer)) != -1) {
                if(bgPos >= endPos){
                    break;
                }
                out.write(buffer, 0, (int) Math.min(length, endPos - bgPos));
                bgPos = bgPos + length;
            }
        } finally {
            if (raf != null) {
            	raf.close();
            }
        }
        // Only the file is closed here; out stays open for the caller.
        return null;
    }

    @Override
    protected Object[][] getCmdImplTable() {
        return null;
    }

    @Override
    protected IServiceCmd<DefaultContext> getDefaultImpl() {
        return null;
    }

    @Override
    public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
        return null;
    }

    @Override
    public IServiceProvider<DefaultContext> newInstance() {
        return new DownloadLargeFileService();
    }
}
