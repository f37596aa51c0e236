/*
 * Binds course record rows with the cover image, title, study count, sale count and new price.
 * Only the row root reports clicks.
 */
package com.valtavia.hangmusic.course.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.resp.CourseRecordDataResp;
import com.wt.weiutils.utils.ImageUtil;

public class CourseRecordDataAdapter extends BGARecyclerViewAdapter<CourseRecordDataResp> {

    public CourseRecordDataAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.fragment_course_record_data_item);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.ll_root);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CourseRecordDataResp courseRecordDataResp) {
        ImageView imageView = helper.getImageView(R.id.iv_icon);
        // This loader takes the placeholder 0 before the URL, the reverse of the argument order of
        // the rounded loaders in the other adapters.
        ImageUtil.getInstance().loadImageNoTransformation(mContext,imageView,0,courseRecordDataResp.getImgurl());

        helper.setText(R.id.tv_title,courseRecordDataResp.getTitle());
        helper.setText(R.id.tv_study_num,courseRecordDataResp.getStudy_usernum() + "人学过");
        helper.setText(R.id.tv_buy_num,courseRecordDataResp.getSale_num() + "人买过");
        // The price prefix is the yuan sign followed by a full-width colon, unlike the bare sign
        // used in the other adapters.
        helper.setText(R.id.tv_price,"¥："+courseRecordDataResp.getNew_price());
    }
}
