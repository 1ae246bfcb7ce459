/*
 * Rewrites any text it is given, turning each [[text|id]] marker into its bare text carrying a
 * ClickableSpan. Clicking a span calls the current listener. The constructor sets
 * LinkMovementMethod so the spans receive taps.
 */
package com.jalrirel.android.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text view whose links, written [[text|id]] in its text, report to one listener with the link's
 * text and id.
 */
public class HyperlinkTextView extends TextView {
    /**
     * Group 1 is the link text, matched lazily up to the first |, and group 2 is one or more
     * digits; e.g. "See [[terms|3]]." is shown as "See terms." with id 3.
     */
    private static final Pattern LINK = Pattern.compile("\\[\\[(.+?)\\|(\\d+)]]");

    public interface OnLinkClickListener {
        void onLinkClick(@NonNull HyperlinkTextView view, @NonNull String linkText, int id);
    }

    private OnLinkClickListener onLinkClickListener;

    public HyperlinkTextView(Context context) {
        // Delegating here means both constructors set the movement method.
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
        SpannableStringBuilder linked = new SpannableStringBuilder();
        // A null text is matched as empty and gives an empty result.
        Matcher link = LINK.matcher(text == null ? "" : text);
        int last = 0;
        while (link.find()) {
            // Copies the plain text between the previous link and this one.
            linked.append(text.subSequence(last, link.start()));
            final String linkText = link.group(1);
            // A digit run too long for an int makes parseInt throw NumberFormatException.
            final int id = Integer.parseInt(link.group(2));
            linked.append(linkText, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The listener is read at click time, so one set after setText still applies,
                    // and no listener means the click does nothing.
                    if (onLinkClickListener != null) onLinkClickListener.onLinkClick(HyperlinkTextView.this, linkText, id);
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = link.end();
        }
        // Appends whatever follows the last link, or the whole text when there was none.
        if (text != null) linked.append(text.subSequence(last, text.length()));
        // The result is always set as SPANNABLE, whatever buffer type the caller asked for.
        super.setText(linked, BufferType.SPANNABLE);
    }
}
