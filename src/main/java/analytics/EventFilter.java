package analytics;

import java.util.HashSet;
import java.util.Set;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;

/**
 * Listens to what gets tracked by {@link AppMeasurementSdk} and instructs a {@link
 * AnalyticsConnector.AnalyticsConnectorListener} to forward these events. Only events whose names
 * are in {@link #allowedEvents} are forwarded.
 */
public final class EventFilter {

  /** Names of the events that get forwarded. */
  final Set<String> allowedEvents;

  /** Receives the forwarded events. */
  final AnalyticsConnector.AnalyticsConnectorListener eventSink;

  /** The source the events are tracked by. */
  private final AppMeasurementSdk eventManager;

  /** The listener registered at {@link #eventManager}. */
  private final AllowedEventListener listener;

  // Registers a listener at the given source.
  public EventFilter(
      AppMeasurementSdk eventManager, AnalyticsConnector.AnalyticsConnectorListener eventSink) {
    this.eventSink = eventSink;
    this.eventManager = eventManager;

    // The listener is registered before allowedEvents is assigned, so an event delivered during
    // registration would see a null set.
    this.listener = new AllowedEventListener(this);
    eventManager.registerOnMeasurementEventListener(this.listener);
    // Starts empty, so no event passes the filter until names are added.
    this.allowedEvents = new HashSet();
  }
}
