/*
 * Receives the result of the one-time lookup of a channel name in the Realtime Database
 * channel-names node, and either reports the name as taken or creates the channel. It reaches the
 * form and the dialog through saveListener. A found entry puts an error on the name field. A free
 * name is reserved, and a Channel built from the form and the dialog's imageUrl and categoryName
 * is added to Firestore, with ChannelCreateListener handling success.
 */
package com.torratec.utv.dialog;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.torratec.utv.R;
import com.torratec.utv.data.DatabaseRefs;
import com.torratec.utv.model.Channel;

class CategoryCheckListener implements ValueEventListener {

    final SaveClickListener saveListener;
    final String name;

    CategoryCheckListener(SaveClickListener client, String name) {

        this.saveListener = client;
        this.name = name;
    }

    @Override
    public void onDataChange(@androidx.annotation.NonNull DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            // Any existing entry counts as taken, whatever its value; progress bar and submit swap
            // back so the user can edit the name and tap again.
            saveListener.nameInput.setError(saveListener.dialog.getString(R.string.name_exists));
            saveListener.nameInput.requestFocus();
            saveListener.dialog.progressBar.setVisibility(View.GONE);
            saveListener.dialog.submitButton.setVisibility(View.VISIBLE);
        } else {
            // reserve the name, then create the channel document
            DatabaseRefs.channelNamesRef().child(DatabaseRefs.key(name)).setValue(true);
            // The name entry is written before the document is added, and that write is not
            // awaited; imageUrl and categoryName are passed as they stand and may still be null.
            DatabaseRefs.channelsRef().add(new Channel(
                    saveListener.descInput.getText().toString(),
                    name,
                    DatabaseRefs.currentUser().getUid(),
                    DatabaseRefs.facebookPictureUrl(),
                    saveListener.dialog.imageUrl,
                    saveListener.dialog.categoryName
            ))
                    .addOnSuccessListener(new ChannelCreateListener(this));
        }
    }

    @Override
    public void onCancelled(@androidx.annotation.NonNull DatabaseError databaseError) {
        databaseError.toException().printStackTrace();
        Crashlytics.logException(databaseError.toException());
        // The check did not run: submit shows again, so the user can retry.
        saveListener.dialog.progressBar.setVisibility(View.GONE);
        saveListener.dialog.submitButton.setVisibility(View.VISIBLE);
    }
}
