package com.vellelia.yes.erp.message;

import com.vellelia.yes.erp.message.base.context.MessageContext;
import com.vellelia.yes.erp.message.base.model.MessageEventData;
import com.vellelia.yes.erp.message.base.model.MessageType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 后台消息支持类
 */
public class BackgroudSupport {

    /**
     * The background form id is Integer.MIN_VALUE as text, "-2147483648".
     */
    public static final String FORM_ID_BACKGROUND = Integer.toString(Integer.MIN_VALUE);

    /**
     * The saved event data, one slot per thread, so background contexts of other threads do not
     * overwrite it; a nested startContext call on the same thread still overwrites it.
     */
    private static final ThreadLocal<MessageEventData> messageEventData = new ThreadLocal<MessageEventData>();

    /**
     * The current event data is saved so that revertMessageEvent can restore it. The new event
     * data stops at ERROR level.
     */
    public static void startContext(RichDocumentContext context) {
        MessageContext.getContextMessage();
        messageEventData.set(MessageContext.getMessageEventData());

        MessageEventData eventData = new MessageEventData();
        eventData.setContext(context);
        eventData.setBreakLevel(MessageType.ERROR);
        eventData.setFormId(FORM_ID_BACKGROUND);

        MessageContext.setEventData(eventData);
    }

    public static void revertMessageEvent() {
        MessageContext.getContextMessage();
        MessageContext.setEventData(messageEventData.get());
    }
}
