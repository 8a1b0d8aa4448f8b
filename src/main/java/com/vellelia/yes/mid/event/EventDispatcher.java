package com.vellelia.yes.mid.event;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each event to the registered listeners whose event type (the type argument of their
 * EventListener) the event is an instance of, in the order they were registered. A listener's
 * Throwable propagates and stops the dispatch.
 */
public class EventDispatcher {

	private static final class Registration {
		final EventListener<Event> listener;
		final Class<?> eventType;

		Registration(EventListener<Event> listener, Class<?> eventType) {
			this.listener = listener;
			this.eventType = eventType;
		}
	}

	/**
	 * Dispatch iterates a snapshot of this list. Listeners added or removed during a dispatch do
	 * not affect that pass.
	 */
	private final List<Registration> registrations = new CopyOnWriteArrayList<Registration>();

	/** The event type a listener class declares, searching its superclasses; Event when none is given. */
	private static Class<?> eventTypeOf(Class<?> clazz) {
		// Superclasses are searched because a listener may inherit its EventListener
		// implementation. Only interfaces declared directly on each class are inspected.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Type type : c.getGenericInterfaces()) {
				if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == EventListener.class) {
					Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
					if (argument instanceof Class) {
						return (Class<?>) argument;
					}
					if (argument instanceof ParameterizedType) {
						// A parameterized argument registers its raw type. For example,
						// EventListener<Foo<Bar>> receives every Foo.
						return (Class<?>) ((ParameterizedType) argument).getRawType();
					}
				}
			}
		}
		// A type variable or wildcard argument also ends up here, so that listener receives every
		// event.
		return Event.class;
	}

	@SuppressWarnings("unchecked")
	public void register(EventListener<? extends Event> listener) {
		// The event type is resolved once, at registration.
		this.registrations.add(new Registration((EventListener<Event>) listener, eventTypeOf(listener.getClass())));
	}

	public void unregister(EventListener<? extends Event> listener) {
		List<Registration> removed = new ArrayList<Registration>();
		for (Registration registration : this.registrations) {
			// Listeners are compared by identity. A listener registered more than once loses all
			// of its registrations.
			if (registration.listener == listener) {
				removed.add(registration);
			}
		}
		this.registrations.removeAll(removed);
	}

	public void dispatch(Event event) throws Throwable {
		for (Registration registration : this.registrations) {
			if (registration.eventType.isInstance(event)) {
				registration.listener.handleEvent(event);
			}
		}
	}
}
