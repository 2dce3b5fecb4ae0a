/*
 * Finishes a successful channel save: it confirms with a toast, asks the list dialog that opened
 * the form to reload, and closes the new-channel dialog, reaching both through
 * categoryListener.saveListener.dialog.
 */
package com.torratec.utv.dialog;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.torratec.utv.R;

class ChannelCreateListener implements OnSuccessListener<DocumentReference> {

    final CategoryCheckListener categoryListener;

    ChannelCreateListener(CategoryCheckListener categoryListener) {

        this.categoryListener = categoryListener;
    }

    @Override
    public void onSuccess(DocumentReference dRef) {
        Toast.makeText(categoryListener.saveListener.dialog.getActivity(),
                R.string.ch_created, Toast.LENGTH_SHORT).show();
        categoryListener.saveListener.dialog.parentDialog.loadChannels();
        categoryListener.saveListener.dialog.dismiss();
    }
}
