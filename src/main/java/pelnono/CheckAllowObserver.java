/*
 * Callback for code that should go on once the licence check passes.
 */
package pelnono;

/**
 * Told by GooglePelnoNo when the licence check allows the app.
 */
public interface CheckAllowObserver {
  void checkAllow();
}
