package analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

/** Forwards logged events with a valid name, except those from the crash origin, to the owner's receiver. */
final class AppEventListener implements AppMeasurementSdk.OnEventListener {
  final EventTracker owner;

  /** Create a listener which is set to the given owner tracker. */
  public AppEventListener(EventTracker owner) {
    this.owner = owner;
  }

  /** Called when an event got logged. */
  @Override
  public final void onEvent(String eventOrigin, String name, Bundle params, long creationTimestamp) {
    // A null origin is dropped as well as "crash"; only non-null, non-crash origins with a valid
    // name are forwarded.
    if (eventOrigin != null && !eventOrigin.equals("crash")) {
      if (!EventNames.isValid(name)) {
        return;
      }

      Bundle extras = new Bundle();
      extras.putString("name", name);
      extras.putLong("timestampInMillis", creationTimestamp);
      extras.putBundle("params", params);
      // Forwarded with code 3, carrying name, creation timestamp and the original params bundle.
      this.owner.eventSink.onMessageTriggered(3, extras);
    }
  }
}
