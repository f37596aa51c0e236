/*
 * Connects LiveChatFragment to its layout. The constructor stores four views in the fragment's
 * fields: the people-count label, the chat list, the send-content EditText and the gift-count
 * label. It wires iv_send and iv_gift to onSendCommentClick and onCollectClick through debouncing
 * listeners. unbind reverses all of this, and a second call throws.
 */
package com.valtavia.hangmusic.live.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.weight.BoldTextView;

public class LiveChatFragment_ViewBinding implements Unbinder {
	private LiveChatFragment target;

	private View sendCommentView;
	private View giftView;

	public LiveChatFragment_ViewBinding(final LiveChatFragment target, View source) {
		this.target = target;

		target.tvPeopleCount = Utils.findRequiredViewAsType(source, R.id.tv_people_count, "field 'tvPeopleCount'", TextView.class);
		target.rvChat = Utils.findRequiredViewAsType(source, com.wt.weiutils.R.id.recyclerView, "field 'rvChat'", RecyclerView.class);
		// This binding also fills etSendContent, an inline text field.
		target.etSendContent = Utils.findRequiredViewAsType(source, R.id.et_send_content, "field 'etSendContent'", EditText.class);
		target.tvTextViewNum= Utils.findRequiredViewAsType(source, R.id.tvTextViewNum, "field 'tvTextViewNum'", BoldTextView.class);

		// Unlike the LiveChatFragment2 binding, only two views get click handlers here; there is
		// no tv_send_text handler.
		sendCommentView = Utils.findRequiredView(source, R.id.iv_send, "method 'onSendCommentClick'");
		sendCommentView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onSendCommentClick(clickedView);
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
		LiveChatFragment target = this.target;
		// target is cleared before the fields so that a repeated unbind fails fast.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvPeopleCount = null;
		target.rvChat = null;
		target.etSendContent = null;
		target.tvTextViewNum = null;

		// Each listener is removed before its view reference is dropped, so the views no longer
		// call into the fragment.
		sendCommentView.setOnClickListener(null);
		sendCommentView = null;
		giftView.setOnClickListener(null);
		giftView = null;
	}
}
