// Stand-in for Tencent LiteAV's com.tencent.rtmp.TXVodPlayConfig (plain stand-in): player settings;
// the app keeps the defaults.
package com.tencent.rtmp;

public class TXVodPlayConfig {
}
