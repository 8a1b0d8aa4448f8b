/*
 * Turns payloads into GenericMessage objects and reads them back with only a type check, never
 * converting the value.
 */
package com.vellelia.yigo.mq.message;

import com.vellelia.yigo.mq.base.Message;

public class DefaultMessageConvertor implements MessageConvertor {
  /**
   * 将payload生成为Message对象
   * 
   * @see com.vellelia.yigo.mq.message.MessageConvertor#toMessage
   */
  public Message<?> toMessage(Object payload, MessageHeaders headers) {
    // Null headers select the constructor that takes only the payload.
    if (headers != null) {
      return new GenericMessage<Object>(payload, headers);
    } else {
      return new GenericMessage<Object>(payload);
    }
  }

  /**
   * 从messagePayload中转换成targetClass类型，目前仅做类型检查，不做转换
   * 
   * @see com.vellelia.yigo.mq.message.MessageConvertor#fromMessage
   */
  public Object fromMessage(Message<?> message, Class<?> targetClass) {
    Object payload = message.getPayload();
    if (payload == null)
      return null;
    // A String payload passes when targetClass is Object or String but throws when it is Integer.
    // A null payload returns null before this check, whatever targetClass is.
    if (!targetClass.isAssignableFrom(payload.getClass())) {
      throw new IllegalArgumentException("Incorrect type specified for message payload '" + payload + "'. Expected [" + targetClass + "] but actual type is [" + payload.getClass() + "]");
    }
    return payload;
  }
}
