/*
 * Entry point for messages keyed by code. push appends a MessageData with its arguments to the
 * current MessageContext. getMsgContent fetches the message text from MessageEntityCache and
 * formats it with the current event context's environment. throwException turns a code into a
 * MessageException of type ERROR and works whether or not the thread has an event. When none
 * exists, it builds a temporary RichDocumentContext and event, throws, then closes that context
 * and clears thread-local data in a finally block.
 */
package com.vellelia.yes.erp.message;

import com.vellelia.yes.erp.message.base.context.MessageContext;
import com.vellelia.yes.erp.message.base.data.MessageEntityCache;
import com.vellelia.yes.erp.message.base.model.MessageData;
import com.vellelia.yes.erp.message.base.model.MessageEventData;
import com.vellelia.yes.erp.message.base.model.MessageException;
import com.vellelia.yes.erp.message.base.model.MessageType;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 消息入口
 */
public class MessageFacade {

    /**
     * 推送消息
     *
     * @param code 消息编码
     */
    public static void push(String code) {
        // An empty array sends zero arguments to the varargs overload.
        push(code, new Object[0]);
    }

    /**
     * 推送消息
     *
     * @param code 消息编码
     * @param params 插杆数据
     */
    public static void push(String code, Object... params) {
        MessageData message = new MessageData(code);
        message.appendArgument(params);
        MessageContext.pushMessageData(message);
    }

    /**
     * 推送不固定编码的消息，暂无实现
     *
     * @param content 消息内容
     */
    public static void pushNoCode(String content) {

    }

    /**
     * 推送指定虚拟消息编码的消息，暂无实现
     *
     * @param virtualCode 虚拟消息编码
     * @param params 插入的数据
     */
    public static void pushNodeCode(String virtualCode, Object... params){

    }

    /**
     * 获取消息内容
     *
     * @param msgCode 消息编码
     * @param msgParas 插杆数据
     * @return content
     * @throws Throwable
     */
    public static String getMsgContent(String msgCode, Object... msgParas) throws Throwable {
        // A current message event with a context is required here; unlike throwException, no
        // temporary one is created.
        String msgContent = MessageEntityCache.findMessageEntityByCode(msgCode).getContent();
        List<Object> paras = new ArrayList<>();
        // Null or empty params reach the formatter as an empty array.
        if (null != msgParas && msgParas.length > 0) {
            paras.addAll(Arrays.asList(msgParas));
        }
        return ERPStringUtil.formatMessage(MessageContext.getMessageEventData().getContext().getEnv()
            , msgContent, paras.toArray());
    }

    /**
     * 抛出异常, 消息代码，无插杆
     */
    public static void throwException(String code) {
        throwException(code, new Object[0]);
    }

    /**
     * 抛出异常, 消息代码，带插杆
     */
    public static void throwException(String code, Object... params) {
        MessageData messageData = new MessageData(code);
        messageData.appendArgument(params);
        boolean hasEventData = true;
        //没有消息事件时，创建临时的消息事件
        if (null == MessageContext.getMessageEventData()) {
            hasEventData = false;
            // The thread's existing MidVE is reused when present; otherwise a new one is created
            // for the temporary context.
            MidVE ve = MidVEUtil.getMidVEFromThreadLocalData();
            if (null == ve) {
                ve = MidVEUtil.newMidVE();
            }
            RichDocumentContext rdContext = new RichDocumentContext(ve);
            MessageEventData eventData = new MessageEventData();
            // The temporary event is registered before completeMessageData and getContextMessage
            // run below.
            MessageContext.setEventData(eventData);
            eventData.setContext(rdContext);
        }

        if (hasEventData) {// 不清除当前事件相关，直接抛对外异常
            MessageContext.completeMessageData(messageData);
            messageData.setType(MessageType.ERROR);
            // The caller's event stays in place; only the exception leaves.
            throw new MessageException(messageData, MessageContext.getContextMessage());
        } else {// 关闭临时上下文并清理线程数据
            try {
                MessageContext.completeMessageData(messageData);
                messageData.setType(MessageType.ERROR);
                throw new MessageException(messageData, MessageContext.getContextMessage());
            } finally {
                // This runs after the MessageException is thrown. It reads back the temporary
                // context, clears the event, closes the context and clears thread-local VE data.
                // If close fails, the wrapping RuntimeException replaces the MessageException.
                RichDocumentContext rdContext = MessageContext.getMessageEventData().getContext();
                MessageContext.setEventData(null);
                try {
                    rdContext.close();
                    MidVEUtil.clearThreadLocalData();
                } catch (Throwable throwable) {
                    throw new RuntimeException(throwable);
                }
            }
        }
    }

}
