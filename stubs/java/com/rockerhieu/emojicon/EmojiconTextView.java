// Stand-in for the Emojicon library's EmojiconTextView (com.rockerhieu.emojicon): a TextView for text with emoji,
// which the platform font draws.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
