/*
 * Runs one service call in-process. It resolves the service provider, VE factory and context,
 * creating any that were not supplied, then prepares the service and fills the Env. It then runs
 * filters, right and security checks, the command, result wrapping and post-processing before
 * committing. A Throwable inside the main block rolls the context back and is stored on the
 * response rather than thrown; the process overloads rethrow it. In that block, time cards are
 * released and the context is closed on both success and failure.
 */
package com.vellelia.yes.mid.server.dispatcher;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.server.ServerData;
import com.vellelia.yes.mid.server.ServiceRequest;
import com.vellelia.yes.mid.server.ServiceResponse;
import com.vellelia.yes.mid.server.weight.WeightServiceCenter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.server.IServiceRequest;
import com.vellelia.yigo.mid.server.IServiceResponse;
import com.vellelia.yigo.mid.service.ICustomServiceFilter;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.mid.service.ServiceRightCheckerFactory;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONObject;

public class LocalDispatcher extends BaseDispatcher {
    /**
     * Either a new instance from the provider given to the constructor or, if none, one created
     * from the request's service key on the first processService call; once set it is reused.
     */
    private IServiceProvider<IServiceContext> service = null;

    /**
     * Created lazily when the factory supplied none and never replaced afterwards; processService
     * closes it at the end of every call.
     */
    private IServiceContext context = null;

    private IMidVEFactory veFactory = null;
    
    private List<ICustomServiceFilter> customFilters = null;

    public LocalDispatcher() {
    }

    public LocalDispatcher(IServiceProvider<IServiceContext> provider) {
        if (provider != null) {
            this.service = provider.newInstance();
        }
    }

    public void setServiceContext(IServiceContext context) {
        this.context = context;
    }

    public void setVEFactory(IMidVEFactory veFactory) {
        this.veFactory = veFactory;
    }

    /**
     * Builds a request from JSON and returns the wrapped result, turning an error recorded on the
     * response back into a thrown exception.
     */
    public Object process(JSONObject params) throws Throwable {
        ServiceRequest req = new ServiceRequest();
        req.formJSON(params);
        ServiceResponse resp = new ServiceResponse();
        this.processService(req, resp);
        if (resp.hasErr()) {
            throw resp.getException();
        }
        return resp.getResult();
    }

    public Object process(IServiceRequest req) throws Throwable {
        ServiceResponse resp = new ServiceResponse();
        this.processService(req, resp);
        if (resp.hasErr()) {
            throw resp.getException();
        }
        return resp.getResult();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void processService(IServiceRequest req, IServiceResponse resp) throws Throwable {
        StringHashMap<Object> input = req.getParameterMap();
        String cmd = TypeConvertor.toString(input.get("cmd"));
        LogSvr.getInstance().debug("---LocalDispatcher.processService()!cmd:" + cmd);
        // Without a factory from setVEFactory, one is built from the request's host and port and
        // kept for later calls.
        if (veFactory == null) {
            String host = req.getHost();
            String port = req.getPort();
            veFactory = new DefaultMidVEFactory(host, port);
        }

        String serviceKey = TypeConvertor.toString(input.get("service"));
        if (service == null) {
            this.service = (IServiceProvider<IServiceContext>) ServiceProviderFactory.createService(serviceKey, veFactory);
        }
        // Steps from here to dealEnv run outside the try, so an exception in them propagates
        // directly with no rollback, card release, filter calls or close.
        WeightServiceCenter.getInstance().allocSqlTimeCard(serviceKey, cmd, input);
        if (context == null) {
            context = service.newServiceContext(veFactory);
        }
        // prepare runs before dealEnv, so it sees the Env as the new context built it.
        service.prepare(context, cmd, input);
        
        VE ve = context.getVE();
        if (ve != null) {
            Env env = ve.getEnv();
            this.dealEnv(env, req, resp);
        }

        LogSvr.getInstance().debug("LocalDispatcher call service:" + serviceKey + "cmd:" + cmd);
        try {
            ServerData serverData = new ServerData(req, resp);
            service.dealWithEnv(this.context, cmd, serverData);
            Object result = null;

            if (filter != null) {
                this.filter.preProcess(context, input);
            }
            LogSvr.getInstance().debug("---LocalDispatcher.processService()!serviceName:" + service.getServiceName());
            LogSvr.getInstance()
                    .debug("---LocalDispatcher.processService()!serviceId:" + service.getServiceId(this.context, cmd, input));
            LogSvr.getInstance().debug("---LocalDispatcher...needServiceRight():" + service.needServiceRight(this.context, cmd));
            //权限检查
            String rightChkLevel = CoreSetting.getInstance().getRightChkLevel();
            LogSvr.getInstance().debug("---LocalDispatcher.processService()!rightChkLevel:" + rightChkLevel);
            // Service rights are checked only when the configured level is exactly "1" and the
            // service says this command needs them; any other level, such as "0" or empty, skips
            // the check.
            if (!StringUtil.isEmptyStr(rightChkLevel) && rightChkLevel.equals("1")
                    && service.needServiceRight(this.context, cmd)) {
                ServiceRightCheckerFactory.getInstance().newChecker().serviceRightCheck(this.context, this.service, cmd, input);
            }
            this.service.preProcess(this.context, cmd, input);
            // With a filter, its own security check always runs and the service's check only when
            // the filter asks for it; without one, the service check always runs.
            if (filter != null) {
                this.filter.checkSecurity(context, input);
                if (this.filter.needCheckServiceSecurity())
                {
                    this.service.checkSecurity(this.context, cmd, input);
                }
            } else {
                this.service.checkSecurity(this.context, cmd, input);
            }
            // A custom command replaces the service's process entirely; either result goes through
            // wrapperResult before dealWithResult sees it.
            if (this.customCmd != null) {
                result = this.customCmd.doCmd(this.context, input);
            } else {
                result = this.service.process(this.context, cmd, input);
            }
            result = this.wrapperResult(result);
            this.service.dealWithResult(this.context, cmd, result);
            if (this.filter != null) {
                this.filter.postProcess(this.context, input);
            }
            this.service.postProcess(this.context, cmd, input);

            // Mid actions and the before-commit custom filters run before commit, so an exception
            // from them still reaches the rollback path.
            context.doMidActions();

            processServiceBeforeCommit(this.context, input);
            this.context.commit();
            processServiceAfterCommit(this.context, input);

            // The result is set only after commit and the after-commit filters succeed; on error
            // resp holds the exception instead.
            resp.setResult(result);
        } catch (Throwable e) {
            // Errors are recorded, not rethrown. Rollback and the custom filters' errorProcess run
            // before the service filter's errorProcess.
            LogSvr.getInstance().error("LocalDispatcher call error", e);
            resp.setException(e);
            if (req != null) {
                LogSvr.getInstance().debug(req.toJSON().toString());
            }
            if (this.context != null) {
                this.context.rollback();
                processServiceAfterRollback(this.context, input, e);
            }
            if (this.filter != null) {
                this.filter.errorProcess(context, input, e);
            }
        } finally {
            // Runs on both success and failure; the service filter's finalProcess comes before
            // close, and the custom filters' finalProcess after it.
            WeightServiceCenter.getInstance().releaseAllCard();
            if (this.filter != null) {
                this.filter.finalProcess(context, input);
            }
            if (this.context != null) {
                this.context.close();
                processServiceAfterClose(this.context, input);
            }
        }
    }
    
    /**
     * Custom filters' preProcess is called just before commit, not before the command; filters run
     * in list order and a throw stops the rest.
     */
    private void processServiceBeforeCommit(IServiceContext context, StringHashMap<Object> input) throws Throwable{
        if(customFilters != null && customFilters.size() != 0){
            for(ICustomServiceFilter filter : customFilters){
                filter.preProcess(context, input);
            }
        }
    }
    
    /**
     * Reached only after commit has succeeded.
     */
    private void processServiceAfterCommit(IServiceContext context, StringHashMap<Object> input) throws Throwable{
        if(customFilters != null && customFilters.size() != 0){
            for(ICustomServiceFilter filter : customFilters){
                filter.postProcess(context, input);
            }
        }
    }
    
    /**
     * Called after rollback with the failure that caused it.
     */
    private void processServiceAfterRollback(IServiceContext context, StringHashMap<Object> input, Throwable e) throws Throwable{
        if(customFilters != null && customFilters.size() != 0){
            for(ICustomServiceFilter filter : customFilters){
                filter.errorProcess(context, input, e);
            }
        }
    }

    private void processServiceAfterClose(IServiceContext context, StringHashMap<Object> input) throws Throwable{
        if(customFilters != null && customFilters.size() != 0){
            for(ICustomServiceFilter filter : customFilters){
                filter.finalProcess(context, input);
            }
        }
    }

    /**
     * Set by ServiceDispatcherFactory; null or empty turns off all four custom filter hooks.
     */
    public void setCustomFilter(List<ICustomServiceFilter> customFilters) {
        this.customFilters = customFilters;
    }
}
