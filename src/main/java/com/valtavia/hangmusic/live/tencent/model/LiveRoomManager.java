package com.valtavia.hangmusic.live.tencent.model;

import com.tencent.imsdk.v2.V2TIMGroupInfoResult;

import java.util.HashSet;
import java.util.Set;

/**
 * The live rooms this app opened and closed (by live id), and the look-up the list screens do
 * before entering a room. A room closed here is gone; one opened here is open. Any other room is
 * held by the live cloud, which this process can't ask, so the room the backend listed counts as
 * open.
 */
public class LiveRoomManager {
    /** Room id already open (the anchor screens treat it as success). */
    public static final int ERROR_ROOM_ID_EXIST = -1301;
    /** Room id not open. */
    public static final int ERROR_ROOM_NOT_EXIST = 10010;

    private static LiveRoomManager sInstance;
    private final Set<String> mOpened = new HashSet<>();
    private final Set<String> mClosed = new HashSet<>();

    public static synchronized LiveRoomManager getInstance() {
        if (sInstance == null) {
            sInstance = new LiveRoomManager();
        }
        return sInstance;
    }

    public void createRoom(int roomId, ActionCallback callback) {
        String id = String.valueOf(roomId);
        boolean added;
        synchronized (this) {
            added = mOpened.add(id);
            mClosed.remove(id);
        }
        if (callback == null) return;
        if (added) {
            callback.onSuccess();
        } else {
            callback.onError(ERROR_ROOM_ID_EXIST, "room " + roomId + " already exists");
        }
    }

    public void destroyRoom(int roomId, ActionCallback callback) {
        String id = String.valueOf(roomId);
        boolean removed;
        synchronized (this) {
            removed = mOpened.remove(id);
            mClosed.add(id);
        }
        if (callback == null) return;
        if (removed) {
            callback.onSuccess();
        } else {
            callback.onError(ERROR_ROOM_NOT_EXIST, "room " + roomId + " does not exist");
        }
    }

    public void getGroupInfo(String groupId, GetGroupInfoCallback callback) {
        if (callback == null) return;
        if (groupId == null || groupId.isEmpty()) {
            callback.onFailed(ERROR_ROOM_NOT_EXIST, "no room id");
            return;
        }
        boolean closed;
        synchronized (this) {
            closed = mClosed.contains(groupId) && !mOpened.contains(groupId);
        }
        callback.onSuccess(closed ? new GroupResult(ERROR_ROOM_NOT_EXIST, "room closed") : new GroupResult(0, ""));
    }

    /** The look-up answer: resultCode 0 when the room is open. */
    static class GroupResult extends V2TIMGroupInfoResult {
        private final int code;
        private final String message;

        GroupResult(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getResultCode() {
            return code;
        }

        @Override
        public String getResultMessage() {
            return message;
        }
    }

    public interface ActionCallback {
        void onSuccess();

        void onError(int errorCode, String errorMsg);
    }

    public interface GetGroupInfoCallback {
        void onSuccess(V2TIMGroupInfoResult result);

        void onFailed(int code, String msg);
    }
}
