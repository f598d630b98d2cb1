package com.renriria.sdk;

/**
 * Listener that handles the lifecycle events for a rewarded ad request.
 */
public interface RewardedAdRequestListener extends AdRequestListener {
}
