// Stand-in for the Amazon APS DTBAdSize (see AdRegistration): a banner slot, or a video slot.
package com.amazon.device.ads;

public class DTBAdSize {
    public DTBAdSize(int width, int height, String slotUuid) {
    }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int width, int height, String slotUuid) {
            super(width, height, slotUuid);
        }
    }
}
