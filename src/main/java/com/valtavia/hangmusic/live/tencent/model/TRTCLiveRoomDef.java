/*
 * Plain data holders with public mutable fields and no checks. Only the config class has a
 * constructor. The others start with null strings and zero numbers until a caller fills them in.
 */
package com.valtavia.hangmusic.live.tencent.model;

/** The data of the live room: sign-in settings, a room, a member. */
public class TRTCLiveRoomDef {

    public static class TRTCLiveRoomConfig {
        /** Whether audience play goes through the CDN (cdnPlayDomain) rather than the room. */
        public boolean useCDNFirst;
        public String cdnPlayDomain;

        public TRTCLiveRoomConfig(boolean useCDNFirst, String cdnPlayDomain) {
            this.useCDNFirst = useCDNFirst;
            this.cdnPlayDomain = cdnPlayDomain;
        }
    }

    public static class TRTCCreateRoomParam {
        public String roomName;
        public String coverUrl;
    }

    public static class TRTCLiveRoomInfo {
        public int roomId;
        public String roomName;
        public String coverUrl;
        public String ownerId;
        public String ownerName;
        public String streamUrl;
        public int memberCount;

        @Override
        public String toString() {
            // Leaves out coverUrl and streamUrl, so logs show the room's identity and member count
            // but no addresses.
            return "TRTCLiveRoomInfo{roomId=" + roomId + ", roomName='" + roomName + "', ownerId='"
                    + ownerId + "', ownerName='" + ownerName + "', memberCount=" + memberCount + "}";
        }
    }

    public static class TRTCLiveUserInfo {
        public String userId;
        public String userName;
        public String userAvatar;
        public String streamId;

        @Override
        public String toString() {
            // Logs only the id and name; the avatar and streamId are left out.
            return "TRTCLiveUserInfo{userId='" + userId + "', userName='" + userName + "'}";
        }
    }
}
