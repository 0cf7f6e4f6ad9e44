package com.pelvinor.spiller.plugin.flash.event;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Calls the listeners of an event type, in the order they were added.
 */
public class EventDispatcher {
	private final HashMap<String, ArrayList<Listener>> _listeners = new HashMap<String, ArrayList<Listener>>();

	public void addEventListener(String type, Listener listener) {
		if (!_listeners.containsKey(type))
			_listeners.put(type, new ArrayList<Listener>());
		_listeners.get(type).add(listener);
	}

	public void removeEventListener(String type, Listener listener) {
		if (_listeners.containsKey(type))
			_listeners.get(type).remove(listener);
	}

	public void dispatchEvent(Event event) {
		if (!_listeners.containsKey(event.type))
			return;
		// A copy, so a listener may remove itself while the event is dispatched.
		for (Listener listener : new ArrayList<Listener>(_listeners.get(event.type)))
			listener.onEvent(event);
	}
}
