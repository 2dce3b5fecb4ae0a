/* Stand-in for androidx.fragment.app's DialogFragment, over the framework's android.app.DialogFragment. */
package androidx.fragment.app;

import android.app.FragmentManager;
import android.os.Bundle;

/**
 * Unlike the androidx class, this one extends the framework DialogFragment, so show takes an
 * android.app.FragmentManager.
 */
public class DialogFragment extends android.app.DialogFragment {
    /** Set when dismissed, cleared by show. */
    private boolean closing;

    @Override
    public void dismiss() {
        closing = true;
        super.dismiss();
    }

    /** Safe from inside onCreateView. */
    @Override
    public void dismissAllowingStateLoss() {
        closing = true;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        closing = false;
        super.show(manager, tag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (closing && getDialog() == null) {
            // Dismissed from inside onCreateView: the framework dropped its dialog, so its view
            // must not be put into one.
            setShowsDialog(false);
            super.onActivityCreated(savedInstanceState);
            setShowsDialog(true);
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }
}
