/*
 * Static event buffer: putEvent stamps each payload with the current millisecond time as its id
 * and adds it to a queue capped at 500. getEvent returns the events whose id is at or after a
 * given id.
 */
package com.vellelia.yes.mid.serverevent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServerEventCollector {
	static BoundedQueue<ServerEvent> list = new BoundedQueue<ServerEvent>();

	public static void putEvent(String data) {
		try {
			Date date = new Date();
			ServerEvent event = new ServerEvent();
			event.setId(date.getTime());
			event.setData(data);
			list.add(event);
		} catch (Throwable e) {
			e.printStackTrace();
			// Any failure discards the buffered events by starting a new queue.
			list = new BoundedQueue<ServerEvent>(); 
		}
	}

	public static List<ServerEvent> getEvent(long id) {
		List<ServerEvent> res = new ArrayList<ServerEvent>();
		for (ServerEvent event : list) {
			if (event.getId() >= id) {
				res.add(event);
			}
		}
		return res;
	}
}
