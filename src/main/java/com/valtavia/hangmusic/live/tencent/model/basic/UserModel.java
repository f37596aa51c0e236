package com.valtavia.hangmusic.live.tencent.model.basic;

/**
 * The signed-in user as the live room knows them: id, name, avatar, the signature the live
 * cloud checks, and whether they are in a live room now.
 */
public class UserModel {
    public String userId;
    public String userName;
    public String userAvatar;
    public String userSig;
    public UserType userType = UserType.NONE;

    public enum UserType {
        NONE,
        LIVE_ROOM
    }
}
