/*
 * Handles each queued intent on the service's worker thread along one of two paths. If the
 * intent's DETECTED_ACTIVITIES extra equals the key's own name, the Play Services
 * activity-recognition result is unpacked and its probable activities are rebroadcast in-process.
 * Any other intent, including null, first runs three initialisations and an early-exit check, then
 * builds operationData from the config_data_obj extra. Interval operations are throttled against a
 * stored "_lastupdate" timestamp before being dispatched with the action extra or the operation's
 * key. Any Throwable from the operation path goes to ErrorReporter.
 */
package com.appnext.base.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.appnext.base.a.b.c;
import com.appnext.base.crypto.d;
import com.appnext.base.crypto.e;
import com.appnext.base.crypto.PrefsStore;
import com.appnext.base.crypto.k;
import com.appnext.core.ErrorReporter;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;

/**
 * IntentService queues intents and handles them one at a time on a single worker thread, so
 * onHandleIntent never runs concurrently with itself.
 */
public class OperationService extends IntentService {
    private static final String TAG = OperationService.class.getSimpleName();

    public OperationService() {
        super(OperationService.class.getName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Activity-recognition intents never reach handleOperation, so they skip the
        // initialisation, the k.p check and the interval throttle.
        if (hasDetectedActivities(intent)) {
            broadcastActivities(intent);
        } else {
            handleOperation(intent);
        }
    }

    private static boolean hasDetectedActivities(@Nullable Intent intent) {
        if (intent == null) return false;
        Bundle extras = intent.getExtras();
        if (extras == null) return false;
        String activities = extras.getString("com.appnext.sdk.DETECTED_ACTIVITIES");
        // The extra must equal its own key string; a missing extra or any other value sends the
        // intent down the operation path.
        return activities != null && activities.equals("com.appnext.sdk.DETECTED_ACTIVITIES");
    }

    private void handleOperation(@Nullable Intent intent) {
        try {
            // These three initialisations come before any read of PrefsStore.getPrefs() or e below, so
            // they must stay first in this method.
            PrefsStore.getPrefs().init(getApplicationContext());
            d.init(getApplicationContext());
            com.appnext.base.a.a.a.g(getApplicationContext());

            // When k.p returns true, only the "lat" flag is set and the method returns before any
            // operation is read or dispatched.
            if (k.p(getApplicationContext())) {
                PrefsStore.getPrefs().putBoolean("lat", true);
                return;
            }

            String configDataObj = null;
            String action = null;
            Bundle extras = null;

            // A null intent leaves all three values null; operationData then stays null and the
            // method returns at the next check.
            if (intent != null) {
                configDataObj = intent.getStringExtra("config_data_obj");
                action = intent.getStringExtra("action");
                extras = intent.getExtras();
            }

            c operationData = null;
            if (intent != null) {
                // e.cz() runs directly before e.av parses configDataObj, and only for a non-null
                // intent.
                e.cz();
                operationData = e.av(configDataObj);
            }
            if (operationData == null) {
                return;
            }

            String operationType = operationData.bf();

            // The throttle applies only when operationType is non-null, is not "monitoring" (any
            // case) and the trigger is "interval". Example: lastupdate 10000 and now 13500 gives
            // 3500 < 4000, so it returns; at 14000 it runs. A missing key reads as 0, so the first
            // run is never held back. This service only reads that key.
            if (operationType != null && !operationType.equalsIgnoreCase("monitoring")) {
                String triggerType = operationData.bh();

                // Skip interval operations that ran less than four seconds ago
                if ("interval".equalsIgnoreCase(triggerType)) {
                    long lastExecutionTime = PrefsStore.getPrefs().getLong(operationData.getKey() + "_lastupdate", 0);
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastExecutionTime < 4000) {
                        return;
                    }
                }
            }

            // The action extra takes precedence over the operation's key, and the whole extras
            // bundle, config_data_obj included, is passed on.
            com.appnext.base.operations.c.bG().a(action != null ? action : operationData.getKey(), operationData, extras);
        } catch (Throwable e) {
            // Catching Throwable keeps Errors as well as Exceptions from ending the worker; they
            // are only reported.
            ErrorReporter.report(e);
        }
    }

    private void broadcastActivities(@Nullable Intent intent) {
        ActivityRecognitionResult activityRecognitionResult = ActivityRecognitionResult.extractResult(intent);
        // A null result or a null activity list ends the call without sending anything.
        if (activityRecognitionResult == null) return;
        ArrayList<DetectedActivity> detectedActivities = (ArrayList<DetectedActivity>) activityRecognitionResult.getProbableActivities();
        if (detectedActivities == null) return;
        Intent activitiesIntent = new Intent("com.appnext.sdk.ACTIVITIES_BROADCAST_ACTION");
        activitiesIntent.putExtra("com.appnext.sdk.ACTIVITIES_EXTRA", detectedActivities);
        // LocalBroadcastManager delivers only to receivers registered in this app's own process.
        LocalBroadcastManager.getInstance(OperationService.this).sendBroadcast(activitiesIntent);
    }
}
