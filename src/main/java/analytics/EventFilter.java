package analytics;

import java.util.HashSet;
import java.util.Set;

/**
 * Listens to what gets tracked by {@link v2.a_2} and instructs a {@link
 * b4.a_2.b_2} to forward these events. Only events whose names are in
 * {@link #allowedEvents} are forwarded.
 */
public final class EventFilter {

  /** Names of the events that get forwarded. */
  final Set<String> allowedEvents;

  /** Receives the forwarded events. */
  final b4.a_2.b_2 eventSink;

  /** The source the events are tracked by. */
  private final v2.a_2 eventManager;

  /** The listener registered at {@link #eventManager}. */
  private final EventSink listener;

  // Registers a listener at the given source.
  public EventFilter(v2.a_2 eventManager, b4.a_2.b_2 eventSink) {
    this.eventSink = eventSink;
    this.eventManager = eventManager;

    // The listener is registered before allowedEvents is assigned, so an event delivered during
    // registration would see a null set.
    this.listener = new EventSink(this);
    eventManager.b(this.listener);
    // Starts empty, so no event passes the filter until names are added.
    this.allowedEvents = new HashSet();
  }
}
