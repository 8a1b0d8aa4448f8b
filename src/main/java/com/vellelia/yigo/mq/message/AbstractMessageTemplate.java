/*
 * Base class for message senders. Both send overloads and convertAndSend end in the abstract
 * doSend, which subclasses implement to do the actual transmission. The form without a destination
 * first reads the configured default destination. convertAndSend first turns a payload and headers
 * into a Message through the convertor, which is DefaultMessageConvertor unless replaced. The
 * transaction and topic/queue flags are set once by the constructor and are only read back through
 * getters.
 */
package com.vellelia.yigo.mq.message;

import com.vellelia.yigo.mq.base.MQContext;
import com.vellelia.yigo.mq.base.Message;
import com.vellelia.yigo.mq.base.MessageOperation;
import com.vellelia.yigo.mq.util.Assert;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractMessageTemplate implements MessageOperation {
  /**
   * 默认的消息队列
   */
  private String defaultDestination;

  /**
   * 消息体转换器(Message和Object的转换器)
   */
  private MessageConvertor messageConvertor = new DefaultMessageConvertor();

  /**
   * 日志
   */
  protected final Logger logger = LoggerFactory.getLogger(getClass());

  /**
   * 消息发送是否要求事物模式
   */
  protected boolean transacted = true;
  /**
   * true 为 topic，false 为 queue
   */
  protected boolean pubSubDomain = false;

  public AbstractMessageTemplate(boolean transacted, boolean pubSubDomain) {
    this.transacted = transacted;
    this.pubSubDomain = pubSubDomain;
  }

  /**
   * @return String 返回 defaultDestination。
   */
  public String getDefaultDestination() {
    // The destination is checked on every read, not in the setter, so any value is accepted by
    // setDefaultDestination and a missing one only shows up when send is called without a
    // destination.
    Assert.hasLength(this.defaultDestination, " no default destination configured");
    return this.defaultDestination;
  }

  /**
   * @param defaultDestination
   *          要设置的 defaultDestination。
   */
  public void setDefaultDestination(String defaultDestination) {
    this.defaultDestination = defaultDestination;
  }

  /**
   * @return MessageConvertor 返回 messageConvertor。
   */
  public MessageConvertor getMessageConvertor() {
    return messageConvertor;
  }

  /**
   * @param messageConvertor
   *          要设置的 messageConvertor。
   */
  public void setMessageConvertor(MessageConvertor messageConvertor) {
    // Rejecting null here keeps convertAndSend from calling a null convertor. The field starts as
    // a DefaultMessageConvertor.
    Assert.notNull(messageConvertor, "message convertor can not be null");
    this.messageConvertor = messageConvertor;
  }

  /**
   * 发送消息到默认的消息队列
   */
  @Override
  public void send(MQContext context, Message<?> message) {
    // This delegates to the three-argument send rather than to doSend, so both overloads go
    // through one path.
    send(context, getDefaultDestination(), message);
  }

  /**
   * 发送消息到指定的消息队列
   * 
   * @see #doSend(MQContext, String, Message)
   */
  @Override
  public void send(MQContext context, String destination, Message<?> message) {
    doSend(context, destination, message);

  }

  /**
   * When this is called, the destination is already resolved, either by the caller or from the
   * default.
   */
  protected abstract void doSend(MQContext context, String destination, Message<?> message);

  /**
   * @see com.vellelia.yigo.mq.base.MessageOperation#convertAndSend
   */
  @Override
  public void convertAndSend(MQContext context, String destination, Object payload, MessageHeaders headers) {
    // Headers may be null. With the default convertor, the message is then built without headers.
    this.send(context, destination, this.messageConvertor.toMessage(payload, headers));
  }

  /**
   * 消息发送是否要求事物模式
   */
  public boolean isTransacted() {
    return this.transacted;
  }

  public boolean isPubSubDomain() {
    return this.pubSubDomain;
  }

}
