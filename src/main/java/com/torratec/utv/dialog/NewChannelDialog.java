/*
 * Collects a new channel's name, description, logo URL and category, and hands the save to
 * SaveClickListener. That listener reads submitButton, progressBar, imageUrl and categoryName from
 * this dialog. Category suggestions come from a one-time read of the categories node into the list
 * behind the autocomplete adapter. Typing a category that is not yet listed reveals a button that
 * stores it. The logo field previews the image and records it in imageUrl when the text ends with
 * a known image extension.
 */
package com.torratec.utv.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.torratec.utv.R;
import com.torratec.utv.data.DatabaseRefs;

import java.util.ArrayList;
import java.util.List;

public class NewChannelDialog extends DialogFragment {

    View submitButton, progressBar;
    public MyChannelsDialog parentDialog;
    /**
     * Stays null until a URL passes the extension check, then keeps the last URL that passed, even
     * if the text is edited afterwards.
     */
    String imageUrl = null;
    /**
     * Backing list of categoryAdapter, changed in place so the adapter sees every change.
     */
    private List<String> categories = new ArrayList<>();
    private ArrayAdapter categoryAdapter;
    private AutoCompleteTextView categoryInput;
    private View addCategoryButton;
    /**
     * Trimmed text of the category field as of the last edit, whatever its length; it goes into
     * the new channel and names any category added by the button.
     */
    String categoryName;

    /**
     * Refills the list from a single read; categoryAdapter must already exist because the callback
     * notifies it, and a missing or childless node leaves the list empty without a notify.
     */
    private void loadCategories() {
        categories.clear();
        DatabaseRefs.categoriesRef().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@androidx.annotation.NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists() && dataSnapshot.hasChildren()) {
                    // only categories whose value is true are offered
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        if (snapshot.getValue() == Boolean.TRUE) {
                            // Only children whose value is true are listed, each key turned into a
                            // display name by DatabaseRefs.name.
                            categories.add(DatabaseRefs.name(snapshot.getKey()));
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onCancelled(@androidx.annotation.NonNull DatabaseError databaseError) { }
        });
    }

    /**
     * Needs categoryInput and addCategoryButton already looked up; it creates the adapter first
     * and calls loadCategories last, so the read's callback finds the adapter.
     */
    private void setupCategories() {
        categoryAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.select_dialog_item, categories);
        // Suggestions appear from the first typed character.
        categoryInput.setThreshold(1);
        categoryInput.setAdapter(categoryAdapter);
        // Keeps editing inline instead of the full-screen extract editor in landscape.
        categoryInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_FLAG_NO_FULLSCREEN);
        categoryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                String cat = s.toString().trim();
                // contains is exact and case-sensitive: with "Music" listed, "Music" hides the
                // button but "music" shows it, and a single character never shows it.
                if (cat.length() > 1 && !categories.contains(cat)) {
                    addCategoryButton.setVisibility(View.VISIBLE);
                } else {
                    addCategoryButton.setVisibility(View.GONE);
                }
                categoryName = cat;
            }
        });

        addCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.new_cat_title)
                        .setMessage(getString(R.string.new_cat_msg) + " " + categoryName + "?")
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Stored with value true, the value loadCategories filters on;
                                // adding it to the local list keeps the button hidden when the
                                // same name is typed again.
                                DatabaseRefs.categoriesRef().child(DatabaseRefs.key(categoryName)).setValue(true);
                                addCategoryButton.setVisibility(View.GONE);
                                categories.add(categoryName);
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
            }
        });

        loadCategories();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_channel_dialog_fragment, container, false);

        final EditText nameInput = view.findViewById(R.id.et_ch_name);
        final EditText descInput = view.findViewById(R.id.et_ch_desc);
        EditText imageUrlInput = view.findViewById(R.id.et_image_url);
        final ImageView logoPreview = view.findViewById(R.id.iv_logo_preview);
        categoryInput = view.findViewById(R.id.tv_auto_cats);
        addCategoryButton = view.findViewById(R.id.btn_add_cat);
        progressBar = view.findViewById(R.id.prg);
        submitButton = view.findViewById(R.id.btn_ok);
        // The submit listener gets the two text fields directly and reads the rest of the input
        // from this dialog's fields.
        submitButton.setOnClickListener(new SaveClickListener(this, nameInput, descInput));

        setupCategories();

        imageUrlInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable editable) {
                String url = editable.toString();
                // preview the logo once the URL ends with a known image extension
                if (!TextUtils.isEmpty(url) && url.length() >= 5) {
                    String ext = url.substring(url.length()-5).toLowerCase();
                    if (ext.endsWith(".jpg") ||
                            ext.endsWith(".jpeg") ||
                            ext.endsWith(".png") ||
                            ext.endsWith(".gif")) {
                        Glide.with(NewChannelDialog.this).load(url).into(logoPreview);
                        imageUrl = url;
                    }
                }
            }
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

}
