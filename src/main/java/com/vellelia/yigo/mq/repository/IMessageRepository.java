package com.vellelia.yigo.mq.repository;

import com.vellelia.yigo.mq.message.MessageInfo;

import java.util.List;

/**
 * Local store of pending messages; loads and deletes go by either the message tag or its ID
 * header.
 */
public interface IMessageRepository {

  /**
   * 保存到本机
   * 
   * @param messageInfoList
   * @throws Throwable
   */
  public void save(List<MessageInfo> messageInfoList) throws Throwable;

  /**
   * 从本机获取 指定tag的消息
   * 
   * @param tag
   *          消息的tag
   * @return 消息列表
   * @throws Throwable
   */
  public List<MessageInfo> loadByTag(String tag) throws Throwable;

  /**
   * 从本机获取 指定ID的消息
   * 
   * @param id
   *          消息ID
   * @return MessageInfo
   * @throws Throwable
   */
  public MessageInfo loadByID(String id) throws Throwable;

  
  /**
   * 从本机删除 指定tag的消息
   * 
   * @param tag
   *          消息的tag
   * @throws Throwable
   */
  public void deleteByTag(String tag) throws Throwable;

  
  /**
   * 从本机删除 指定ID的消息
   * 
   * @param id
   *          消息ID
   * @throws Throwable
   */
  public void deleteByID(String id) throws Throwable;
}
