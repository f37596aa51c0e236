/*
 * A course rating screen: the user picks one of three levels and writes text before submitting.
 * Clicking a level layout sets mCommentId to 1, 2 or 3 and restyles the paired icon and text lists
 * so only that level looks selected. A text watcher hides the edit icon once the trimmed text is
 * non-empty. Submitting needs both a level and text. It then sends the courseId extra, the level
 * and the trimmed text through a lazily created presenter. The presenter answers through the
 * delegate methods: success closes the screen and code 501 logs out.
 */
package com.valtavia.hangmusic.course.act;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.course.delegate.CommentOperateDelegate;
import com.valtavia.hangmusic.course.presenter.CommentOperatePresenter;
import com.valtavia.hangmusic.course.resp.CommentResp;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentAct extends BaseActivity implements CommentOperateDelegate {

    @BindView(R.id.iv_good)
    ImageView ivGood;
    @BindView(R.id.tv_good)
    TextView tvGood;
    @BindView(R.id.iv_center)
    ImageView ivCenter;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.iv_bad)
    ImageView ivBad;
    @BindView(R.id.tv_bad)
    TextView tvBad;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;

    /**
     * -1 means no level has been chosen yet. Values 1 to 3 index the view lists offset by one.
     */
    private int mCommentId = -1;

    /**
     * Both lists must stay in the order good, center, bad, because onCheckSelectStatus pairs index
     * i with its icon and its text.
     */
    private List<ImageView> imgViews;
    private List<TextView> textViews;
    private CommentOperatePresenter mOperatePresenter;

    @Override
    protected void init() {
        setToolBarColor(Color.parseColor("#ffffff"));
        setTitle("课程评价");
        setBackBtnDrawable(R.drawable.back);
        // The lists are built in init from the bound fields, so binding must already have run.
        imgViews = new ArrayList<>();
        imgViews.add(ivGood);
        imgViews.add(ivCenter);
        imgViews.add(ivBad);

        textViews = new ArrayList<>();
        textViews.add(tvGood);
        textViews.add(tvCenter);
        textViews.add(tvBad);
    }

    @Override
    protected void initData() {
        etContent.addTextChangedListener(new onEditChangListener());
    }

    private String getCourseId() {
        return getIntent().getExtras().getString("courseId");
    }

    private String getEditContent() {
        // Trimming means text made only of spaces counts as empty, both for the submit check and
        // for the edit icon.
        return etContent.getText().toString().trim();
    }

    @OnClick(R.id.good_layout)
    public void onCommentGoodClick(View view) {
        mCommentId = 1;
        onCheckSelectStatus();
    }

    @OnClick(R.id.center_layout)
    public void onCommentCenterClick(View view) {
        mCommentId = 2;
        onCheckSelectStatus();
    }

    @OnClick(R.id.bad_layout)
    public void onCommentBadClick(View view) {
        mCommentId = 3;
        onCheckSelectStatus();
    }

    @OnClick(R.id.tv_submit)
    public void onCommentSunmitClick(View view) {
        // The level is checked before the text, so with neither set only the level toast is shown.
        if (mCommentId == -1) {
            showToast("您的好评是给我们最大的鼓励！");
            return;
        }
        if (getEditContent().isEmpty()) {
            showToast("请输入您的感受哦");
            return;
        }
        // The presenter is created on the first submit that passes both checks and is reused for
        // later submits.
        if (mOperatePresenter == null)
            mOperatePresenter = new CommentOperatePresenter(this);
        mOperatePresenter.onCommentAddAction(3, getCourseId(), mCommentId, getEditContent());
    }

    private void onCheckSelectStatus() {
        // First every level is reset to grey text and its unselected icon, so a level chosen
        // earlier loses its highlight.
        for (int i = 0; i < imgViews.size(); i++) {
            textViews.get(i).setTextColor(Color.parseColor("#999999"));
            ImageView imageView = imgViews.get(i);
            if (i == 0)
                imageView.setImageResource(R.drawable.haoping_not);
            else if (i == 1)
                imageView.setImageResource(R.drawable.zhongping_not);
            else
                imageView.setImageResource(R.drawable.chaping_not);
        }
        //选中
        textViews.get(mCommentId - 1).setTextColor(Color.parseColor("#0a7ffa"));
        // mCommentId - 1 picks the blue text. For example, 2 turns textViews index 1 blue, and
        // this branch sets imgViews index 1 to the selected centre icon.
        if (mCommentId == 1)
            imgViews.get(0).setImageResource(R.drawable.haoping_yes);
        else if (mCommentId == 2)
            imgViews.get(1).setImageResource(R.drawable.zhongping_yes);
        else
            imgViews.get(2).setImageResource(R.drawable.chaping_yes);
    }

    @Override
    public void setCommentList(int type, List<CommentResp> respList) {

    }

    @Override
    public void onCommentOperateSuccess() {
        // On success the screen closes with no toast here.
        finish();
    }

    @Override
    public void onCommentOperateFail(int code) {
        // Any code other than 501 leaves the screen open and does nothing here.
        if (code == 501) {
            onLoginOut();
        }
    }

    @Override
    public void onDeleteSuccess(boolean isOk) {

    }

    private class onEditChangListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The icon shows only while the trimmed text is empty. For example, typing "  " keeps
            // it visible, and one letter hides it.
            if (!getEditContent().isEmpty())
                ivEdit.setVisibility(View.GONE);
            else
                ivEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_course_comment;
    }
}
