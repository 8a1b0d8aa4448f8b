/*
 * Builds the "batchOperation" service command. It reads a form key from the arguments, finds the
 * workflow process mapped to that form's data object, and returns the process serialized to JSON.
 * It returns null when no mapping or no process exists. dealArguments stores formKey before doCmd
 * reads it. newInstance returns a fresh copy that carries the same toolbar service.
 */
package com.vellelia.yes.mid.web.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.MetaProcessJsonSerializer;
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

final class BatchOperationCmd extends DefaultServiceCmd
{
  private InplaceToolBarService toolBarService = null;
  
  /**
   * Set by dealArguments from the "formKey" argument, and doCmd uses it to load the form metadata.
   */
  private String formKey = null;
  
  private BatchOperationCmd(InplaceToolBarService toolBarService)
  {
    this.toolBarService = toolBarService;
  }
  
  public IServiceCmd<DefaultContext> newInstance()
  {
    return new BatchOperationCmd(this.toolBarService);
  }
  
  public String getCmd()
  {
    return "batchOperation";
  }
  
  public Object doCmd(DefaultContext context)
    throws Throwable
  {
    DefaultContext defCtx = context;
    MetaForm form = defCtx.getVE().getMetaFactory().getMetaForm(this.formKey);
    MidVEHost ve = new MidVEHost(defCtx);
    IMetaFactory metaFactory = ve.getVE().getMetaFactory();
    // The process map is looked up by the relate-object key of the form's data object, not by the
    // form key itself.
    MetaProcessMap metaProcessMap = metaFactory.getMetaBPM().getMetaProcessMapCollection().getDataobjectMapInfo(form.getDataSource().getDataObject().getRelateObjectKey());
    if (metaProcessMap != null)
    {
      // Resolves the deployed process definition through the map's process key; a missing map or a
      // missing process both fall through to null.
      MetaProcess process = metaFactory.getProcessDefinationByDeployKey(metaProcessMap.getProcessKey());
      if (process != null)
      {
        MetaProcessJsonSerializer serializer = new MetaProcessJsonSerializer(process, ve);
        return serializer.serialize();
      }
    }
    return null;
  }
  
  public void dealArguments(DefaultContext context, StringHashMap map)
    throws Throwable
  {
    // Stores the converted argument on this instance for the later doCmd call.
    this.formKey = TypeConvertor.toString(map.get("formKey"));
  }
  
  // Package-level entry point used by the owning service to create the command.
  BatchOperationCmd(InplaceToolBarService toolBarService, byte unused)
  {
    // Delegates to the private constructor; the byte parameter is ignored and only gives this
    // package-visible constructor a distinct signature.
    this(toolBarService);
  }
}
