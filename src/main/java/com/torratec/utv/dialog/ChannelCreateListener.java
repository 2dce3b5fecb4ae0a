package com.torratec.utv.dialog;

import android.widget.Toast;

import com.google.firebase.firestore.i_2;
import com.torratec.utv.R;

/**
 * Called back from the create step in CategoryCheckListener. parentDialog must be non-null or the
 * reload throws.
 */
class ChannelCreateListener implements d.b.a.a.h.e_2<i_2> {

    final CategoryCheckListener categoryListener;

    ChannelCreateListener(CategoryCheckListener categoryListener) {

        this.categoryListener = categoryListener;
    }

    @Override
    public void a(i_2 dRef) {
        Toast.makeText(categoryListener.saveListener.dialog.x(),
                R.string.ch_created, Toast.LENGTH_SHORT).show();
        // Rebuilds the parent's list, which only shows the new channel after loadChannels runs.
        categoryListener.saveListener.dialog.parentDialog.loadChannels();
        categoryListener.saveListener.dialog.G0();
    }
}
