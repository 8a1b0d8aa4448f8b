/*
 * Dictionary web service that dispatches a command name, such as GetItem or GetQueryData, to a
 * shared prototype command object. The static block builds the prototype map once through
 * initPrototype with a throwaway instance, and getPrototype looks commands up by name.
 * checkSecurity skips the base check for forms whose metadata does not ask for authentication.
 * toDisplayItemJson turns an item into JSON with a 1 or 0 NodeType flag worked out by
 * isExpandNode.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.dict.GetQueryColumnsCmd;
import com.vellelia.yes.mid.cmd.dict.GetQueryDataCmd;
import com.vellelia.yes.mid.cmd.dict.GetSuggestDataCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.dict.Item;

import java.util.HashMap;

import org.json.JSONObject;

public class WebDictService extends GeneralService<DefaultContext> {

    /**
     * Static and filled once, so it is shared by all instances, including those made by
     * newInstance, and commands are not rebuilt per request.
     */
    private static HashMap<String, IServiceCmd<?>> prototype = null;

    static {
        prototype = new HashMap<String, IServiceCmd<?>>();
        initPrototype(prototype, new WebDictService());

    }

    @Override
    public String getServiceName() {
        return "WebDict";
    }

    @Override
    protected IServiceCmd<DefaultContext> getDefaultImpl() {
        return null;
    }

    @Override
    protected Object[][] getCmdImplTable() {
        // Each name maps to one command object; the entries built with (this, 0) receive this
        // service as their first argument.
        return new Object[][] {
                { "GetDictChildren", new GetDictChildrenCmd(this, (byte) 0) },
                { "GetQueryData", new GetQueryDataCmd() },
                { "GetQueryCols", new GetQueryColumnsCmd() },
                { "GetSuggestData", new GetSuggestDataCmd() },
                { "GetItem", new GetItemCmd(this, (byte) 0) },
                { "GetCaption", new GetCaptionCmd(this, (byte) 0) },
                { "GetDictValue", new GetDictValueCmd(this, (byte) 0) },
                { "GetDictOID", new GetDictOIDCmd(this, (byte) 0) } };
    }

    private boolean isExpandNode(MetaDataObject dataObject, Item item) {
        boolean nodeType;
        // 二级类型4按层级关系判断，其余按节点类型判断
        if (dataObject.getSecondaryType().intValue() == 4) {
            String itemKey = item.getItemKey();
            nodeType = !dataObject.getRelation().isLastLayer(itemKey);
        }
        else {
            // For any other secondary type only node type 1 counts as expandable.
            nodeType = item.getNodeType() == 1;
        }
        return nodeType;
    }

    final JSONObject toDisplayItemJson(MetaDataObject dataObject, Item item) throws Throwable {
        JSONObject itemJson = item.toBaseItem().toJSON();
        boolean isExpandNode = this.isExpandNode(dataObject, item);
        // put replaces the NodeType the item's own JSON carried, so a secondary-type-4 item gets 1
        // or 0 from its layer even when its node type says otherwise.
        itemJson.put("NodeType", isExpandNode ? 1 : 0);
        return itemJson;
    }

    @Override
    public IServiceCmd<DefaultContext> getPrototype(DefaultContext ctx, String cmd) {
        // An unknown command name yields null; the cast does not check the command's type.
        return (IServiceCmd<DefaultContext>) prototype.get(cmd);
    }

    @Override
    public IServiceProvider<DefaultContext> newInstance() {
        IServiceProvider<DefaultContext> res = new WebDictService();
        return res;
    }

    @Override
    public void checkSecurity(DefaultContext ctx, String cmd, StringHashMap<Object> p) throws Throwable {
        String formKey = (String) p.get("formKey");

        // 没有formKey时按常规授权
        if (formKey != null && !formKey.isEmpty()) {
            // 如果是没授权认证的表单，则不需要授权
            MetaForm form = ctx.getVE().getMetaFactory().getMetaForm(formKey);
            // A formKey with no metadata form (null) falls through to the normal check below.
            if (form != null && !form.isAuthenticate()) {
                return;
            }
        }
        super.checkSecurity(ctx, cmd, p);
    }
}
