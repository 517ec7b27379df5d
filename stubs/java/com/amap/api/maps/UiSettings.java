// Plain stand-in for AMap's UiSettings, written for this project.
package com.amap.api.maps;

/** Kept settings only: the stand-in map shows no controls. */
public class UiSettings {
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
