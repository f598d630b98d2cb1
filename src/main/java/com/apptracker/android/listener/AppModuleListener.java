/*
 * Callbacks reporting an ad module's load, click, close and failure, each with its placement name.
 */
package com.apptracker.android.listener;

public interface AppModuleListener {

    void onModuleLoaded(String placement);

    void onModuleClicked(String placement);

    void onModuleClosed(String placement);

    void onModuleFailed(String placement, String error);
}
