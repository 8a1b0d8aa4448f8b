/*
 * Service command "NewDocument" returns an empty document for the data object of a form looked up
 * by key, optionally through a template. dealArguments stores the form and template keys from the
 * request arguments, and doCmd reads them, so dealArguments must run first on the same instance.
 * newInstance yields a fresh command that shares the same service but has unset keys.
 */
package com.vellelia.yes.mid.web.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

/**
 * Creates an empty document for the data object of the given form (and optional template).
 */
final class NewDocumentCmd extends DefaultServiceCmd {
    private String formKey = null;
    private String templateKey = null;
    private DealWithDocumentService service;

    NewDocumentCmd(DealWithDocumentService service) {
        this.service = service;
    }

    public final IServiceCmd<DefaultContext> newInstance() {
        return new NewDocumentCmd(this.service);
    }

    public final String getCmd() {
        return "NewDocument";
    }

    /**
     * Running this command requires service rights.
     */
    public final boolean getNeedServiceRight() {
        return true;
    }

    public final Object doCmd(DefaultContext _Context) throws Throwable {
        Document rsDocument = null;
        DefaultContext context = _Context;
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        MetaForm metaForm;
        // A null or empty template key falls back to the form-only lookup.
        if (this.templateKey != null && !this.templateKey.isEmpty()) {
            metaForm = metaFactory.getMetaForm(this.formKey, this.templateKey);
        } else {
            metaForm = metaFactory.getMetaForm(this.formKey);
        }

        // The result stays null when the form has no data source or the data source has no data
        // object.
        MetaDataSource dataSource = metaForm.getDataSource();
        if (dataSource != null) {
            MetaDataObject defDataObject = dataSource.getDataObject();
            if (defDataObject != null) {
                rsDocument = DocumentUtil.newDocument(defDataObject);
            }
        }

        return rsDocument;
    }

    public final void dealArguments(DefaultContext _Context, StringHashMap args) throws Throwable {
        this.formKey = TypeConvertor.toString(args.get("formKey"));
        this.templateKey = TypeConvertor.toString(args.get("templateKey"));
    }
}
