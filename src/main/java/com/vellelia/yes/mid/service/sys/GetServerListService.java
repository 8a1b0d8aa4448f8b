/*
 * Reports the servers configured in ServerList.xml as JSON. process reads the file through
 * PropertyUtil and parses it with DomHelper. Each child of the root element becomes an object
 * whose key and url come from its Key and URL attributes, and these objects are collected under
 * servers. When PropertyUtil returns no stream, the result is an empty JSON object without a
 * servers entry.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.io.FileInputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GetServerListService implements IServiceProvider<NullContext> {

    @Override
    public String getServiceName() {

        return "GetServerList";
    }

    @Override
    public IServiceProvider<NullContext> newInstance() {

        return new GetServerListService();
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
        // A null stream skips the parsing, and the servers key is left out entirely.
        FileInputStream fis = PropertyUtil.readProperties("ServerList.xml");
        if (fis != null) {
            JSONArray serverArray = new JSONArray();
            Document doc = DomHelper.createDocument(fis);
            Element base = doc.getDocumentElement();
            // Each element in DomHelper's child list of the root becomes one server entry, in list
            // order.
            List<Element> elements = DomHelper.getChildList(base);
            for (Element ele : elements) {
                // A missing attribute falls back to the given default, so an entry without Key or
                // URL still appears, with that field empty.
                String key = DomHelper.readAttr(ele, "Key", "");
                String url = DomHelper.readAttr(ele, "URL", "");
                JSONObject server = new JSONObject();
                server.put("key", key);
                server.put("url", url);
                serverArray.put(server);
            }
            v.put("servers", serverArray);
            // The stream is closed here, after all children have been read.
            fis.close();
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

        // Ids take the form GetServerList/<cmd>; for example, cmd Load gives GetServerList/Load.
        return getServiceName() + "/" + cmd;
    }
}
