/*
 * View told an upload's int result code and the resulting URL.
 */
package com.valtavia.hangmusic.live.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;

public interface UploadDelegate extends IBaseView {

    void onUploadResult(int result,String url);

}
