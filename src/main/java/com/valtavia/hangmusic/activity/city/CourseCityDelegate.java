/*
 * View callbacks: take the raw city response string and return the hosting activity.
 */
package com.valtavia.hangmusic.activity.city;

import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.base_java.IBaseView;

public interface CourseCityDelegate extends IBaseView {

    void setCourseCityInfo(String res);

    BaseActivity getCurrentActivity();
}
