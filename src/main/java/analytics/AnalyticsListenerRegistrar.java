/*
 * Connects breadcrumb listeners and event logging to an analytics connector that may arrive only
 * later. Until the DeferredValue delivers its provider, events go to the initial EventLogger (a
 * NoOpEventLogger in the one-argument constructor), and listeners go to the initial
 * BreadcrumbProvider. While that provider is an InactiveBreadcrumbProvider, listeners are also
 * kept in pendingListeners. When the connector arrives, onConnectorAvailable registers an
 * AnalyticsEventListener with the bridge, copies the pending listeners to a new
 * EventBreadcrumbSource and swaps both volatile fields. The facades from getAnalyticsListener and
 * getListenerBridge read those fields on each call, so they follow the swap without being fetched
 * again.
 */
package analytics;

import crashlog.CrashLog;

import eventlog.AnalyticsForwardingLogger;
import eventlog.EventBreadcrumbSource;
import eventlog.EventLogger;
import eventlog.NoOpEventLogger;
import eventlog.TimedEventLogger;

import breadcrumbs.BreadcrumbListener;
import breadcrumbs.BreadcrumbProvider;
import breadcrumbs.InactiveBreadcrumbProvider;

import deferred.DeferredValue;
import deferred.ValueProvider;

import measurement.AnalyticsBridge;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AnalyticsListenerRegistrar {

    private final DeferredValue connector;
    /**
     * Replaced by the EventBreadcrumbSource once the connector is registered; addListener reads it
     * under this object's lock.
     */
    private volatile BreadcrumbProvider listenerRef;
    /**
     * Guarded by this object's lock; onConnectorAvailable copies it into the new breadcrumb
     * source.
     */
    private final List pendingListeners;

    /**
     * Starts as the constructor's logger and is replaced by the TimedEventLogger; forwardEvent
     * reads it for every event.
     */
    private volatile EventLogger analyticsListener;


    public AnalyticsListenerRegistrar(DeferredValue connector) {
        this(connector, new InactiveBreadcrumbProvider(), new NoOpEventLogger());
    }

    public AnalyticsListenerRegistrar(DeferredValue connector, BreadcrumbProvider listenerRef, EventLogger analyticsListener) {
        this.connector = connector;
        this.listenerRef = listenerRef;
        this.pendingListeners = new ArrayList();
        this.analyticsListener = analyticsListener;
        // Runs after every field is assigned, because the callback writes listenerRef and
        // analyticsListener and reads pendingListeners.
        registerWhenAvailable();
    }

    private void registerWhenAvailable() {
        this.connector.whenAvailable(provider -> onConnectorAvailable(provider));
    }

    private void forwardEvent(String str, Bundle bundle) {
        this.analyticsListener.logEvent(str, bundle);
    }

    private void addListener(BreadcrumbListener listener) {
        synchronized (this) {
            // Until the analytics connector is available, listeners are kept so they can be moved over later.
            if (this.listenerRef instanceof InactiveBreadcrumbProvider) {
                this.pendingListeners.add(listener);
            }
            this.listenerRef.register(listener);
        }
    }

    private void onConnectorAvailable(ValueProvider provider) {
        CrashLog.getInstance().debug("AnalyticsConnector now available.");
        AnalyticsBridge bridge = (AnalyticsBridge) provider.get();
        AnalyticsForwardingLogger forwardingLogger = new AnalyticsForwardingLogger(bridge);
        AnalyticsEventListener eventListener = new AnalyticsEventListener();
        // A null handle means neither origin could be registered, so the initial logger and
        // provider stay in place and nothing is swapped.
        if (registerCrashlyticsListener(bridge, eventListener) == null) {
            CrashLog.getInstance().warn("Could not register Firebase Analytics listener; a listener is already registered.");
            return;
        }
        CrashLog.getInstance().debug("Registered Firebase Analytics listener.");
        EventBreadcrumbSource breadcrumbSource = new EventBreadcrumbSource();
        TimedEventLogger timedLogger = new TimedEventLogger(forwardingLogger, 500, TimeUnit.MILLISECONDS);
        // Uses the same lock as addListener, so a concurrent listener lands either in
        // pendingListeners before the copy or directly on the new source after the swap.
        synchronized (this) {
            Iterator it = this.pendingListeners.iterator();
            while (it.hasNext()) {
                breadcrumbSource.register((BreadcrumbListener) it.next());
            }
            eventListener.setBreadcrumbSource(breadcrumbSource);
            eventListener.setEventLogger(timedLogger);
            this.listenerRef = breadcrumbSource;
            this.analyticsListener = timedLogger;
        }
    }

    private static AnalyticsBridge.ListenerHandle registerCrashlyticsListener(AnalyticsBridge bridge, AnalyticsEventListener listener) {
        // Tries origin "clx" first and falls back to "crash"; the result is null only when both
        // attempts return null.
        AnalyticsBridge.ListenerHandle registerAnalyticsConnectorListener = bridge.registerListener("clx", listener);
        if (registerAnalyticsConnectorListener == null) {
            CrashLog.getInstance().debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            registerAnalyticsConnectorListener = bridge.registerListener("crash", listener);
            if (registerAnalyticsConnectorListener != null) {
                CrashLog.getInstance().warn("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
            }
        }
        return registerAnalyticsConnectorListener;
    }

    public EventLogger getAnalyticsListener() {
        // Returns a new lambda on each call that reads analyticsListener per event, so holders see
        // the swap.
        return (str, bundle) -> forwardEvent(str, bundle);
    }

    public BreadcrumbProvider getListenerBridge() {
        // Each call returns a lambda routing through addListener, which picks pending storage or
        // the live source at that moment.
        return listener -> addListener(listener);
    }
}
