/*
 * Static entry points that add and remove listeners on the single shared dispatcher from
 * EventDispatcherProvider. The wildcard bound limits listeners to YigoEvent and its subtypes at
 * compile time.
 */
package com.vellelia.yigo.mid.event;

import com.vellelia.yes.mid.event.EventDispatcherProvider;
import com.vellelia.yes.mid.event.EventListener;
import com.vellelia.yigo.mid.event.types.YigoEvent;

/**
 * 事件注册中心
 */
public class YigoEventFacade {

	public static void registerListener(EventListener<? extends YigoEvent> listener) {
		EventDispatcherProvider.getYigoEventDispatcher().register(listener);
	}
	
	public static void unregisterListener(EventListener<? extends YigoEvent> listener) {
		EventDispatcherProvider.getYigoEventDispatcher().unregister(listener);
	}
	
}
