package com.valtavia.hangmusic.video.player;

import com.yc.video.config.BuriedPointEvent;

/** The app's listener for the player's playback events (the player reports none here). */
public class BuriedPointEventImpl implements BuriedPointEvent {
}
