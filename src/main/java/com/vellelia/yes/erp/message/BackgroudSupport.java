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
     * This is a single static slot for the saved event data, so it is shared across threads, and
     * nested startContext calls overwrite it.
     */
    public static MessageEventData messageEventData;

    /**
     * The current event data is saved so that revertMessageEvent can restore it. The new event
     * data stops at ERROR level.
     */
    public static void startContext(RichDocumentContext context) {
        MessageContext.getContextMessage();
        messageEventData = MessageContext.getMessageEventData();

        MessageEventData eventData = new MessageEventData();
        eventData.setContext(context);
        eventData.setBreakLevel(MessageType.ERROR);
        eventData.setFormId(FORM_ID_BACKGROUND);

        MessageContext.setEventData(eventData);
    }

    public static void revertMessageEvent() {
        MessageContext.getContextMessage();
        MessageContext.setEventData(messageEventData);
    }
}
