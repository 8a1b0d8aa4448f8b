package com.vellelia.yigo.mq.listener;

/**
 * Registry of listeners keyed by destination; removeListener takes only the destination, so one
 * destination maps to one listener entry.
 */
public interface MessageListenerCenter {
  /**
   * 注册消息监听器
   * 
   * @param destination
   *          请求/响应数据源名称
   * @param listener
   *          请求监听器
   * @param tag
   *          用于校验监听器是否合法
   * @param pubSubDomain
   *          true is topic,false is queue
   * @param transacted
   *          事务模式
   */
  void registerListener(String destination, YigoMessageListener listener, String tag, boolean pubSubDomain, boolean transacted);

  /**
   * 删除指定名称的监听器
   * 
   * @param destination
   *          请求/响应数据源名称
   */
  void removeListener(String destination);
}
