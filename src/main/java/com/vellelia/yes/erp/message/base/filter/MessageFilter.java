package com.vellelia.yes.erp.message.base.filter;

import com.vellelia.yes.erp.message.base.context.MessageContext;
import com.vellelia.yes.erp.message.base.model.MessageEventData;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 综合信息核查过滤器，负责处理请求的上下文信息
 * 
 */
public class MessageFilter implements IServiceFilter {

	@Override
	public void preProcess(IServiceContext serviceContext, Map<String, Object> params) throws Throwable {
		// 对于BPM环境，这里进行一次转换
		if (serviceContext instanceof BPMContext) {
			// BPM contexts are wrapped first, and the wrapper then passes the RichDocumentContext
			// check below.
			serviceContext = new RichDocumentContext((BPMContext) serviceContext, false, false);
		}

		// The simple class name is compared rather than using instanceof, so a RichDocumentContext
		// subclass with another name is wrapped again.
		if (serviceContext instanceof DefaultContext
				&& !serviceContext.getClass().getSimpleName().equals("RichDocumentContext")) {
			// 对其他DefaultContext环境,做一次转换
			serviceContext = new RichDocumentContext((DefaultContext) serviceContext, false, false);
		}
		
		// 初始化 MessageContext
		if (serviceContext instanceof RichDocumentContext) {
			MessageContext.getContextMessage();
			// Fresh event data is created for each request; finalProcess resets it.
			MessageEventData data = new MessageEventData();
			MessageContext.setEventData(data);
			data.setContext((RichDocumentContext) serviceContext);

			// 处理核查传递进来的参数
			String headInfosValue = (String) params.get("headinfos");
			// With blank headinfos, the event data carries only the context.
			if (!ERPStringUtil.isBlankOrNull(headInfosValue)) {
				JSONObject headInfos = new JSONObject(headInfosValue);

				// 存在跳过消息摘要编码字段
				if (headInfos.has("Sys_Opt_Skip_Messages")) {
					List<String> skipDigests = new ArrayList<String>();
					JSONArray array = headInfos.getJSONArray("Sys_Opt_Skip_Messages");
					for (int i = 0; i < array.length(); i++) {
						// Entries are turned into text, so a number 12 becomes "12".
						skipDigests.add(String.valueOf(array.get(i)));
					}

					// 设置需跳过的消息摘要编码
					data.setSkippedDigests(skipDigests);
				}

				// 存在FormId字段
				if (headInfos.has("Sys_Form_ID")) {
					// String.valueOf accepts a numeric form ID as well as text.
					data.setFormId(String.valueOf(headInfos.get("Sys_Form_ID")));
				}

				// 存在Operation key字段
				if (headInfos.has("Sys_Opt")) {
					data.setOptKey(headInfos.getString("Sys_Opt"));
				}

				// 存在Operation Type字段
				if (headInfos.has("Sys_Opt_Type")
						&& headInfos.get("Sys_Opt_Type") instanceof String) {
					// A non-string Sys_Opt_Type is ignored rather than converted.
					data.setOptType(headInfos.getString("Sys_Opt_Type"));
				}

				// 存在Operation Caption字段
				if (headInfos.has("Sys_Opt_Caption")
						&& headInfos.get("Sys_Opt_Caption") instanceof String) {
					data.setOptCaption(headInfos.getString("Sys_Opt_Caption"));
				}

				// 存在跳过所有的消息字段
				if (headInfos.has("Skip_All_Message_Items")
						&& headInfos.get("Skip_All_Message_Items") instanceof JSONArray) {
					List<String> skipAllMessage = new ArrayList<String>();
					JSONArray array = headInfos.getJSONArray("Skip_All_Message_Items");
					for (int i = 0; i < array.length(); i++) {
						skipAllMessage.add(String.valueOf(array.get(i)));
					}
					// This is set only when the value is an array; any other type is ignored.
					data.setSkipAllMessages(skipAllMessage);
				}
			}
		}
	}

	@Override
	public void postProcess(IServiceContext context, Map<String, Object> args) throws Throwable {

	}

	@Override
	public void errorProcess(IServiceContext context, Map<String, Object> args, Throwable e)
			throws Throwable {
	}
	@Override
	public void finalProcess(IServiceContext context, Map<String, Object> args) throws Throwable {
		// This clears the per-request data set in preProcess.
		MessageContext.reset();// 每次请求处理完消息传播器用完之后就只需要回收
	}

	@Override
	public void checkSecurity(IServiceContext context, Map<String, Object> args) throws Throwable {

	}

}
