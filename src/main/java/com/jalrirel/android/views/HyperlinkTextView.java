package com.jalrirel.android.views;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import android.widget.TextView;

/**
 * A text view whose links (HTML anchors in its text) report to one listener with the link's text
 * and its position among the links, instead of opening their address.
 */
public class HyperlinkTextView extends TextView {
    public interface OnLinkClickListener {
        void onLinkClick(@NonNull HyperlinkTextView view, @NonNull String linkText, int id);
    }

    private OnLinkClickListener onLinkClickListener;

    public HyperlinkTextView(Context context) {
        this(context, null);
    }

    public HyperlinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public OnLinkClickListener getOnLinkClickListener() {
        return onLinkClickListener;
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        onLinkClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        Spanned html = text instanceof Spanned ? (Spanned) text : Html.fromHtml(text == null ? "" : text.toString());
        SpannableString linked = new SpannableString(html);
        URLSpan[] links = linked.getSpans(0, linked.length(), URLSpan.class);
        for (int i = 0; i < links.length; i++) {
            int start = linked.getSpanStart(links[i]);
            int end = linked.getSpanEnd(links[i]);
            final String linkText = linked.subSequence(start, end).toString();
            final int id = i;
            linked.removeSpan(links[i]);
            linked.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (onLinkClickListener != null) onLinkClickListener.onLinkClick(HyperlinkTextView.this, linkText, id);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(linked, BufferType.SPANNABLE);
    }
}
