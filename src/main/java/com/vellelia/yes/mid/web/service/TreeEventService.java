/*
 * Opens a menu entry given by its path. process first checks that the current operator has rights
 * to that path, then looks up the entry's form and builds an empty form description as JSON
 * through WebJSONUIBuilder. The entry's own parameter string, then EntryKey and EntryCaption, are
 * appended to that JSON's parameter items before it is returned. getPrototype, getCmdImplTable and
 * getDefaultImpl all return null, and process does not read commandKey.
 */
package com.vellelia.yes.mid.web.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.BaseTypeUtil;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.ui.WebJSONUIBuilder;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class TreeEventService extends GeneralService<DefaultContext>{
	
	public String getServiceName() {
		return "TreeEvent";
	}
	
	public IServiceCmd<DefaultContext> getPrototype(
			DefaultContext context, String cmd) {
		return null;
	}

	protected Object[][] getCmdImplTable() {
		return null;
	}

	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}
	
	public Object process(DefaultContext context, String commandKey,StringHashMap<Object> paras) throws Throwable {
		VE ve = context.getVE();
		
		String paraPath = (String)paras.get("path");

		//判断是否有权限
		IRightsProvider operatorRights = RightsProviderFactory.getInstance().newRightsProvider(ve);
		EntryRights entryRights = operatorRights.getEntryRights();
		boolean hasRights = entryRights.hasEntryRights(paraPath);
		
		if(!hasRights){
			// Without rights, a ViewException with code 83 is raised carrying the path as the
			// message argument, and no form is built.
			throw new ViewException(83,ViewException.formatMessage(null, 83, new Object[] { paraPath }));
		}
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaEntryItem metaEntryItem = metaFactory.getMetaEntryItem(paraPath);
		
		String form = metaEntryItem.getFormKey();
		String entryCaption = metaEntryItem.getCaption();
		String entryKey = metaEntryItem.getKey();
		String entryView = metaEntryItem.getView();
		String parameters = metaEntryItem.getParameters();
		
		MetaForm metaForm = metaFactory.getMetaForm(form);
		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());
		// 创建Form
		WebJSONUIBuilder builder = new WebJSONUIBuilder();
		builder.setVEHost(veHost);
		builder.setMetaForm(metaForm);
		JSONObject empty = builder.newEmpty();
		// The empty form JSON must hold parameters.items; the org.json getJSONObject and
		// getJSONArray calls throw if either is absent.
		JSONObject parasJSON = empty.getJSONObject("parameters");
		JSONArray items = parasJSON.getJSONArray("items");
		JSONObject item = null;
		
		// 参数格式为 key=value;key=value
		if (parameters != null && !parameters.isEmpty()) {
            // For "a=1;b;c=x=y" this adds a=1 and c="x=y": a pair without '=' is skipped, and only
            // the first '=' splits, so a value may itself contain '='. Values stay strings.
            String[] parts = parameters.split(";");
            for (String pair : parts) {
                int index = pair.indexOf('=');
                if (index < 0) {
                    continue;
                }
                item = getParameter(pair.substring(0, index), pair.substring(index + 1));
                items.put(item);
            }
        }
        
        // EntryKey and EntryCaption go in after the configured parameters, so they come last in
        // items.
        items.put(getParameter("EntryKey", metaEntryItem.getKey()));

        items.put(getParameter("EntryCaption", metaEntryItem.getCaption()));
		
		return empty;
	}

    /**
     * Each item holds the key, the value and the type code from BaseTypeUtil. For type 3 the value
     * is cast to Date and sent as milliseconds since the epoch, so the epoch itself gives 0.
     */
    private JSONObject getParameter(String key, Object value) {
        JSONObject item = new JSONObject();
        item.put("key", key);
        int type = BaseTypeUtil.getType(value);
        switch (type) {
            // 日期类型
            case 3:
                Date date = (Date)value;
                long data = date.getTime();  //从1970年开始计算
                item.put("value", data);
                break;
            default: 
                item.put("value", value);
                break;
        }
        item.put("type", type);
        return item;
    }

	public IServiceProvider<DefaultContext> newInstance() {
		return new TreeEventService();
	}
}
