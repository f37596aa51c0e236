/*
 * Shows the user's course credits as two swipeable tabs and opens a credit-rule dialog from the
 * toolbar's right text. init sets up the toolbar and creates the fragment list through
 * initTabLayout. initData then fills that list with two CourseStudyFragment pages, connects them
 * to the ViewPager and the tab bar, and posts a request for the rule text. A successful response
 * stores the text in mCreditRule. showCreditRuleDialog reads that field each time the dialog
 * opens, so tapping the rules before the reply arrives shows an empty body.
 */
package com.valtavia.hangmusic.course.act;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.fragment.CourseStudyFragment;
import com.valtavia.hangmusic.utils.dialog.CourseCreditRuleDialog;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @content:课程学分
 */
public class CourseCreditAct extends BaseActivity {

    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Pages behind the adapter. The adapter reads this list on every call, so its contents set
     * both the page count and each page. It is created in initTabLayout and refilled in initData.
     */
    private List<Fragment> mFragmentList;
    /**
     * Created on the first tap and reused after that, so the title and the outside-touch setting
     * are applied only once.
     */
    private CourseCreditRuleDialog mRuleDialog;
    /**
     * Rule text from the server. It starts empty and is replaced only by a response whose code is
     * 200.
     */
    private String mCreditRule = "";


    @Override
    protected void init() {
        setTitle("我的学分");
        setRightTextView("学分规则");
        setRightTextColor(Color.parseColor("#99A0A3"));
        toolbarRightText.setOnClickListener(new onCreditRuleListener());
        // Must run before initData, because it creates the mFragmentList that initData adds to.
        initTabLayout();
    }

    @Override
    protected void initData() {
        // Clearing stops a second call from stacking duplicate pages. The null check does not
        // protect the adds below, which still need the list that initTabLayout creates.
        if (mFragmentList != null) {
            mFragmentList.clear();
        }
        List<String> tabList = new ArrayList<>();
        tabList.add("正在学习");
        // Each fragment is added right after its title, so tabList and mFragmentList share
        // indexes: index 0 is built with 1 and index 1 with 2. Add them in pairs to keep titles
        // and pages matched.
        CourseStudyFragment learningFragment = new CourseStudyFragment(1);
        mFragmentList.add(learningFragment);
        tabList.add("获得证书");
        CourseStudyFragment certificateFragment = new CourseStudyFragment(2);
        mFragmentList.add(certificateFragment);
        // The page count is 2 here, so the limit keeps both fragments alive while swiping instead
        // of recreating them.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragmentList.get(i);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            //ViewPager与TabLayout绑定后，这里获取到PageTitle就是Tab的Text
            @Override
            public CharSequence getPageTitle(int position) {
                return tabList.get(position);
            }
        });

        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来。

        //学分规则
        getCourseBrandListAction();
    }

    private void initTabLayout() {
        tabLayout.setTabMode(1);
        // 设置tab的模式，有可以滑动的，有不可以滑动的
        mFragmentList = new ArrayList<>();
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                tab.getPosition();
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_course_credit_tab;
    }

    private class onCreditRuleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showCreditRuleDialog();
        }
    }

    /**
     * The text is set on every open, after show, so the dialog reflects whatever mCreditRule holds
     * at tap time.
     */
    public void showCreditRuleDialog() {
        if (mRuleDialog == null) {
            mRuleDialog = new CourseCreditRuleDialog(this, this);
            mRuleDialog.setCanceledOnTouchOutside(false);
            mRuleDialog.show();
            mRuleDialog.setTextTitle("学分规则");
        } else {
            mRuleDialog.show();
        }
        mRuleDialog.setTextContent(mCreditRule);
    }

    //学分规则
    private void getCourseBrandListAction() {
        // The body carries only type 5, turned into a request body by HttpUrls.getRequestBody.
        Map map = new HashMap();
        map.put("type", "5");
        OkGo.<String>post(HttpUrls.OTHER_URL.COURSE_CREDIT_RULE_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(getContext()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程学分规则：" + response.body());
                        try {
                            // A body that is not JSON, or that lacks code, data or content, throws
                            // JSONException. The exception is only printed and mCreditRule keeps
                            // its previous value. Example: {"code":200,"data":{"content":"rules"}}
                            // sets the text to rules, while code 500 leaves it unchanged.
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            jsonObject.getString("msg");
                            if (code == 200) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                mCreditRule = dataObj.getString("content");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure, so the loading indicator is hidden
                        // either way.
                        super.onFinish();
                        hideLoading();
                    }
                });
    }
}
