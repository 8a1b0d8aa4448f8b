/*
 * Serves image downloads. It takes the stream that the parent process returns, reads all of it
 * into memory and wraps the bytes in a FileData marked as an image and named after the "path"
 * parameter. checkSecurity decides whether the parent's security check runs: it is skipped only
 * when a non-empty formKey names a form whose metadata does not require authentication.
 * getDefaultImpl supplies DownloadImageCmd, while the command table and the prototype lookup both
 * return null.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.imge.DownloadImageCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class DownloadImageService extends GeneralService<DefaultContext> {

    public DownloadImageService() {
        
    }
    
    @Override
    public String getServiceName() {
        return "DownloadImage";
    }

    @Override
    public void dealWithEnv(DefaultContext context, String op, IServiceEnvData envData) throws Throwable {}

    @Override
    public void checkSecurity(DefaultContext context, String opGroup, StringHashMap<Object> parasMap) throws Throwable {
        String formKey = (String) parasMap.get("formKey");
        // A missing or empty formKey goes to the full check, so only a named form can skip it.
        if(formKey != null && !formKey.isEmpty()) {
            IMetaFactory FM = context.getVE().getMetaFactory();
            if(FM.getMetaForm(formKey).isAuthenticate()) {
                super.checkSecurity(context, opGroup, parasMap);
            }
        } else {
            super.checkSecurity(context, opGroup, parasMap);
        }
    }

    @Override
    public Object process(DefaultContext context, String op, StringHashMap<Object> parasMap) throws Throwable {
        FileData fileData = null;
        InputStream in = null;
        ByteArrayOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            String path = TypeConvertor.toString(parasMap.get("path"));

            in = (InputStream) super.process(context, op, parasMap);
            if (in == null) {
                // A null stream is reported as a missing file, with the requested path in the
                // message.
                throw new MidCoreException(MidCoreException.FILE_NOT_EXISTS, MidCoreException.formatMessage(null, MidCoreException.FILE_NOT_EXISTS, new Object[]{path}));
            }

            bos = new ByteArrayOutputStream();
            bis = new BufferedInputStream(in);

            int nlen = -1;
            // Reads in 64 KiB chunks. nlen holds the number of bytes each read filled, and -1 ends
            // the loop.
            int bsize = 65536;
            byte[] byt = new byte[bsize];

            while (-1 != (nlen = bis.read(byt, 0, bsize))) {
                bos.write(byt, 0, nlen);
            }

            fileData = new FileData();
            fileData.setData(bos.toByteArray());
            // The file name is the raw path parameter, not just its last segment.
            fileData.setFileName(path);
            fileData.setIsImage(true);
        } finally {
            if (in != null) {
                in.close();
            }
            if (bos != null) {
                bos.close();
            }
            if (bis != null) {
                bis.close();
            }
        }
        return fileData;
    }

    @Override
    public IServiceProvider<DefaultContext> newInstance() {
        return new DownloadImageService();
    }

    @Override
    public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
        return null;
    }

    @Override
    protected Object[][] getCmdImplTable() {
        return null;
    }

    @Override
    protected IServiceCmd<DefaultContext> getDefaultImpl() {
        return (IServiceCmd) new DownloadImageCmd();
    }
}
