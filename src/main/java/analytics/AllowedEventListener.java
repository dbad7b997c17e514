package analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

/**
 * Listens to logged events and forwards the allowed ones to the owner's receiver.
 */
final class AllowedEventListener implements AppMeasurementSdk.OnEventListener {
  /** The filter which owns this listener. */
  final EventFilter owner;

  /** Create a listener which is set to the given owner filter. */
  public AllowedEventListener(EventFilter owner) {
    this.owner = owner;
  }

  // Only events whose name is in the owner's allowed set get forwarded.
  @Override
  public final void onEvent(String origin, String name, Bundle params, long creationTimestamp) {
    // Names missing from the set are dropped, so nothing is forwarded until the owner's set gets
    // entries.
    if (!this.owner.allowedEvents.contains(name)) {
      return;
    }

    Bundle extras = new Bundle();
    // Forwarded with code 2, carrying only the formatted name; params and timestamp are not passed
    // on.
    extras.putString("events", EventNames.formatName(name));
    this.owner.eventSink.onMessageTriggered(2, extras);
  }
}
