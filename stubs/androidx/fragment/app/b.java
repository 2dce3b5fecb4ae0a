/* Stand-in for androidx.fragment.app: the dialog fragment role (short names) over the framework's android.app.DialogFragment. */
package androidx.fragment.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class b extends android.app.DialogFragment {
    /** Set when dismissed; a dismissal before onStart skips the o0() hook. Cleared by a(fm, tag). */
    private boolean closing;

    /** getActivity */
    public Activity x() {
        return getActivity();
    }

    /** getString */
    public String d(int resId) {
        return getString(resId);
    }

    /** dismiss */
    public void G0() {
        closing = true;
        dismiss();
    }

    /** dismissAllowingStateLoss; safe from inside onCreateView. */
    public void H0() {
        closing = true;
        dismissAllowingStateLoss();
    }

    /** getDialog */
    public Dialog I0() {
        return getDialog();
    }

    /** getChildFragmentManager */
    public FragmentManager J() {
        return getChildFragmentManager();
    }

    /** show */
    public void a(FragmentManager manager, String tag) {
        closing = false;
        show(manager, tag);
    }

    /** isAdded */
    public boolean Z() {
        return isAdded();
    }

    /** onCreateView hook; no view by default. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateDialog hook; by default the framework's dialog. */
    public Dialog n(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return n(savedInstanceState);
    }

    /** onStart hook, run once the dialog is shown (its window exists). */
    public void o0() {
    }

    /** onDestroyView hook. */
    public void j0() {
    }

    /** onDestroy hook. */
    public void l0() {
    }

    /** onStop hook. */
    public void q0() {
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

    @Override
    public void onStart() {
        super.onStart();
        if (!closing) {
            o0();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        q0();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        j0();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        l0();
    }
}
