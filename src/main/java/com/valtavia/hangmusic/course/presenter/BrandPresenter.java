/*
 * Loads a two-level course category list and tracks the selected top-level category.
 * getCourseBrandAction fetches the top level, selects its first entry and requests that entry's
 * children. onCheckBrandStatus moves the selection and requests the children of the new choice.
 * Both levels come from the same URL, and the child request adds the parent id as pid. Results
 * reach the view through BrandDelegate, and code 501 logs the user out.
 */
package com.valtavia.hangmusic.course.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.delegate.BrandDelegate;
import com.valtavia.hangmusic.course.resp.CourseBrandItem;
import com.wt.weiutils.HHLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandPresenter extends BasePresenter {

    private BrandDelegate delegate;
    /**
     * The selected top-level category, shared by both load paths. It stays null until one is
     * chosen.
     */
    private CourseBrandItem mSelectBrand = null;

    public BrandPresenter(BrandDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Clears every flag, then flags each entry whose id equals item's id, so entries sharing that
     * id are all selected. The list is changed in place and redrawn, and item's children are
     * requested.
     */
    public void onCheckBrandStatus(List<CourseBrandItem> list, CourseBrandItem item) {
        mSelectBrand = item;
        for (CourseBrandItem d : list) {
            d.setSelect(false);
            if (d.getId() == item.getId()) {
                d.setSelect(true);
            }
        }
        delegate.setCourseBrandList(list);
        getCourseChildAction(item.getId());
    }

    public void getCourseBrandAction() {
        OkGo.<String>post(HttpUrls.COURSE_URL.COURSE_BRAND_URL)
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程分类一级列表：" + response.body());
                        BrandResponse cResp = new Gson().fromJson(response.body(), BrandResponse.class);
                        if (cResp.code == 200) {
                            List<CourseBrandItem> list = cResp.data;
                            // With an empty list nothing is selected, no child request is sent,
                            // and mSelectBrand keeps its earlier value.
                            if (list.size() > 0) {
                                mSelectBrand = list.get(0);
                                mSelectBrand.setSelect(true);
                                // The child request starts before the delegate gets the top-level
                                // list, so its reply may arrive before or after that list is
                                // shown.
                                getCourseChildAction(mSelectBrand.getId());
                            }
                            delegate.setCourseBrandList(list);
                        } else if (cResp.code == 501) {
                            delegate.onLoginOut();
                        }
                    }

                });
    }

    private void getCourseChildAction(int id) {
        Map<String, String> params = new HashMap<>();
        params.put("pid", id + "");
        OkGo.<String>post(HttpUrls.COURSE_URL.COURSE_BRAND_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程分类二级列表：" + response.body());
                        BrandResponse cResp = new Gson().fromJson(response.body(), BrandResponse.class);
                        if (cResp.code == 200) {
                            List<CourseBrandItem> list = cResp.data;
                            delegate.setCourseChildList(list);
                        } else if (cResp.code == 501) {
                            delegate.onLoginOut();
                        }
                    }
                });
    }

    class BrandResponse {
        public String msg;
        public int code;
        public List<CourseBrandItem> data;
    }

    /**
     * Returns -1 while nothing is selected, for example before the first load.
     */
    public int getSelectBrandId() {
        if (mSelectBrand == null) {
            return -1;
        }
        return mSelectBrand.getId();
    }

}
