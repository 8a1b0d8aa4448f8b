package com.vellelia.yigo.mq.message;

import com.vellelia.yigo.mq.base.Message;

/**
 * <br>发送和接受{@link Message}时，用于java对象类型和{@link Message}进行转换的策略接口。
 */
public interface MessageConvertor {
  /**
   * 转换对象为{@link Message}类型对象。 
   * 
   * @param payload 要转换为消息的对象 
   * @param type 消息的属性
   * @return 返回要发送的{@link Message}对象 
   */
  Message<?> toMessage(Object payload, MessageHeaders type);

  /**
   * 将消息体和目标类型转换为targetClass类型的对象。
   * @param message 指定消息体
   * @param targetClass 目标对象类型
   * @return 返回转换后的对象
   */
  Object fromMessage(Message<?> message, Class<?> targetClass);
}
