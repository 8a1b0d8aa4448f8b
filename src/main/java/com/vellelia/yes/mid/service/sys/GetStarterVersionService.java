/*
 * Reports the version number of the smart client starter as JSON of the form {version: number}.
 * process reads smartclient/version.xml under the web application path. It takes the no attribute
 * of the root element when that root is named Version. When the file is absent, or its root has
 * another name, the version stays at 1.0.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;
import org.w3c.dom.Element;

public class GetStarterVersionService implements IServiceProvider<NullContext> {

    @Override
    public String getServiceName() {
        return "GetStarterVersion";
    }

    @Override
    public IServiceProvider<NullContext> newInstance() {
        return new GetStarterVersionService();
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
        // This default is returned when the file is absent or the root element is not named
        // Version.
        double version = 1.0;
        File file = new File(SvrInfo.getWebappPath() + "smartclient/version.xml");
        if (file.exists()) {
            Element root;
            // try-with-resources closes the file before the root is inspected, since the parsed
            // DOM needs no open stream.
            try (FileInputStream in = new FileInputStream(file)) {
                root = DomHelper.createDocument(in).getDocumentElement();
            }
            if (root != null) {
                // The tag comparison is case-sensitive, so a root named version keeps the default.
                if ("Version".equals(root.getTagName())) {
                    String strVersion = root.getAttribute("no");
                    // For no="2.5" the result is {"version":2.5}. A missing or non-numeric no
                    // makes parseDouble throw NumberFormatException, which propagates out of
                    // process.
                    version = Double.parseDouble(strVersion);
                }
            }
        } else {
            // 文件不存在
            LogSvr.getInstance().info("starter version file not exists,use version 1.0");
        }
        v.put("version", version);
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
