/*
 * Connects LiveChatFragment2 to its layout. The constructor finds the people-count label, the chat
 * list and the gift-count label and stores them in the fragment's fields. It also routes clicks on
 * iv_send, tv_send_text and iv_gift to the fragment's handlers through ButterKnife's debouncing
 * listener, which drops repeated taps. unbind clears the fields and the listeners and can run only
 * once.
 */
package com.valtavia.hangmusic.live.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.weight.BoldTextView;

public class LiveChatFragment2_ViewBinding implements Unbinder {
	private LiveChatFragment2 target;

	private View sendCommentView;
	private View sendTextView;
	private View giftView;

	public LiveChatFragment2_ViewBinding(final LiveChatFragment2 target, View source) {
		this.target = target;

		// findRequiredViewAsType fails with the quoted description if the layout lacks the id or
		// the view has another type.
		target.tvPeopleCount = Utils.findRequiredViewAsType(source, R.id.tv_people_count, "field 'tvPeopleCount'", TextView.class);
		// Uses the utils library's recyclerView id, the same one the fragment's @BindView names.
		target.rvChat = Utils.findRequiredViewAsType(source, com.wt.weiutils.R.id.recyclerView, "field 'rvChat'", RecyclerView.class);
		target.tvTextViewNum= Utils.findRequiredViewAsType(source, R.id.tvTextViewNum, "field 'tvTextViewNum'", BoldTextView.class);

		sendCommentView = Utils.findRequiredView(source, R.id.iv_send, "method 'onSendCommentClick'");
		sendCommentView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onSendCommentClick(clickedView);
			}
		});
		// Goes to a separate handler, though the fragment opens the same input dialog as for
		// iv_send.
		sendTextView = Utils.findRequiredView(source, R.id.tv_send_text, "method 'onSendTextClick'");
		sendTextView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onSendTextClick(clickedView);
			}
		});
		giftView = Utils.findRequiredView(source, R.id.iv_gift, "method 'onCollectClick'");
		giftView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onCollectClick(clickedView);
			}
		});
	}

	@Override
	public void unbind() {
		LiveChatFragment2 target = this.target;
		// Nulling target first makes a second unbind throw instead of clearing the views twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvPeopleCount = null;
		target.rvChat = null;
		target.tvTextViewNum = null;

		// Removing the listeners stops them from holding the fragment after unbinding.
		sendCommentView.setOnClickListener(null);
		sendCommentView = null;
		sendTextView.setOnClickListener(null);
		sendTextView = null;
		giftView.setOnClickListener(null);
		giftView = null;
	}
}
