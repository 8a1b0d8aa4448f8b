/*
 * Loads a document for a data object key. The load is filtered either by a FilterMap with
 * condition parameters or by a single OID. load runs the license check through LicenseChecker2
 * under the same shared Counter rules used for deletes and saves. It then resolves the metadata
 * object, stores it and the condition parameters on the context, and returns what the context's
 * DocumentIO loads.
 */
package com.vellelia.yigo.mid.document;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.document.io.DocumentIO;
import com.vellelia.yigo.mid.document.io.IOFactory;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

public class LoadData {
    private String dataObjectKey = "";
    protected FilterMap filterMap = null;
    protected ConditionParas condParameters = null;

    /**
     * Leaves the key empty and both filters null until a subclass calls setPara.
     */
    protected LoadData() {
    }

    public LoadData(String objKey, FilterMap curfilterMap, ConditionParas paras) {
        setPara(objKey, curfilterMap, paras);
    }

    protected void setPara(String objKey, FilterMap curfilterMap, ConditionParas condPara) {
        dataObjectKey = objKey;
        filterMap = curfilterMap;
        condParameters = condPara;
    }

    /**
     * This constructor leaves condParameters null, so load passes null conditions to both the
     * context and the DocumentIO.
     */
    public LoadData(String objKey, long oid) {
        dataObjectKey = objKey;
        filterMap = new FilterMap();
        filterMap.setOID(oid);
    }

    protected MetaDataObject getDataObjectKey(DefaultContext context) throws Throwable {
        return (MetaDataObject) context.getVE().getMetaFactory().getDataObject(dataObjectKey);

    }

    public Document load(DefaultContext context, Document document) throws Throwable {
        // license check; once passed, it is repeated only every 10000 calls
        LicenseChecker2 licenseChecker2 = new LicenseChecker2(this);
        licenseChecker2.constants = new LicenseStringsB();
        IServiceContext _ctx = context;
        LicenseChecker2 _checker = licenseChecker2;
        // Same gating as DeleteData.delete: a check runs on authentication, a zero count or a
        // failed last check, and otherwise only when the count is a multiple of 10000.
        if (((MidVE)_ctx.getVE()).isAuthenticate() || Counter.count == 0 || !Counter.passed) {
            _checker.checkLicense(_ctx);
            Counter.count++;
        } else if (Counter.count % 10000 == 0) {
            _checker.checkLicense(_ctx);
            Counter.count++;
        }

        MetaDataObject metaDataObject = getDataObjectKey(context);
        // The data object and the conditions are set on the context before the IO is obtained and
        // called.
        context.setDataObject(metaDataObject);
        context.setConditionParas(condParameters);
        DocumentIO tan = IOFactory.getDocumentIO(context);
        return tan.load(context, document, metaDataObject, filterMap, condParameters);
    }

}
