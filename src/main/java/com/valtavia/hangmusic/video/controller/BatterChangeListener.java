/*
 * Callback interface reporting a batterState integer through onBatterStateChanged.
 */
package com.valtavia.hangmusic.video.controller;

public interface BatterChangeListener {

    void onBatterStateChanged(int batterState);

}
