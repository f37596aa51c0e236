/*
 * Shows an HTML string in a TextView and fetches each <img> picture with Glide, so the text shows
 * at once and every picture fills in later. Html.fromHtml asks the image getter for each tag. The
 * getter returns an empty LevelListDrawable at once and starts a Glide load. When the picture
 * arrives, it is put into that drawable at the view's inner width, and the text is set again.
 */
package com.valtavia.hangmusic.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valtavia.hangmusic.base.Config;

/**
 * Shows server HTML (text with &lt;img&gt; tags) in a TextView; the pictures are loaded in the
 * background and fitted to the view's width.
 */
public class RichTextUtils {

    /**
     * A null html is treated as "", so the page shows empty text.
     */
    public static void showRichHtmlWithImageContent(final TextView textView, String html) {
        if (html == null) {
            html = "";
        }
        Html.ImageGetter imageGetter = source -> {
            final LevelListDrawable holder = new LevelListDrawable();
            // Zero bounds mean the picture takes no room until it has loaded.
            holder.setBounds(0, 0, 0, 0);
            if (TextUtils.isEmpty(source)) {
                return holder;
            }
            // Sources starting with "http", https included, are used as they are. Any other source
            // is joined to the image host: "pic/a.png" and "/pic/a.png" both become IP_IMG +
            // "/pic/a.png".
            String url = source.startsWith("http") ? source : Config.Companion.getIP_IMG() + (source.startsWith("/") ? "" : "/") + source;
            Glide.with(textView.getContext()).asDrawable().load(url).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // Before layout the width can be 0 or less, and then the picture keeps its own
                    // size.
                    int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    int width = resource.getIntrinsicWidth();
                    int height = resource.getIntrinsicHeight();
                    if (maxWidth > 0 && width > 0) {
                        // A picture 800x600 in a 400 px wide view becomes 400x300. Smaller
                        // pictures are scaled up to the width the same way.
                        height = height * maxWidth / width;
                        width = maxWidth;
                    }
                    holder.addLevel(1, 1, resource);
                    holder.setBounds(0, 0, width, height);
                    // Level 1 switches the holder from empty to the loaded picture, drawn at the
                    // bounds just set.
                    holder.setLevel(1);
                    // re-set the text so the TextView lays the now-sized picture out
                    textView.setText(textView.getText());
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
            return holder;
        };
        // From Android N the flags argument is required; FROM_HTML_MODE_LEGACY keeps the older
        // parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
        } else {
            textView.setText(Html.fromHtml(html, imageGetter, null));
        }
    }
}
