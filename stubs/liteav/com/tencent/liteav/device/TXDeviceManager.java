// Stand-in for Tencent LiteAV's com.tencent.liteav.device.TXDeviceManager (plain stand-in: no camera
// here): remembers which camera is chosen.
package com.tencent.liteav.device;

public class TXDeviceManager {
    private boolean frontCamera = true;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return 0;
    }
}
