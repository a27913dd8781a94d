package app.util;

/**
 * Checks and requests for the access the app needs: notification listener, overlay, battery
 * optimisation and phone state.
 */
public abstract class PermissionUtils {
}
