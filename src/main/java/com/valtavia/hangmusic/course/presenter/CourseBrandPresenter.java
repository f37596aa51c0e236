/*
 * Loads course categories from one endpoint in two modes: the top-level parents, or the children
 * of the parent id that the delegate supplies. Both public entry points call one private method
 * with a flag. The flag decides whether "pid" goes into the request body and which delegate setter
 * receives the list when the reply arrives. On code 200 the list is delivered, and it is never
 * null because BrandResponse.getData substitutes an empty one. Code 501 triggers logout, and
 * onFinish hides the loading indicator.
 */
package com.valtavia.hangmusic.course.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.delegate.CourseBrandDelegate;
import com.valtavia.hangmusic.course.resp.CourseBrandItem;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseBrandPresenter extends BasePresenter {

    private CourseBrandDelegate delegate;

    public CourseBrandPresenter(CourseBrandDelegate delegate) {
        super();
        this.delegate = delegate;
    }

    /**
     * Parent mode sends a request body with no pid.
     */
    public void getCourseParentAction() {
        getCourseBrandListAction(true);
    }

    /**
     * Child mode requires the delegate's getParentId to already return the wanted parent when this
     * is called.
     */
    public void getCourseBrandAction() {
        getCourseBrandListAction(false);
    }

    //region 课程栏目大小标题
    private void getCourseBrandListAction(boolean _getParent) {
        // The value is read even in parent mode, where it is not used.
        String _parentId = delegate.getParentId();
        Map<String, String> map = new HashMap<>();
        // Leaving pid out is the only difference between the two requests. For example, a parent
        // id of "7" in child mode sends {pid: 7}.
        if(!_getParent) map.put("pid", _parentId);
        OkGo.<String>post(HttpUrls.COURSE_URL.COURSE_BRAND_URL).tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(delegate.getContext()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程分类列表：" + response.body());
                        BrandResponse mCourseBrandResp = new Gson().fromJson(response.body(),
                                BrandResponse.class);
                        if (mCourseBrandResp.code == 200) {
                            List<CourseBrandItem> mCourseBrandData = mCourseBrandResp.getData();
                            // The flag captured when the request was made picks the setter, not
                            // any later state, so overlapping parent and child requests each reach
                            // their own list.
                            if(_getParent) {
                                delegate.setCourseParentList(mCourseBrandData);
                            } else {
                                delegate.setCourseBrandList(mCourseBrandData);
                            }
                        } else if(mCourseBrandResp.code == 501){
                            delegate.onLoginOut();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        delegate.hideLoading();
                    }
                });
    }

    class BrandResponse {
        public int code;
        public String msg;
        public List<CourseBrandItem> data;

        public List<CourseBrandItem> getData() {
            // A null or absent data array becomes a fresh empty list, so the setters never receive
            // null.
            if (data == null) return new ArrayList<>();
            return data;
        }
    }
    //endregion

}
