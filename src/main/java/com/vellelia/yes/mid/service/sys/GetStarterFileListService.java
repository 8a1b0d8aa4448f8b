/*
 * Lists the jar files in the web application's smartclient directory, each with the MD5 digest of
 * its content. process builds a JSON object that maps each file name to its hex MD5. If the path
 * is missing or is not a directory, the object is empty and an info message is logged.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

public class GetStarterFileListService implements IServiceProvider<NullContext> {

    @Override
    public String getServiceName() {
        return "GetStarterFileList";
    }

    @Override
    public IServiceProvider<NullContext> newInstance() {
        return new GetStarterFileListService();
    }

    @Override
    public IServiceContext newServiceContext(IMidVEFactory factory) throws Throwable {
        return new NullContext(factory.createVE());
    }

    @Override
    public void dealWithEnv(NullContext context, String cmd, IServiceEnvData envData) throws Throwable {

    }

    @Override
    public void checkSecurity(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {

    }

    @Override
    public Object process(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {

        JSONObject v = new JSONObject();

        // The folder name is appended to getWebappPath with no separator added, so that path has
        // to end in one already for the lookup to reach the smartclient folder.
        File file = new File(SvrInfo.getWebappPath() + "smartclient");
        String md5;
        InputStream fis = null;

        if (file.exists() && file.isDirectory()) {
            JarFileFilter filter = new JarFileFilter();
            // JarFileFilter keeps only names ending in .jar, so any file or subfolder without that
            // suffix is left out.
            File[] jarFiles = file.listFiles(filter);
            for (int i = 0; i < jarFiles.length; i++) {
                File jarFile = jarFiles[i];
                fis = new FileInputStream(jarFile);
                // md5Hex reads the stream to its end and returns 32 lowercase hex characters. The
                // stream is closed before the next file is opened.
                md5 = DigestUtils.md5Hex(fis);
                fis.close();
                v.put(jarFile.getName(), md5);
            }
        } else {
            // 目录不存在
            LogSvr.getInstance().info("smartclient directory not exists...");
        }

        return v;
    }

    @Override
    public void dealWithResult(NullContext context, String cmd, Object result) throws Throwable {

    }

    @Override
    public void preProcess(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {

    }

    @Override
    public void postProcess(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {

    }

    @Override
    public String getServiceId(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
        return "";
    }
}
