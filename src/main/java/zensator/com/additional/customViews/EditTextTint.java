/*
 * Tints an EditText's cursor, selection handles and highlight with one colour. applyColor builds a
 * solid cursor drawable of the requested dp width. It then either calls the API 29 setters or
 * writes into the TextView's private editor object by reflection, where field() finds each field
 * and makes it accessible. tinted() mutates each handle drawable before colouring it, so other
 * views that share that drawable keep their own colour.
 */
package zensator.com.additional.customViews;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Gives an EditText's cursor, selection handles and selection highlight one colour. Before API 29
 * the platform has no setters for the cursor and handles, so they are set in the field's editor by
 * reflection; when that fails, EditTextTintError is thrown.
 */
public class EditTextTint {

    /**
     * Default width used by the two-argument overload.
     */
    private static final int CURSOR_WIDTH_DP = 2;

    public static void applyColor(EditText editText, int color) throws EditTextTintError {
        applyColor(editText, color, CURSOR_WIDTH_DP);
    }

    /**
     * @param cursorWidthDp the cursor's width in dp
     */
    public static void applyColor(EditText editText, int color, int cursorWidthDp) throws EditTextTintError {
        // Alpha 0x66 is 102 of 255, about 40% opaque, so the text under the selection stays
        // visible.
        editText.setHighlightColor(ColorUtils.setAlphaComponent(color, 0x66));

        GradientDrawable cursor = new GradientDrawable();
        cursor.setColor(color);
        // The dp width is converted to pixels with the screen density: 2 dp at density 3.0 gives 6
        // px.
        cursor.setSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cursorWidthDp,
                editText.getResources().getDisplayMetrics()), 0);

        if (Build.VERSION.SDK_INT >= 29) {
            editText.setTextCursorDrawable(cursor);
            // The handle setters take no null; a theme without handles keeps none.
            Drawable center = tinted(editText.getTextSelectHandle(), color);
            Drawable left = tinted(editText.getTextSelectHandleLeft(), color);
            Drawable right = tinted(editText.getTextSelectHandleRight(), color);
            if (center != null) editText.setTextSelectHandle(center);
            if (left != null) editText.setTextSelectHandleLeft(left);
            if (right != null) editText.setTextSelectHandleRight(right);
            return;
        }

        try {
            Object editor = field(TextView.class, "mEditor").get(editText);
            // API 28 keeps a single cursor drawable. Older editors keep an array of two, and both
            // slots get the same drawable.
            if (Build.VERSION.SDK_INT >= 28) {
                field(editor.getClass(), "mDrawableForCursor").set(editor, cursor);
            } else {
                Drawable[] cursors = (Drawable[]) field(editor.getClass(), "mCursorDrawable").get(editor);
                cursors[0] = cursors[1] = cursor;
            }
            // Each pair names the TextView field that holds the handle's resource id and the
            // editor field that holds its drawable.
            String[][] handles = {{"mTextSelectHandleRes", "mSelectHandleCenter"},
                    {"mTextSelectHandleLeftRes", "mSelectHandleLeft"}, {"mTextSelectHandleRightRes", "mSelectHandleRight"}};
            for (String[] handle : handles) {
                int res = field(TextView.class, handle[0]).getInt(editText);
                // The handle is loaded afresh from its resource before it is tinted.
                Drawable drawable = ContextCompat.getDrawable(editText.getContext(), res);
                field(editor.getClass(), handle[1]).set(editor, tinted(drawable, color));
            }
        } catch (Exception e) {
            // Any failure, such as a renamed field, a null editor or a wrong type, surfaces as
            // this one checked exception.
            throw new EditTextTintError("Cannot tint the cursor and handles", e);
        }
    }

    /**
     * getDeclaredField finds only fields declared on that exact class, not inherited ones.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Drawable tinted(Drawable drawable, int color) {
        if (drawable == null) return null;
        drawable = drawable.mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static class EditTextTintError extends Exception {
        EditTextTintError(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
