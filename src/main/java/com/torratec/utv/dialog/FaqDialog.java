/*
 * A DialogFragment whose content is only the faq_dialog layout, inflated with attachToRoot false
 * because the fragment attaches the returned view itself.
 */
package com.torratec.utv.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torratec.utv.R;

/**
 * Shows the app's frequently asked questions.
 */
public class FaqDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.faq_dialog, container, false);
    }
}
