/*
 * Validates the channel name when submit is tapped and starts the uniqueness check. A non-blank
 * name puts the dialog into its busy state and triggers a one-time read of that name's entry, and
 * CategoryCheckListener handles the result.
 */
package com.torratec.utv.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torratec.utv.R;
import com.torratec.utv.data.DatabaseRefs;

class SaveClickListener implements View.OnClickListener {

    final NewChannelDialog dialog;
    final EditText nameInput, descInput;

    SaveClickListener(NewChannelDialog dialog, EditText nameInput, EditText descInput) {

        this.dialog = dialog;
        this.nameInput = nameInput;
        this.descInput = descInput;
    }


    @Override
    public void onClick(View view) {
        nameInput.setError(null);
        String name = nameInput.getText().toString();
        // A blank or whitespace-only name such as "   " is rejected without any database call.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            nameInput.setError(dialog.getString(R.string.give_name));
            nameInput.requestFocus();
        } else {
            // Hiding submit blocks a second tap while the check runs; CategoryCheckListener shows
            // it again when the name is taken or the read fails.
            dialog.progressBar.setVisibility(View.VISIBLE);
            dialog.submitButton.setVisibility(View.GONE);
            // check whether the channel name is already taken
            DatabaseRefs.channelNamesRef().child(DatabaseRefs.key(name))
                    .addListenerForSingleValueEvent(new CategoryCheckListener(this, name));
        }
    }
}
