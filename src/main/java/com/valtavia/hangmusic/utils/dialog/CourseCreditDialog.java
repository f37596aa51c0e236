/*
 * A centred dialog, full width and half the screen height, that shows a course's credit summary
 * and a list of lessons with their credits. The caller fills it through onLoadDetails, or through
 * setTotalNum and setCreditList, after initView has bound the views. The inner adapter draws each
 * lesson's title and either a grey "未获得" or a green "+ score". The close icon dismisses it.
 */
package com.valtavia.hangmusic.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.course.resp.CourseCouponResp;
import com.valtavia.hangmusic.course.resp.CourseCreditResp;

import java.util.List;

public class CourseCreditDialog extends BaseDialog {
    private RecyclerView mRecyclerView;
    private ItemAdapter  mAdapter;
    private TextView     tvCreditTotal;
    private TextView tvCreditAdopt;
    private IBaseView    delegate;

    public CourseCreditDialog(Context context, IBaseView delegate) {
        super(context);
        this.delegate = delegate;
    }

    @Override
    protected void initWindow() {
        // The height is half of Apps.getPhoneHeight(); a value of 1920 gives 960.
        windowDeploy(LayoutParams.MATCH_PARENT, Apps.getPhoneHeight() / 2, Gravity.CENTER);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void initView() {
        tvCreditTotal = (TextView) getView(R.id.tv_credit_total);
        tvCreditAdopt = (TextView) getView(R.id.tv_credit_adopt);

        // This id comes from the utility library's R class, not the app's own.
        mRecyclerView = (RecyclerView) getView(com.wt.weiutils.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ItemAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * Both strings are shown as given, so any formatting is up to the caller.
     */
    public void setTotalNum(String a, String b) {
        tvCreditTotal.setText(a);
        tvCreditAdopt.setText(b);
    }

    public void setCreditList(List<CourseCreditResp> list) {
        mAdapter.setData(list);
    }

    @Override
    protected void initData() {
        setOnClickListener(R.id.iv_close);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * Must run after initView, because both steps write to views and the adapter created there.
     */
    public void onLoadDetails( String totalClass, String adoptCount, List<CourseCreditResp> list){
        setTotalNum(totalClass,adoptCount);
        setCreditList(list);
    }


    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_course_credit;
    }

    class ItemAdapter extends BGARecyclerViewAdapter<CourseCreditResp> {

        public ItemAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.dialog_course_credit_item);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
            helper.setItemChildClickListener(R.id.item_layout);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, CourseCreditResp model) {
            helper.getTextView(R.id.title).setText(model.getTitle());

            TextView tvGet = helper.getTextView(R.id.tv_get);
            // An is_study of 0 means the credit was not earned; any other value shows the score
            // with a plus sign.
            if (model.getIs_study() == 0) {
                tvGet.setText("未获得");
                tvGet.setTextColor(Color.parseColor("#99A0A3"));
            } else {
                tvGet.setText("+ " + model.getGet_study_score());
                tvGet.setTextColor(Color.parseColor("#2ACB9F"));
            }
        }
    }

    public interface OnClick extends IBaseView {
        void click(CourseCouponResp coupon);
    }
}
