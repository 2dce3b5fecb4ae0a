/* Stand-in for androidx.fragment.app: the fragment activity over the framework's android.app.Activity. */
package androidx.fragment.app;

import android.app.Activity;
import android.app.FragmentManager;

import androidx.lifecycle.Lifecycle;

public class FragmentActivity extends Activity {
    private final Lifecycle lifecycle = new Lifecycle();

    /** The fragment manager dialogs are shown in. */
    public FragmentManager getSupportFragmentManager() {
        // Returns the framework manager, not an androidx FragmentManager.
        return getFragmentManager();
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
