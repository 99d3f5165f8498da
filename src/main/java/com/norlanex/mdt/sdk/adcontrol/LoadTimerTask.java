/*
 * Timer task that, when it fires, resumes a placement's waterfall at its stored index by calling
 * the manager for its type: 4 goes to InterstitialManager, 1 to NativeManager and 2 to
 * VideoWorkflow, and any other type does nothing.
 */
package com.norlanex.mdt.sdk.adcontrol;

import java.util.TimerTask;

public class LoadTimerTask extends TimerTask {
    private int index;
    private String placementId;
    private int type;

    LoadTimerTask(int index, String placementId, int type) {
        this.index = index;
        this.placementId = placementId;
        this.type = type;
    }

    @Override
    public void run() {

        if (type == 4) {
            InterstitialManager.getInstance().scheduleGroup(placementId, index);
            return;
        }

        if (type == 1) {
            NativeManager.getInstance().loadInstanceAt(placementId, index);
        } else if (type == 2) {
            VideoWorkflow.getInstance().scheduleGroup(placementId, index);
        }
    }

}
