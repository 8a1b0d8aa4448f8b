/*
 * Returns one column value of a cached dictionary item, after a dictionary rights check on the
 * requested OID. dealArguments sets the dictionary key, OID and field key that doCmd reads. The
 * field key picks a table and a column of the dictionary's data object, and the column must exist
 * before its value is read from the item.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.service.ServiceSecurityException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.dict.Item;

final class GetDictValueCmd extends DefaultServiceCmd {
    private String itemKey = null;
    private long oid = 0L;
    private String fieldKey = null;
    private WebDictService webDictService;

    private GetDictValueCmd(WebDictService webDictService) {
        this.webDictService = webDictService;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    GetDictValueCmd(WebDictService webDictService, byte b) {
        this(webDictService);
    }

    public IServiceCmd<DefaultContext> newInstance() {
        return new GetDictValueCmd(this.webDictService);
    }

    public String getCmd() {
        return "GetDictValue";
    }

    public Object doCmd(DefaultContext context) throws Throwable {
        DefaultContext cxt = context;
        Object value = null;
        // Rights are checked on the requested OID before the cache lookup, so a denied OID throws
        // ServiceSecurityException even when no item exists for it.
        if (!RightsProviderFactory.getInstance().newRightsProvider(cxt).getDictRights(this.itemKey).hasRights(this.oid)) {
            throw new ServiceSecurityException(ServiceSecurityException.NO_PERMISSION, ServiceSecurityException.formatMessage(cxt.getEnv(), ServiceSecurityException.NO_PERMISSION, new Object[0]));
        } else {
            Item dictItem = cxt.getVE().getDictCache().getItem(this.itemKey, this.oid);
            if (dictItem != null) {
                MetaDataObject dataObject = cxt.getVE().getMetaFactory().getDataObject(this.itemKey);
                String tableKey = "";
                String columnKey = "";
                // 46 is the character code of '.'. A key such as Head.Name splits at the first dot
                // into table Head and column Name. A key with no dot, or one that starts with a
                // dot, is taken whole as a column of the main table.
                int dotIdx = this.fieldKey.indexOf(46);
                if (dotIdx > 0) {
                    tableKey = this.fieldKey.substring(0, dotIdx);
                    columnKey = this.fieldKey.substring(dotIdx + 1);
                } else {
                    tableKey = dataObject.getMainTable().getKey();
                    columnKey = this.fieldKey;
                }

                // An unknown table or column throws a RuntimeException naming the dictionary and
                // the key, rather than returning null.
                MetaTable table = dataObject.getTableCollection().get(tableKey);
                if (table == null) {
                    throw new RuntimeException("字典[" + this.itemKey + "]中不存在表[" + tableKey + "]");
                }

                if (!table.containsKey(columnKey)) {
                    throw new RuntimeException("字典[" + this.itemKey + "]的表[" + tableKey + "]中不存在列[" + columnKey + "]");
                }

                value = dictItem.getValue(tableKey, columnKey);
            }

            // The value stays null when the cache has no item for this OID.
            return value;
        }
    }

    public void dealArguments(DefaultContext ctx, StringHashMap args) throws Throwable {
        this.itemKey = TypeConvertor.toString(args.get("itemKey"));
        this.oid = TypeConvertor.toLong(args.get("oid"));
        this.fieldKey = TypeConvertor.toString(args.get("fieldKey"));
    }
}
