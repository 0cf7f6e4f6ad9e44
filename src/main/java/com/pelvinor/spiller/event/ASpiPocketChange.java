/*
 * Abstract hook for asking whether pending notifications exist.
 */
package com.pelvinor.spiller.event;

public abstract class ASpiPocketChange {
	
	public abstract void reqCheckPendingNotifications();


}
