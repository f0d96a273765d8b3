/*
 * Keeps at most one background thread that reports the app as online through
 * RequestController.appIsOnline(1). start and close share the static onlineTimer field. start
 * builds a new thread when none is running, and close stops the thread and clears the field.
 */
package com.model.youqu.controllers;

import android.util.Log;

public class APPOnlineController {
    static OnlineTimer onlineTimer;
    public static void close(){
        if(onlineTimer != null) {
            onlineTimer.close();
            onlineTimer = null;
        }
    }
    public static void start()
    {
        // A Thread can be started only once, so a stopped timer is replaced, not restarted.
        if(onlineTimer == null || !onlineTimer.isRunning) {
            onlineTimer = new OnlineTimer();
            onlineTimer.start();
        }
    }


    // Reports the online status once at start and then every 300 seconds
    private static class OnlineTimer extends Thread {
        boolean isRunning = true;
        int time;
        public void close() {
            isRunning = false;
            try {
                // The interrupt wakes the thread from sleep. The resulting exception breaks the
                // loop at once instead of after up to a second.
                this.interrupt();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        public void run() {
            super.run();
             RequestController.appIsOnline(1);
            while (isRunning) {
                try {
                    Thread.sleep(1000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }
                // Stops before counting if close ran while the thread slept.
                if (!isRunning) {
                    break;
                }

                // time counts one-second sleeps, so the report fires after 300 of them, about five
                // minutes, and then the count restarts from 0.
                time++;
                if(time >= 300){
                    time = 0;
                    RequestController.appIsOnline(1);
                    Log.e("APPOnlineController","OnlineTimer appIsOnline");
                }
            }
        }
    }
}
