package com.valtavia.hangmusic.live.tencent.model.basic;

/**
 * Holds the user of the live screens for the whole process: the list screens set it before
 * signing in to the room, the room screens read it.
 */
public class UserModelManager {
    private static UserModelManager sInstance;
    private UserModel mUserModel;

    public static synchronized UserModelManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserModelManager();
        }
        return sInstance;
    }

    /** Never null: before anyone signs in it is an empty user. */
    public synchronized UserModel getUserModel() {
        if (mUserModel == null) {
            mUserModel = new UserModel();
        }
        return mUserModel;
    }

    public synchronized void setUserModel(UserModel model) {
        mUserModel = model;
    }
}
