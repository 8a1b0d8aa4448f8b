package com.vellelia.yigo.mq.listener;

import com.vellelia.yigo.mq.base.Message;

/**
 * 简单的消息监听器，负责处理请求消息并生成响应消息
 */
public interface YigoMessageListener {
  /**
   * 处理请求消息
   * 
   * @param reqMsg
   *          请求消息
   * @throws Throwable
   *           各种异常
   */
  public void handleMsg(Message<?> reqMsg) throws Throwable;

  /**
   * 检查是否重复的请求消息
   * 
   * @param reqMsg
   *          请求消息
   * @return 是否重复
   * @throws Throwable
   *           各种异常
   */
  public boolean checkRepeatMessage(Message<?> reqMsg) throws Throwable;

  /**
   * 生成响应消息
   * 
   * @param reqMsg
   *          请求消息
   * @return 响应消息
   * @throws Throwable
   *           各种异常
   */
  public Message<?> createResponseMessage(Message<?> reqMsg) throws Throwable;
}
