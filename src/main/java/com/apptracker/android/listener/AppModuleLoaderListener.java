/*
 * Callbacks a loader gets when a module's loading completes and when its display state changes.
 */
package com.apptracker.android.listener;

public interface AppModuleLoaderListener {

    void onModuleCompleted(String placement, boolean display, boolean close);

    void onModuleDisplayed(boolean displayed);
}
