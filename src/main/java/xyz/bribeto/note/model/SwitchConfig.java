/*
 * Holds on/off and count/delay settings. Each delay getter treats zero or negative values as
 * Integer.MAX_VALUE.
 */
package xyz.bribeto.note.model;

public class SwitchConfig {
    private boolean open;
    private int ad_count;
    private int ad_delay;
    private int ad_desktop_duration;
    private int app_delay;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getAd_count() {
        return ad_count;
    }

    public void setAd_count(int ad_count) {
        this.ad_count = ad_count;
    }

    public int getAd_delay() {
        // A stored 0 or -5 returns 2147483647, while 30 returns 30. Callers therefore never see a
        // non-positive delay.
        return ad_delay <= 0 ? Integer.MAX_VALUE : ad_delay;
    }

    public void setAd_delay(int ad_delay) {
        this.ad_delay = ad_delay;
    }

    /**
     * Unlike the other pairs, this getter and setter are named ad_desktop but read and write
     * ad_desktop_duration.
     */
    public int getAd_desktop() {
        return ad_desktop_duration <= 0 ? Integer.MAX_VALUE : ad_desktop_duration;
    }

    public void setAd_desktop(int ad_desktop_duration) {
        this.ad_desktop_duration = ad_desktop_duration;
    }

    public int getApp_delay() {
        return app_delay <= 0 ? Integer.MAX_VALUE : app_delay;
    }

    public void setApp_delay(int app_delay) {
        this.app_delay = app_delay;
    }
}
