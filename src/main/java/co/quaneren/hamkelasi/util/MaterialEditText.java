package co.quaneren.hamkelasi.util;

import android.content.Context;
import android.util.AttributeSet;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

/**
 * An emoji text field that knows the most characters a message may have
 */
public class MaterialEditText extends EmojiconEditText {

    public static final int MAX_CHARACTERS = 1000;

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // A message has at least one and at most MAX_CHARACTERS characters
    public boolean isCharactersCountValid() {
        int count = getText().toString().trim().length();
        return count > 0 && count <= MAX_CHARACTERS;
    }
}
