/*
 * Passes the controller to the activity through a static field, since the intent carries no data.
 * startActivity must set the field before the system creates the activity, and each lifecycle
 * callback then forwards to that controller.
 */
package com.apptracker.android.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Shows an ad module full screen; its controller builds the views and follows the activity's life.
 */
public class AppModuleActivity extends Activity {

    /**
     * Must be set before onCreate runs. A later startActivity replaces it for every open instance.
     */
    private static AppModuleControllerBase controller;

    public static void startActivity(Context context, AppModuleControllerBase moduleController, AppAd ad) {
        controller = moduleController;
        Intent intent = new Intent(context, AppModuleActivity.class);
        // To start an activity from a non-Activity context, such as the application context, the
        // system requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.displayModuleInCurrentActivity(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        controller.updateLayout(newConfig.orientation);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.resume();
    }

    public void callFinish() {
        finish();
    }
}
