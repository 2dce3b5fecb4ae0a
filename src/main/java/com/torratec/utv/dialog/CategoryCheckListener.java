package com.torratec.utv.dialog;

import android.view.View;

import com.google.firebase.database.p;
import com.torratec.utv.R;
import com.torratec.utv.data.DatabaseRefs;
import com.torratec.utv.model.Channel;

/**
 * Handles the lookup of the typed channel name under channelNamesRef, despite the class name.
 */
class CategoryCheckListener implements p {

    final SaveClickListener saveListener;
    final String name;

    CategoryCheckListener(SaveClickListener client, String name) {

        this.saveListener = client;
        this.name = name;
    }

    @Override
    public void a(@androidx.annotation.NonNull com.google.firebase.database.a dataSnapshot) {
        // The entry exists, so the name counts as taken: show the error and restore the submit
        // button so the user can try another name.
        if (dataSnapshot.a()) {
            saveListener.nameInput.setError(saveListener.dialog.d(R.string.name_exists));
            saveListener.nameInput.requestFocus();
            saveListener.dialog.progressBar.setVisibility(View.GONE);
            saveListener.dialog.submitButton.setVisibility(View.VISIBLE);
        } else {
            // reserve the name, then create the channel document
            DatabaseRefs.channelNamesRef().a(DatabaseRefs.key(name)).a(true);
            // imageUrl and categoryName may be null when the user never set them; they are passed
            // as they are.
            DatabaseRefs.channelsRef().a(new Channel(
                    saveListener.descInput.getText().toString(),
                    name,
                    DatabaseRefs.currentUser().z(),
                    DatabaseRefs.facebookPictureUrl(),
                    saveListener.dialog.imageUrl,
                    saveListener.dialog.categoryName
            ))
                    .a(new ChannelCreateListener(this));
        }
    }

    @Override
    public void a(@androidx.annotation.NonNull com.google.firebase.database.b databaseError) {
        databaseError.b().printStackTrace();
        com.crashlytics.android.a.a(databaseError.b());
        // The check did not run: submit shows again, so the user can retry.
        saveListener.dialog.progressBar.setVisibility(View.GONE);
        saveListener.dialog.submitButton.setVisibility(View.VISIBLE);
    }
}
