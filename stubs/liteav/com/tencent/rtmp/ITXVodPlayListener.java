// Stand-in for Tencent LiteAV's com.tencent.rtmp.ITXVodPlayListener (plain stand-in): the events of a
// TXVodPlayer. The stand-in player decodes nothing, so it sends none.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
