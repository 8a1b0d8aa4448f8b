/*
 * Runs a service inside the current process. It lazily resolves a provider, a service context and
 * a VE factory, fills the VE environment, and then drives a fixed pipeline of filter and service
 * hooks around the command. After that it wraps the result, commits, and reports either the result
 * or the exception through the response. On failure it rolls back and runs error hooks, and the
 * finally block always runs final hooks and closes the context. Custom filters found through
 * ServiceLoader run just before commit and after commit, rollback and close.
 */
package com.vellelia.yes.mid.server.dispatcher;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.server.IServiceRequest;
import com.vellelia.yes.mid.server.IServiceResponse;
import com.vellelia.yes.mid.server.ServerData;
import com.vellelia.yes.mid.server.ServiceRequest;
import com.vellelia.yes.mid.server.ServiceResponse;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.ICustomServiceFilter;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ServiceLoader;

import org.json.JSONObject;

public class LocalDispatcher extends BaseDispatcher {

    private IServiceProvider<IServiceContext> service = null;
    private IServiceContext context = null;
    private IMidVEFactory veFactory = null;

    /**
     * A static ServiceLoader shared by every instance. It instantiates the ICustomServiceFilter
     * implementations it finds the first time it is iterated and reuses them on later passes.
     */
    private static ServiceLoader<ICustomServiceFilter> customServiceFilter = ServiceLoader
            .load(ICustomServiceFilter.class);

    public LocalDispatcher() {
    }

    public LocalDispatcher(IServiceProvider<IServiceContext> service) {
        if (service != null) {
            // Keeps a fresh instance from the given provider rather than the provider itself.
            // Passing null leaves the service to be created from the "service" parameter on the
            // first call.
            this.service = service.newInstance();
        }
    }

    public void setServiceContext(IServiceContext context) {
        this.context = context;
    }

    public void setVEFactory(IMidVEFactory veFactory) {
        this.veFactory = veFactory;
    }

    /**
     * Builds the request from JSON and returns the unwrapped result, or rethrows the exception
     * that processService stored in the response.
     */
    public Object process(JSONObject json) throws Throwable {
        ServiceRequest srequest = new ServiceRequest();
        srequest.formJSON(json);
        ServiceResponse sresponse = new ServiceResponse();
        processService(srequest, sresponse);
        if (sresponse.hasErr()) {
            throw (sresponse.getException());
        } else {
            return sresponse.getResult();
        }
    }

    /**
     * Same contract as the JSON overload, but for a request object that is already built.
     */
    public Object process(IServiceRequest request) throws Throwable {
        IServiceResponse response = new ServiceResponse();

        processService(request, response);
        if (response.hasErr()) {
            throw (response.getException());
        } else {
            return response.getResult();
        }
    }

    @Override
    public void processService(IServiceRequest request, IServiceResponse response) throws Throwable {
        StringHashMap<Object> parameters = request.getParameterMap();
        // 获取操作参数
        String cmd = TypeConvertor.toString(parameters.get("cmd"));
        // The VE factory, service and context are each created only when missing and then kept on
        // this instance, so later calls on the same dispatcher reuse them.
        if (veFactory == null) {
            String host = request.getHost();
            String port = request.getPort();
            veFactory = new DefaultMidVEFactory(host, port);
        }
        String serviceName = TypeConvertor.toString(parameters.get("service"));
        if (this.service == null) {
            this.service = (IServiceProvider<IServiceContext>) ServiceProviderFactory.createService(serviceName,
                    veFactory);
        }

        if (context == null) {
            context = this.service.newServiceContext(veFactory);
        }

        // 初始化VE环境
        VE ve = context.getVE();
        if (ve != null) {
            dealEnv(ve.getEnv(), request, response);
        }

        LogSvr.getInstance().debug("LocalDispatcher call service:" + serviceName + "cmd:" + cmd);
        try {

            // 将请求与响应交给服务处理环境
            this.service.dealWithEnv(context, cmd, new ServerData(request, response));

            if (filter != null) {
                filter.preProcess(context, parameters);
            }
            // 服务前处理
            this.service.preProcess(context, cmd, parameters);

            // With a filter present, the filter's security check always runs, and the service's
            // own check runs only when the filter asks for it. Without a filter, the service's
            // check always runs.
            if (filter != null) {
                filter.checkSecurity(context, parameters);
                if (filter.needCheckServiceSecurity()) {// 当AE级过滤器需要检查服务自己的安全过滤器时，才进行服务自己的安全策略
                    this.service.checkSecurity(context, cmd, parameters);
                }

            } else {
                // 安全处理
                this.service.checkSecurity(context, cmd, parameters);
            }

            // 服务处理
            Object result = null;
            // A custom command replaces service.process entirely, and it receives the parameters
            // but not the cmd string.
            if (customCmd != null) {
                result = customCmd.doCmd(context, parameters);
            } else {
                result = this.service.process(context, cmd, parameters);
            }

            // The wrapped form is what dealWithResult sees and what the response finally carries.
            result = this.wrapperResult(result);
            this.service.dealWithResult(context, cmd, result);
            if (filter != null) {
                filter.postProcess(context, parameters);
            }
            // 服务后处理
            this.service.postProcess(context, cmd, parameters);

            // 进行中台耦合操作
            context.doMidActions();

            // 处理提交前的自定义服务过滤器
            this.processServiceBeforeCommit(context, parameters);
            // 提交
            context.commit();

            // 处理提交成功后的自定义服务过滤器
            this.processServiceAfterCommit(context, parameters);

            // 通过response传值
            response.setResult(result);
        } catch (Throwable e) {
            // 记录异常并通过response返回
            LogSvr.getInstance().error("LocalDispatcher call error", e);
            // The exception is stored rather than rethrown, so the caller learns of failure only
            // through hasErr and getException.
            response.setException(e);
            if (request != null) {
                String strRequest = request.toJSON().toString();
                LogSvr.getInstance().debug(strRequest);
            }
            // 回滚
            if (this.context != null) {
                // If rollback or a rollback hook throws, that exception escapes processService
                // once the finally block has run, and the response still holds the original error.
                this.context.rollback();
                // 处理回滚后的自定义服务过滤器
                this.processServiceAfterRollback(context, parameters, e);
            }
            if (filter != null) {
                filter.errorProcess(context, parameters, e);
            }

        } finally {
            // 关闭连接
            if (filter != null) {
                // Runs on both success and failure, before the context is closed.
                filter.finalProcess(context, parameters);
            }
            if (this.context != null) {
                this.context.close();
                // Custom filters' finalProcess runs only after the context has closed.
                this.processServiceAfterClose(context, parameters);
            }
        }
    }

    /**
     * 处理提交前的自定义服务过滤器
     */
    private void processServiceBeforeCommit(IServiceContext context, StringHashMap<Object> parameters) throws Throwable {
        // Runs after the service's postProcess and doMidActions. A throw from any filter stops the
        // loop, skips commit and enters the catch block, which rolls back.
        for (ICustomServiceFilter filter : LocalDispatcher.customServiceFilter) {
            filter.preProcess(context, parameters);
        }
    }

    /**
     * 处理提交成功后的自定义服务过滤器
     */
    private void processServiceAfterCommit(IServiceContext context, StringHashMap<Object> parameters) throws Throwable {
        // This runs after commit has succeeded. A throw from it still reaches the catch block,
        // which calls rollback and stores the exception in the response.
        for (ICustomServiceFilter filter : LocalDispatcher.customServiceFilter) {
            filter.postProcess(context, parameters);
        }
    }
    
    /**
     * 处理回滚后的自定义服务过滤器
     */
    private void processServiceAfterRollback(IServiceContext context, StringHashMap<Object> parameters, Throwable throwable) throws Throwable {
        // Receives the same throwable that was stored in the response.
        for (ICustomServiceFilter filter : LocalDispatcher.customServiceFilter) {
            filter.errorProcess(context, parameters, throwable);
        }
    }

    /**
     * 处理关闭后的自定义服务过滤器
     */
    private void processServiceAfterClose(IServiceContext context, StringHashMap<Object> parameters) throws Throwable {
        // Runs in ServiceLoader iteration order, and a throw from one filter stops the rest.
        for (ICustomServiceFilter filter : LocalDispatcher.customServiceFilter) {
            filter.finalProcess(context, parameters);
        }
    }

}
