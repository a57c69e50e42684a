/*
 * Abstract base for an action bar. Subclasses must supply the abstract members, while a, f, j and
 * k default to false, h does nothing and q defaults to null. ActionBarLayoutParams carries a
 * gravity value alongside the margins of children laid out in the bar.
 */
package app.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.appcompat.R;

public abstract class ActionBar {

    public interface ActionCallback {
        void a();
    }

    @java.lang.Deprecated
    public static abstract class ActionCallbackBase {
        public abstract void a();
    }

    public static class ActionBarLayoutParams extends ViewGroup.MarginLayoutParams {

        public int gravity = 0;

        /**
         * Both sizes are -2, the framework's WRAP_CONTENT value.
         */
        public ActionBarLayoutParams() {
            super(-2, -2);

            // Gravity.START | Gravity.CENTER_VERTICAL
            gravity = 8388627;
        }

        /**
         * Takes width and height from source; gravity keeps its initial value of 0.
         */
        public ActionBarLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public ActionBarLayoutParams(ActionBarLayoutParams source) {
            super(source);

            this.gravity = source.gravity;
        }

        /**
         * Reads layout_gravity from the XML attributes, falling back to 0 when it is absent, then
         * recycles the TypedArray, which must not be read after that call.
         */
        public ActionBarLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray array = c.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);

            gravity = array.getInt(R.styleable.ActionBarLayout_android_layout_gravity, 0);

            array.recycle();
        }
    }

    public boolean a() {
        return false;
    }

    public abstract boolean b();

    public abstract void c(boolean enabled);

    public abstract int d();

    public abstract Context e();

    public boolean f() {
        return false;
    }

    public abstract void g();

    public void h() {
    }

    public abstract boolean i(int keyCode, KeyEvent event);

    public boolean j(KeyEvent event) {
        return false;
    }

    public boolean k() {
        return false;
    }

    public abstract void l(boolean enabled);

    public abstract void m(boolean enabled);

    public abstract void n(boolean enabled);

    public abstract void o(CharSequence text);

    public abstract void p(CharSequence text);

    public j.a_2 q(j.a_2.a_3 callback) {
        return null;
    }
}
