/*
 * View callbacks that report a collect request's success, or its failure with an integer error
 * code.
 */
package com.valtavia.hangmusic.course.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;

public interface CollectDelegate extends IBaseView {

    public void onCollectSuccess();

    public void onCollectFail(int errorCode);
}
