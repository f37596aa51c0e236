/*
 * Three callback shapes for live room calls: a bare result code and message, or the same with a
 * list of rooms or a list of users.
 */
package com.valtavia.hangmusic.live.tencent.model;

import java.util.List;

/** Answers of the live room calls; code 0 is success. */
public class TRTCLiveRoomCallback {

    public interface ActionCallback {
        void onCallback(int code, String msg);
    }

    public interface RoomInfoCallback {
        void onCallback(int code, String msg, List<TRTCLiveRoomDef.TRTCLiveRoomInfo> list);
    }

    public interface UserListCallback {
        void onCallback(int code, String msg, List<TRTCLiveRoomDef.TRTCLiveUserInfo> list);
    }
}
