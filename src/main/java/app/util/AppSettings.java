package app.util;

/**
 * Process-wide settings and device state: the display options loaded by
 * AppearanceUtils.loadPreferences, and the screen, battery, call and media state that the
 * receivers and the service record for the displays.
 */
public abstract class AppSettings {
    // --- appearance (loaded by AppearanceUtils.loadPreferences) and displays ---

    // --- service, receivers and device state ---

    // --- main screen and settings ---
}
