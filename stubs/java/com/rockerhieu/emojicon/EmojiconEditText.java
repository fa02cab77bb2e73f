// Stand-in for the Emojicon library's EmojiconEditText (com.rockerhieu.emojicon): an EditText for text with
// emoji, which the platform font draws.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
