/*
 * Names an event type that EventDispatcher matches to its listeners.
 */
package com.pelvinor.spiller.plugin.flash.event;

public class Event {
	public final String type;

	public Event(String type) {
		this.type = type;
	}
}
