package analytics;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;

/**
 * Listens to what gets tracked by the {@link AppMeasurementSdk} and instructs a {@link
 * AnalyticsConnector.AnalyticsConnectorListener} to forward these events.
 */
public final class EventTracker {

  /** Receives the forwarded events. */
  final AnalyticsConnector.AnalyticsConnectorListener eventSink;

  /** The source the events are tracked by. */
  private final AppMeasurementSdk eventManager;

  /** The listener registered at {@link #eventManager}. */
  private final AppEventListener listener;

  // Registers a listener at the given source.
  public EventTracker(
      AppMeasurementSdk eventManager, AnalyticsConnector.AnalyticsConnectorListener eventSink) {
    this.eventSink = eventSink;
    this.eventManager = eventManager;

    // Registered in the constructor, so events start reaching eventSink as soon as the tracker
    // exists.
    this.listener = new AppEventListener(this);
    eventManager.registerOnMeasurementEventListener(this.listener);
  }
}
