/*
 * View that supplies its room number and receives the online viewer count.
 */
package com.valtavia.hangmusic.live.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;

public interface LiveOnlinePeopleDelegate extends IBaseView {

    void setLiveOnLineNum(long num);

    String getRoomNumber();

}
