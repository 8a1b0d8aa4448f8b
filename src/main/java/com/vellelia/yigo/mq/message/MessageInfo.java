/*
 * Serializable record that pairs a message with its destination and topic/queue flag, which is the
 * element type that IMessageRepository saves and loads. The convenience getters read fields from
 * the message headers. They fall back to null when the message or its headers are null, except for
 * isNeedReply, which falls back to true. main shows a build, serialize and deserialize round trip.
 */
package com.vellelia.yigo.mq.message;

import com.vellelia.yigo.mq.base.Message;

import java.io.Serializable;
import java.util.Date;

import org.terracotta.quartz.collections.SerializationHelper;

public class MessageInfo implements Serializable{
  private static final long serialVersionUID = -1261575630509393289L;

  private String destination;
  
  private boolean pubSubDomain=false;
  
  private Message<?> message = null;

  public MessageInfo(String destination,boolean pubSubDomain,Message<?> message) {
    this.destination = destination;
    this.pubSubDomain = pubSubDomain;
    this.message = message;
  }
  /**
   * @return the destination
   */
  public String getDestination() {
    return destination;
  }
  /**
   * @return the pubSubDomain
   */
  public boolean isPubSubDomain() {
    return pubSubDomain;
  }
  /**
   * @return the message
   */
  public Message<?> getMessage() {
    return message;
  }
  /**
   * 消息的tag
   * 
   * @return消息的tag
   */
  public String getTag() {
    // A null message or null headers gives a null tag rather than an exception, which is the same
    // pattern the getters below use.
    if (message != null) {
      MessageHeaders headers = message.getHeaders();
      if (headers != null) {
        return headers.getTag();
      }
    }
    return null;
  }

  /**
   * 消息的ID
   * 
   * @return消息的ID
   */
  public String getID() {
    if (message != null) {
      MessageHeaders headers = message.getHeaders();
      if (headers != null) {
        return headers.getID();
      }
    }
    return null;
  }

  /**
   * 消息的描述
   * 
   * @return消息的描述
   */
  public String getDesc() {
    if (message != null) {
      MessageHeaders headers = message.getHeaders();
      if (headers != null) {
        return headers.getDesc();
      }
    }
    return null;
  }

  /**
   * 消息创建的时间
   * 
   * @return消息创建的时间
   */
  public Date getCreateTime() {
    if (message != null) {
      MessageHeaders headers = message.getHeaders();
      if (headers != null) {
        // The timestamp is boxed and may be absent, in which case null is returned. Otherwise it
        // is read as milliseconds since the epoch.
        Long timestamp = headers.getTimestamp();
        return timestamp == null ? null : new Date(timestamp);
      }
    }
    return null;
  }

  /**
   * 是否需要回复
   * 
   * @return默认为需要回复，即true
   */
  public boolean isNeedReply() {
    if (message != null) {
      MessageHeaders headers = message.getHeaders();
      if (headers != null) {
        // A missing NEED_REPLY header means a reply is needed. For example, the header set to
        // false in main makes this return false, while an unset header returns true.
        return headers.needReply() == null ? true : headers.needReply();
      }
    }
    return true;
  }

  public static void main(String[] arg){
    //消息内容：传递json字符串、字节流等(包括对象的序列化和反序列化)
    String msgBody = "this is a demo";
    //消息头：MessageHeaders
   MessageHeaders header =new MessageHeaders.Builder()
    .withProperty(MessageHeaders.TAG, "yigo-bpm") //该msg的tag为yigo-bpm
    .withProperty(MessageHeaders.NEED_REPLY, false)//该msg不需要reply消息
    .build();
   Message<String> msg=new GenericMessage<String>(msgBody, header);
   MessageInfo m=new MessageInfo("erp",false, msg);
   // Round trip through byte form, ending with a copy that is a new object rather than m itself.
   byte[] bs =SerializationHelper.serialize(m);
   MessageInfo m1=(MessageInfo) SerializationHelper.deserialize(bs);
   // MessageInfo does not override toString, so this prints the class name and hash, not the
   // fields.
   System.out.println(m1);
 }

}
