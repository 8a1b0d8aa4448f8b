/*
 * Resolves a dictionary item's ID from an item key, a field key and a raw value. dealArguments
 * stores these three request arguments in fields, and doCmd then reads them. doCmd checks that the
 * item key names a data object of secondary type 3 or 5, then asks the dictionary cache to locate
 * the matching item. newInstance gives each request its own instance, so the stored arguments are
 * not shared.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.dict.Item;

/**
 * Service command "GetDictOID": looks up a dictionary item by the value of one field and returns
 * its ID, or 0 when nothing matches.
 */
final class GetDictOIDCmd extends DefaultServiceCmd {
    /**
     * Set by dealArguments; until it runs these keep their null defaults.
     */
    private String itemKey = null;
    private String fieldKey = null;
    private Object value = null;
    private WebDictService webDictService;

    private GetDictOIDCmd(WebDictService webDictService) {
        this.webDictService = webDictService;
    }

    GetDictOIDCmd(WebDictService webDictService, byte b) {
        this(webDictService);
    }

    public IServiceCmd<DefaultContext> newInstance() {
        return new GetDictOIDCmd(this.webDictService);
    }

    public String getCmd() {
        return "GetDictOID";
    }

    public Object doCmd(DefaultContext context) throws Throwable {
        long dictOID = 0L;
        DefaultContext cxt = context;
        MetaDataObject dataObject = cxt.getVE().getMetaFactory().getDataObject(this.itemKey);
        if (dataObject == null) {
            // A missing data object and one whose secondary type is neither 3 nor 5 raise this
            // same exception with the same message.
            throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[]{this.itemKey}));
        } else if (dataObject.getSecondaryType().intValue() != 3 && dataObject.getSecondaryType().intValue() != 5) {
            throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[]{this.itemKey}));
        } else {
            // The lookup always passes stateMask 7 and no filters; the caller cannot change these.
            Item dictItem = cxt.getVE().getDictCache().locate(this.itemKey, this.fieldKey, this.value, null, null, 7);
            // A null result leaves dictOID at its initial 0.
            if (dictItem != null) {
                dictOID = dictItem.getID();
            }

            // Returns a boxed long; 0 means no item was located.
            return dictOID;
        }
    }

    public void dealArguments(DefaultContext context, StringHashMap args) throws Throwable {
        this.itemKey = TypeConvertor.toString(args.get("itemKey"));
        this.fieldKey = TypeConvertor.toString(args.get("fieldKey"));
        // The value is kept as the raw argument object, with no type conversion, and goes to the
        // cache lookup as is.
        this.value = args.get("value");
    }
}
