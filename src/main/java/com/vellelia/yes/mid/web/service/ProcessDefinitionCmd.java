/*
 * Service command, registered under the name "batchOperation", that finds the process definition
 * bound to a form's data object and returns it as JSON. dealArguments stores formKey. doCmd uses
 * it to load the form, follows its data object's relate key into the BPM process map collection,
 * and fetches the process by the map's deploy key.
 */
package com.vellelia.yes.mid.web.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;

import org.json.JSONObject;

/**
 * Returns the JSON of the process definition mapped to the form's data object, or null if none.
 */
final class ProcessDefinitionCmd extends DefaultServiceCmd {
    private String formKey = null;
    private InplaceToolBarService service;

    ProcessDefinitionCmd(InplaceToolBarService service) {
        this.service = service;
    }

    public final IServiceCmd<DefaultContext> newInstance() {
        return new ProcessDefinitionCmd(this.service);
    }

    public final String getCmd() {
        return "batchOperation";
    }

    public final Object doCmd(DefaultContext _Context) throws Throwable {
        DefaultContext context = _Context;
        IMetaFactory metafactory = context.getVE().getMetaFactory();
        MetaForm metaForm  = metafactory.getMetaForm(this.formKey);
        JSONObject processDefinition = null;
        MidVEHost ve = new MidVEHost(context);
        // From here on the meta factory comes from a MidVEHost wrapping the context; the form
        // above was loaded through the context's own factory.
        metafactory = ve.getVE().getMetaFactory();
        MetaProcessMap map = metafactory.getMetaBPM().getMetaProcessMapCollection().getDataobjectMapInfo(metaForm.getDataSource().getDataObject().getRelateObjectKey());
        // The result stays null when there is no mapping for the data object or no process for its
        // deploy key.
        if (map != null){
            MetaProcess metaProcess = metafactory.getProcessDefinationByDeployKey(map.getProcessKey());
            if (metaProcess != null){
                processDefinition = metaProcess.toJSON();
            }
        }
        return processDefinition;
    }

    public final void dealArguments(DefaultContext _Context, StringHashMap args) throws Throwable {
        this.formKey = TypeConvertor.toString(args.get("formKey"));
    }
}
