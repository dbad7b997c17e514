/*
 * Keeps one callback under a private lock; release calls it and then clears the field, so a
 * repeated release does nothing.
 */
package vision;

import javax.annotation.concurrent.GuardedBy;

public abstract class CallbackHolder<T> {
  @GuardedBy("lock")
  private CallbackHolder.Callback<T> callback;
  private final Object lock = new Object();

  /** Releases the current callback, if any, and forgets it. */
  public void release() {
    synchronized (this.lock) {
      CallbackHolder.Callback<T> callback = this.callback;
      if (callback != null) {
        callback.release();
        this.callback = null;
      }
    }
  }

  public interface Callback<T> {
    void release();
  }
}
