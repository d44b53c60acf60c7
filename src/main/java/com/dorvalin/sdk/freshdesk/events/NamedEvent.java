/*
 * Lets an event report its name through a single accessor.
 */
package com.dorvalin.sdk.freshdesk.events;

public interface NamedEvent {

    String name();

}
