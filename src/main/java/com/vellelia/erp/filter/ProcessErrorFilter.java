/*
 * Service filter that records a performance entry when each call arrives and turns any service
 * failure into a GeneralException whose message is a JSON text. preProcess resolves a service id,
 * falling back to service/cmd when resolution fails, and logs it. errorProcess collects the
 * message, stack trace, code and optional structured message info, then always throws. The
 * remaining hooks do nothing.
 */
package com.vellelia.erp.filter;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erp.message.base.context.MessageContext;
import com.vellelia.yes.erp.message.base.model.MessageData;
import com.vellelia.yes.erp.message.base.model.MessageException;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.exception.GeneralException;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceFilter;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 服务调用异常过滤类
 *
 */
public class ProcessErrorFilter implements IServiceFilter {

	public void preProcess(IServiceContext context, Map<String, Object> rq) throws Throwable {
		String service = (String) rq.get("service");
		String cmd = (String) rq.get("cmd");

		String serviceId;
		try {
			// The double cast makes the compiler accept the request map as a StringHashMap. If rq
			// is not one, or the provider lookup fails, the catch falls back to service/cmd, for
			// example "A/B" for service "A" and cmd "B", or "null/null" when both are absent.
			serviceId = ((IServiceProvider) ServiceProviderFactory.getPrototype(service, null)).getServiceId(context, cmd, (StringHashMap) (Object) rq);
		} catch (Throwable e) {
			serviceId = new StringBuilder(128).append(service).append("/").append(cmd).toString();
		}

		Object[] args = new Object[] { serviceId };
		Performance.endActive(Performance.startAction(args), args);
	}


	public void postProcess(IServiceContext context, Map<String, Object> rq) throws Throwable {
	}


	public void errorProcess(IServiceContext context, Map<String, Object> rq, Throwable throwable) throws Throwable {
		JSONObject info = new JSONObject();

		String actionMsg = throwable.getMessage();
		// When the exception has no message, one is built from the request's service and cmd
		// values. Either is skipped when null, and a fixed suffix is always appended.
		if (actionMsg == null || actionMsg.length() == 0) {
			String service = (String) rq.get("service");
			String cmd = (String) rq.get("cmd");
			StringBuilder sb = new StringBuilder();
			if (service != null) {
				sb.append("\u670d\u52a1").append(service);
			}
			if (cmd != null) {
				sb.append("\u547d\u4ee4").append(cmd);
			}
			sb.append("\u8c03\u7528\u5931\u8d25\u3002");
			actionMsg = sb.toString();
		}

		info.put("message", actionMsg);
		Object[] args = new Object[] { "ERROR: ", actionMsg };
		Performance.endActive(Performance.startAction(args), args);

		StringWriter sw = new StringWriter();
		// The full stack trace goes into the response's detail field.
		throwable.printStackTrace(new PrintWriter(sw));
		info.put("detail", sw.toString());

		// The code stays -1 for everything except CoreException, whose own code is used.
		int code = -1;
		if (throwable instanceof CoreException) {
			code = ((CoreException) throwable).getCode();
		}
		else if (throwable instanceof UnsupportedOperationException) {
			// 对于不支持的操作返回-1
			info.put("messageInfo", throwable.getMessage());
		}
		else {
			// An InvocationTargetException is unwrapped only when its cause is a MessageException.
			// The checks below then see the cause, while actionMsg still comes from the wrapper.
			if (throwable instanceof InvocationTargetException && (throwable.getCause() instanceof MessageException)) {
				throwable = throwable.getCause();
			}
			if (throwable instanceof MessageException) {
				info.put("messageInfo", ((MessageException) throwable).getCauseMessageData().toJSON());
			}
			// The prefix test uses actionMsg, but the key is cut from the current throwable's
			// message. For "AUTH001。abc" the key is "AUTH001" and "abc" is appended to the detail
			// text. With no 。 present, indexOf gives -1 and the whole message is appended.
			if (throwable instanceof RuntimeException && actionMsg.startsWith("AUTH")) {
				String msg = throwable.getMessage();
				String messageKey = msg.substring(0, 7);
				MessageData md = new MessageData(messageKey);
				// messageInfo is set in this branch only when a message event context exists;
				// otherwise the response carries no messageInfo.
				if (MessageContext.getMessageEventData() != null) {
					MessageContext.completeMessageData(md);
					String detailText = md.getDetailText();
					msg = msg.substring(msg.indexOf("。") + 1);
					detailText += msg;
					md.setDetailText(detailText);
					info.put("messageInfo", md.toJSON());
				}
			}
		}
		info.put("code", code);
		// This method never returns normally; the JSON text becomes the exception message,
		// together with the chosen code.
		throw new GeneralException(code, info.toString());
	}


	public void finalProcess(IServiceContext context, Map<String, Object> rq) throws Throwable {
	}


	public void checkSecurity(IServiceContext context, Map<String, Object> rq) throws Throwable {

	}

	@Override
	public int getOrder() {
		return 999;
	}
}
