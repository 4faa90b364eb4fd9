package com.ixretix.uevideo.dynamic.mentions.edit;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.ixretix.uevideo.view.BackEditText;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The post editor: besides plain text it holds mentions of users ("@name", coloured). A mention
 * is one piece: the cursor does not stop inside it, and deleting into it removes it whole;
 * typing inside it turns it into plain text. The counts and the user ids it reports leave out
 * mentions that are gone.
 */
public class MentionEditText extends BackEditText {

    private static final int MENTION_COLOR = Color.parseColor("#29CC96");
    private boolean mDeleting;
    private boolean mFixing;

    public MentionEditText(Context context) {
        super(context);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Marks the text of one mention. */
    private static class MentionSpan extends ForegroundColorSpan {
        final User user;

        MentionSpan(User user) {
            super(MENTION_COLOR);
            this.user = user;
        }
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mDeleting = count > after;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mFixing) {
                    fixBrokenMentions(s);
                }
            }
        });
    }

    /**
     * A mention whose text was changed is removed whole after a deletion, or becomes plain text
     * after an insertion.
     */
    private void fixBrokenMentions(Editable s) {
        mFixing = true;
        try {
            for (MentionSpan span : s.getSpans(0, s.length(), MentionSpan.class)) {
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                if (start < 0 || TextUtils.equals(s.subSequence(start, end), span.user.charSequence())) {
                    continue;
                }
                s.removeSpan(span);
                if (mDeleting) {
                    s.delete(start, end);
                }
            }
        } finally {
            mFixing = false;
        }
    }

    private MentionSpan[] getMentions() {
        final Editable text = getText();
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        Arrays.sort(spans, new Comparator<MentionSpan>() {
            @Override
            public int compare(MentionSpan a, MentionSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        return spans;
    }

    /**
     * Inserts a mention of the user at the cursor, in place of any selected text.
     */
    public void insert(User user) {
        Editable text = getText();
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        CharSequence mention = user.charSequence();
        SpannableStringBuilder piece = new SpannableStringBuilder(mention);
        piece.setSpan(new MentionSpan(user), 0, piece.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.replace(Math.min(start, end), Math.max(start, end), piece);
    }

    /**
     * Deletes like the delete key: the mention that ends at the cursor whole, else the selection
     * or the one character before the cursor.
     */
    public void onKeyUpDelete() {
        Editable text = getText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start < 0) {
            return;
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (start == 0) {
            return;
        }
        for (MentionSpan span : getMentions()) {
            if (text.getSpanEnd(span) == start) {
                int spanStart = text.getSpanStart(span);
                text.removeSpan(span);
                text.delete(spanStart, start);
                return;
            }
        }
        text.delete(start - 1, start);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable text = getText();
        if (text == null) {
            return;
        }
        // the cursor never stops inside a mention: it moves to the nearer end
        for (MentionSpan span : text.getSpans(0, text.length(), MentionSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (selStart == selEnd && selStart > start && selStart < end) {
                setSelection(selStart - start < end - selStart ? start : end);
                return;
            }
        }
    }

    /** The length of the whole text, mentions included. */
    public int getOTextLength() {
        return getText().length();
    }

    /** The number of characters that mentions take up. */
    public int getUserCount() {
        Editable text = getText();
        int count = 0;
        for (MentionSpan span : getMentions()) {
            count += text.getSpanEnd(span) - text.getSpanStart(span);
        }
        return count;
    }

    /** The number of characters the user typed: the text without its mentions. */
    public int getEditTextCount() {
        return getOTextLength() - getUserCount();
    }

    /** The number of users mentioned. */
    public int getAddCount() {
        return getMentions().length;
    }

    /** The ids of the mentioned users, in the order of the text, separated by commas. */
    public String getUserIDS() {
        StringBuilder ids = new StringBuilder();
        for (MentionSpan span : getMentions()) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(span.user.getUserId());
        }
        return ids.toString();
    }

    /** The text to send: the plain text with each mention as "@name". */
    public CharSequence getFormatCharSequence() {
        return new SpannableStringBuilder(getText());
    }
}
