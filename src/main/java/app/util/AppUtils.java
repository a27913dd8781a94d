package app.util;

/**
 * App-wide helpers: purchase state, service control, dialogs, display launching, time and
 * device checks.
 */
public abstract class AppUtils {
    // --- main screen, settings and billing ---

    // --- service, receivers and device state ---

    // --- displays ---
}
