package believe.cht.fadeintextview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the fade-in TextView library, which no registry reachable here serves. It keeps
 * the members that checkActivity calls: a text that is set shows one more letter every letter
 * duration until all of it shows.
 */
public class TextView extends android.widget.TextView {
    private CharSequence fullText = "";
    private int shown;
    private int letterDuration = 50;
    private boolean animating;
    private final Runnable nextLetter = new Runnable() {
        @Override
        public void run() {
            shown++;
            TextView.super.setText(fullText.subSequence(0, shown), BufferType.NORMAL);
            animating = shown < fullText.length();
            if (animating) {
                postDelayed(this, letterDuration);
            }
        }
    };

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The superclass constructor sets a text before this class's fields exist.
        if (nextLetter == null) {
            super.setText(text, type);
            return;
        }
        removeCallbacks(nextLetter);
        fullText = text == null ? "" : text;
        shown = 0;
        super.setText("", type);
        animating = fullText.length() > 0;
        if (animating) {
            postDelayed(nextLetter, letterDuration);
        }
    }

    public void setLetterDuration(int letterDuration) {
        this.letterDuration = letterDuration;
    }

    public boolean isAnimating() {
        return animating;
    }
}
