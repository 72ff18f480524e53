package zensator.com.additional.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An edit field that reports its text when editing ends (focus leaves it or the keyboard's action
 * key is pressed) and the text differs from the start string. The report names the field by its
 * tag (android:tag in the layout).
 */
public class MyEditText extends AppCompatEditText {

    private String startString;
    private Listener listener;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartString(String startString) {
        this.startString = startString;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) onEditEnd();
    }

    @Override
    public void onEditorAction(int actionCode) {
        super.onEditorAction(actionCode);
        onEditEnd();
    }

    private void onEditEnd() {
        String text = getText() != null ? getText().toString() : "";
        if (listener != null && !text.equals(startString)) {
            // The new text is the start string from now on, so it is reported once.
            startString = text;
            listener.onManipulationEnd(String.valueOf(getTag()), text);
        }
    }

    public interface Listener {
        void onManipulationEnd(String tag, String data);
    }
}
