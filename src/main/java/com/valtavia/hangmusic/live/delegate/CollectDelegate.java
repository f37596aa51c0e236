/*
 * View callbacks for collect and uncollect requests that succeeded.
 */
package com.valtavia.hangmusic.live.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;

public interface CollectDelegate extends IBaseView {

    void onCollectSuccess();

    void unCollectSuccess();

}
