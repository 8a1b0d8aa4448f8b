/*
 * Fetches one dictionary item from the cache by dictionary key, OID and state mask, and returns it
 * only if the caller has rights to it. dealArguments fills the three fields that doCmd reads, and
 * stateMask is 7 when the request does not give one.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.service.ServiceSecurityException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.dict.Item;

final class GetItemCmd extends DefaultServiceCmd {
    private String itemKey;
    private long oid;
    private int stateMask;
    private WebDictService webDictService;

    private GetItemCmd(WebDictService webDictService) {
        this.itemKey = null;
        this.oid = 0L;
        this.stateMask = 7;
        this.webDictService = webDictService;
    }

    GetItemCmd(WebDictService webDictService, byte b) {
        this(webDictService);
    }

    /**
     * Argument fields are per request, so each copy starts from the constructor defaults and
     * shares only the WebDictService.
     */
    public IServiceCmd<DefaultContext> newInstance() {
        return new GetItemCmd(this.webDictService);
    }

    public String getCmd() {
        return "GetItem";
    }

    public void dealArguments(DefaultContext ctx, StringHashMap args) throws Throwable {
        this.itemKey = TypeConvertor.toString(args.get("itemKey"));
        this.oid = TypeConvertor.toLong(args.get("oid"));
        this.stateMask = args.get("stateMask") == null ? 7 : TypeConvertor.toInteger(args.get("stateMask"));
    }

    public Object doCmd(DefaultContext context) throws Throwable {
        DefaultContext cxt = context;
        // The lookup comes first, so the rights check uses the found item's ID. A null item skips
        // the check and is returned as null.
        Item dictItem = cxt.getVE().getDictCache().getItem(this.itemKey, this.oid, this.stateMask);
        if (dictItem != null) {
            if (!RightsProviderFactory.getInstance().newRightsProvider(cxt).getDictRights(this.itemKey).hasRights(dictItem.getID())) {
                String errMsg = "dict: " + this.itemKey + " oid: " + dictItem.getID() + " has no rights.";
                // The denial is logged without an exception before the security exception is
                // thrown to the caller.
                LogSvr.getInstance().error(errMsg, (Exception)null);
                throw new ServiceSecurityException(ServiceSecurityException.NO_PERMISSION, ServiceSecurityException.formatMessage(cxt.getEnv(), ServiceSecurityException.NO_PERMISSION, new Object[0]));
            }
        }
        return dictItem;
    }
}
