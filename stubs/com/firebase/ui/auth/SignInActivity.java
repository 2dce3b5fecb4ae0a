/* Plain stand-in for FirebaseUI's sign-in screen (the service itself is not rebuilt): type a name and confirm to sign in as a Facebook user. */
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

public class SignInActivity extends Activity {
    public EditText nameInput;
    public Button signInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameInput = new EditText(this);
        nameInput.setHint("Name");
        nameInput.setSingleLine(true);
        signInButton = new Button(this);
        signInButton.setText("Sign in");
        signInButton.setOnClickListener(view -> {
            String name = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                nameInput.setError("Name");
                return;
            }
            FirebaseAuth.getInstance().signIn(name);
            // Returns no result data, whereas FirebaseUI returns an IdpResponse in the result
            // intent.
            setResult(RESULT_OK);
            finish();
        });
        layout.addView(nameInput);
        layout.addView(signInButton);
        setContentView(layout);
    }
}
