/*
 * Replays a batch of prepared requests for one topic. dealArguments reads and checks the "topic"
 * and "data" parameters and splits the data array into one JSON string per request. It must run
 * before doCmd, which reads that list. doCmd turns each string into a BeaconData and builds a
 * service request from it. It runs the request through a local dispatcher and gathers each result
 * into a JSON array.
 */
package com.vellelia.yes.mid.service.mid.beaconservice.cmds;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.mid.beaconservice.model.BeaconData;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.server.IServiceRequest;
import com.vellelia.yigo.mid.server.IServiceResponse;
import com.vellelia.yigo.mid.server.dispatcher.util.ServiceUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.stream.IntStream;

public class BeaconCommitCmd extends DefaultServiceCmd {

	private static final Logger log = LoggerFactory.getLogger(BeaconCommitCmd.class);

	private String topic;

	private String[] requestJsonList;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> parameters) throws Throwable {
		this.topic = (String) parameters.get("topic");

		// A missing or whitespace-only topic fails with error 64 before data is looked at.
		if (StringUtils.isBlank(this.topic)) {
			throw new MidCoreException(64,
					MidCoreException.formatMessage(context.getEnv(), 64));
		}

		String jsonArray;

		// Error 65 includes the topic in its message, so a failed call can be traced to its topic.
		if (StringUtils.isBlank(jsonArray = (String) parameters.get("data"))) {
			throw new MidCoreException(65,
					MidCoreException.formatMessage(context.getEnv(), 65, this.topic));
		}

		// Text that is not a JSON array makes this constructor throw, so the command aborts before
		// any request is processed.
		JSONArray array = new JSONArray(jsonArray);

		// Each element is turned back into text, so an object element such as {"url":"a"} becomes
		// the string {"url":"a"} and is parsed again later.
		this.requestJsonList = IntStream.range(0, array.length()).mapToObj(i -> array.get(i).toString()).toArray(String[]::new);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		JSONArray resultArray = new JSONArray();

		// Entries that fail are logged and skipped, so the result can be shorter than the input.
		// For example, with three requests where the second fails, the array holds two results,
		// and the third lands at index 1.
		for (String requestJson : this.requestJsonList) {
			try {
				log.info("BeaconCommitCmd: 开始 Commit {} - {} ...", this.topic, requestJson);
				resultArray.put(this.processRequest(requestJson));
				log.info("BeaconCommitCmd: Commit {} 成功 .", this.topic);
			} catch (Exception e) {
				log.error("BeaconCommitCmd: Commit " + this.topic + " 失败: " + e.getMessage(), e);
			}
		}

		return resultArray;
	}

	private Object processRequest(String json) throws Throwable {
		BeaconData beaconData = BeaconData.fromPrepareRequest(json);

		log.info("BeaconCommitCmd: 开始处理 Prepare Request: \n Url={};\n Headers={};\n Data={} ...", beaconData.getUrl(),
				beaconData.getHeaders(), beaconData.getData());

		IServiceRequest serviceRequest = beaconData.buildServiceRequest();

		IServiceResponse serviceResponse = ServiceUtil.createResponse();

		// The request is dispatched in-process, and the result is read from the response object
		// that the dispatcher fills.
		ServiceUtil.createLocalDispatcher(serviceRequest).processService(serviceRequest, serviceResponse);

		return serviceResponse.getResult();
	}

	@Override
	public String getCmd() {
		// The simple class name is the same key BeaconService uses in its command table.
		return this.getClass().getSimpleName();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new BeaconCommitCmd();
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
