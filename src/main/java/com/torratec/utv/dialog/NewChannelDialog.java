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

import com.google.firebase.database.p;
import com.torratec.utv.R;
import com.torratec.utv.data.DatabaseRefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for a new channel. parentDialog must be set before a save completes, because the create
 * step reloads its list.
 */
public class NewChannelDialog extends androidx.fragment.app.b {

    View submitButton, progressBar;
    public MyChannelsDialog parentDialog;
    String imageUrl = null;
    /**
     * Backing list shared with categoryAdapter; changes to it show only after
     * notifyDataSetChanged.
     */
    private List<String> categories = new ArrayList<>();
    private ArrayAdapter categoryAdapter;
    private AutoCompleteTextView categoryInput;
    private View addCategoryButton;
    String categoryName;

    private void loadCategories() {
        // Cleared first so repeated loads do not duplicate entries.
        categories.clear();
        DatabaseRefs.categoriesRef().a(new p() {
            @Override
            public void a(@androidx.annotation.NonNull com.google.firebase.database.a dataSnapshot) {
                if (dataSnapshot.a() && dataSnapshot.g()) {
                    // only categories whose value is true are offered
                    for (com.google.firebase.database.a snapshot : dataSnapshot.b()) {
                        if (snapshot.f() == Boolean.TRUE) {
                            categories.add(DatabaseRefs.name(snapshot.d()));
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void a(@androidx.annotation.NonNull com.google.firebase.database.b databaseError) { }
        });
    }

    /**
     * categoryAdapter must exist before loadCategories runs, because its callback notifies the
     * adapter; that is why the load comes last here.
     */
    private void setupCategories() {
        categoryAdapter = new ArrayAdapter<>(x(),
                android.R.layout.select_dialog_item, categories);
        // Suggestions appear after the first typed character.
        categoryInput.setThreshold(1);
        categoryInput.setAdapter(categoryAdapter);
        // Keeps the keyboard from switching to a fullscreen extract editor while this field has
        // focus.
        categoryInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_FLAG_NO_FULLSCREEN);
        categoryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                String cat = s.toString().trim();
                // The add button shows only for trimmed text of two or more characters that is not
                // already listed. The check is case-sensitive, so "news" and "News" count as
                // different; " a " trims to "a" and hides the button.
                if (cat.length() > 1 && !categories.contains(cat)) {
                    addCategoryButton.setVisibility(View.VISIBLE);
                } else {
                    addCategoryButton.setVisibility(View.GONE);
                }
                // Holds the trimmed text even when it is empty; this is the category saved with
                // the channel.
                categoryName = cat;
            }
        });

        addCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(x())
                        .setTitle(R.string.new_cat_title)
                        .setMessage(d(R.string.new_cat_msg) + " " + categoryName + "?")
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                DatabaseRefs.categoriesRef().a(DatabaseRefs.key(categoryName)).a(true);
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
    public View a(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_channel_dialog_fragment, container, false);

        final EditText nameInput = (EditText) view.findViewById(R.id.et_ch_name);
        final EditText descInput = (EditText) view.findViewById(R.id.et_ch_desc);
        EditText imageUrlInput = (EditText) view.findViewById(R.id.et_image_url);
        final ImageView logoPreview = (ImageView) view.findViewById(R.id.iv_logo_preview);
        categoryInput = (AutoCompleteTextView) view.findViewById(R.id.tv_auto_cats);
        addCategoryButton = view.findViewById(R.id.btn_add_cat);
        progressBar = view.findViewById(R.id.prg);
        submitButton = view.findViewById(R.id.btn_ok);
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
                        d.a.a.c_2.a(NewChannelDialog.this).a(url).a(logoPreview);
                        imageUrl = url;
                    }
                }
            }
        });

        return view;
    }

    @Override
    public Dialog n(Bundle savedInstanceState) {
        Dialog dialog = super.n(savedInstanceState);
        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

}
