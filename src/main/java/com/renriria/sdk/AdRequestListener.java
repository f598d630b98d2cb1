package com.renriria.sdk;

/**
 * Listener that handles the lifecycle events for an ad request.
 */
public interface AdRequestListener {
    /**
     * @param request The request that failed, or null when it could not be created
     * @param error   The reason of the failure
     */
    void OnFailed(AdRequest request, AdZoneError error);
}
