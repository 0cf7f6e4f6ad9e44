/*
 * Receives each dispatched event of the type it was added for.
 */
package com.pelvinor.spiller.plugin.flash.event;

public interface Listener {
	void onEvent(Event e);
}
