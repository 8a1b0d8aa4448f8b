/*
 * Turns an incoming JSON message into a node notification. It reads the bpm-basic object into
 * BasicInfo, checks the IDs and passes the optional user message to MessageReceiveImpl. Any
 * failure, including parse errors and failed checks, is printed and returned as false.
 */
package com.vellelia.yigo.bpm.message;

import com.vellelia.yigo.mq.listener.IMQListener;

import org.json.JSONObject;

/**
 * BPM消息监听器
 *
 */
public class BPMMessageListener implements IMQListener{
	/**
	 * 消息监听器
	 * @param destination 消息目的地，消息分类
	 * @param msg JSON字符串
	 * @return true 成功；false 失败
	 * @throws Throwable
	 */
	public boolean onMessageReceived(String destination, String msg) throws Throwable {
		try {
			JSONObject jMsg = new JSONObject(msg);
			// The bpm-basic object is required; its absence raises an exception that the catch
			// below turns into false.
			if (!jMsg.has(MessageConstants.BPM_BASIC)) {
				throw new Exception("not have " + MessageConstants.BPM_BASIC + "!");
			}
			JSONObject jBasic = jMsg.getJSONObject(MessageConstants.BPM_BASIC);
			BasicInfo basicInfo = new BasicInfo();
			basicInfo.fromJSON(jBasic);
			long instanceID = basicInfo.getInstanceID();

			int fromNodeID = basicInfo.getInlineNodeID();

			int sourceNodeID = basicInfo.getSourceNodeID();

			int targetNodeID = basicInfo.getTargetNodeID();

			// Instance, source and target IDs must be positive, and the source ID is only checked,
			// not passed on. The inline node ID is not checked here; MessageReceiveImpl maps
			// non-positive values to -1.
			if(instanceID <= 0 || sourceNodeID <= 0) {
				throw new Exception("invalid instanceID or nodeID!");
			}
			if(targetNodeID <= 0) {
				throw new Exception("not have targetNodeID!");
			}

			String userMsg = jMsg.optString(MessageConstants.USER_MSG);

			new MessageReceiveImpl(instanceID, fromNodeID, targetNodeID).receiveMessage(userMsg);
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
