package com.taldalor.rqgame;

/**
 * Registers once the OAID wait is over, so a device whose OAID never comes still registers;
 * SdkManager.registering keeps this from registering a second time.
 */
public class OaidFetcher implements Runnable {
    public final OaidListener listener;

    public OaidFetcher(OaidListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // Runs on its own thread; the sleep blocks only that thread.
            Thread.sleep(listener.timeoutMillis);
        } catch (InterruptedException e) {
            // An interrupt during the wait ends the task without registering.
            return;
        }
        SdkManager.instance.registerUser();
    }
}
