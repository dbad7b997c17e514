package analytics;

/**
 * Listens to what gets tracked by the {@link v2.a_2} and instructs a {@link
 * b4.a_2.b_2} to forward these events.
 */
public final class EventTracker {

  /** Receives the forwarded events. */
  final b4.a_2.b_2 eventSink;

  /** The source the events are tracked by. */
  private final v2.a_2 eventManager;

  /** The listener registered at {@link #eventManager}. */
  private final AppEventListener listener;

  // Registers a listener at the given source.
  public EventTracker(v2.a_2 eventManager, b4.a_2.b_2 eventSink) {
    this.eventSink = eventSink;
    this.eventManager = eventManager;

    // Registered in the constructor, so events start reaching eventSink as soon as the tracker
    // exists.
    this.listener = new AppEventListener(this);
    eventManager.b(this.listener);
  }
}
