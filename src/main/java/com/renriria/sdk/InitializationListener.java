package com.renriria.sdk;

/**
 * Listener handed to AdZone.Start to learn whether the SDK initialized.
 */
public interface InitializationListener {
    /**
     * Called once network, IDFA and resources are all available.
     */
    void onSuccess();

    /**
     * @param error The reason initialization failed
     */
    void onFailure(AdZoneError error);
}
