/*
 * Marker view interface for the video list screen; it adds nothing beyond IBaseView.
 */
package com.valtavia.hangmusic.video.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;

public interface VideoListDelegate extends IBaseView {
}
