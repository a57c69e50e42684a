/*
 * Abstract base for a delegate that takes over an activity's content views, action bar, menu
 * inflater, title and configuration changes. A shared registry holds weak references to live
 * delegates, so being listed never keeps one from being collected, and removeDelegate prunes it
 * under a class-wide lock. Most members are abstract; attachBaseContext, getLocalNightMode and
 * setTheme have defaults.
 */
package app.compat;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class AppDelegate {

    public static final p.c_2<WeakReference<AppDelegate>> activeDelegates = new p.c_2<>(0);
    public static final Object lock = new Object();

    /**
     * The identity comparison means an equal but distinct delegate stays registered. The whole
     * walk runs inside lock, so iterator.remove does not race with other code holding the same
     * monitor.
     */
    public static void removeDelegate(AppDelegate delegate) {
        synchronized (lock) {
            Iterator<WeakReference<AppDelegate>> iterator = activeDelegates.iterator();
            while (iterator.hasNext()) {
                AppDelegate other = iterator.next().get();
                // Drops the given delegate and any reference that has been cleared
                if (other != delegate && other != null) {
                    continue;
                }
                iterator.remove();
            }
        }
    }

    public abstract void addContentView(View view, ViewGroup.LayoutParams params);

    /**
     * The default returns the context unchanged and adds no wrapping.
     */
    public Context attachBaseContext(Context context) {
        return context;
    }

    public abstract <T extends View> T findViewById(int id);

    public int getLocalNightMode() {
        return -100;
    }

    public abstract MenuInflater getMenuInflater();

    public abstract ActionBar getSupportActionBar();

    public abstract void i();

    public abstract void j();

    public abstract void onConfigurationChanged(Configuration configuration);

    public abstract void l();

    public abstract void m();

    public abstract void n();

    public abstract void o();

    public abstract void p();

    public abstract boolean requestFeature(int featureId);

    public abstract void setContentView(int id);

    public abstract void setContentView(View view);

    public abstract void setContentViewLayout(View view, ViewGroup.LayoutParams params);

    public abstract void setSupportActionBar(Toolbar toolbar);

    public void setTheme(int themeResId) {
    }

    public abstract void setTitle(CharSequence title);
}
