/* Stand-in for Glide's request builder: a renderer is not rebuilt here; into() keeps the address on the view and shows the placeholder, or the image as one solid shape. */
package com.bumptech.glide;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class RequestBuilder {
    private final String url;
    private int placeholder;

    RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder placeholder(int drawableId) {
        this.placeholder = drawableId;
        return this;
    }

    /** Nothing is drawn, so it changes nothing. */
    public RequestBuilder transform(Transformation... transformations) {
        return this;
    }

    /** Nothing is drawn, so it changes nothing. */
    public RequestBuilder centerCrop() {
        return this;
    }

    /** Nothing is drawn, so it changes nothing. */
    public RequestBuilder circleCrop() {
        return this;
    }

    /**
     * The options are ignored here, unlike in Glide.
     */
    public RequestBuilder apply(RequestOptions options) {
        return this;
    }

    /** The view keeps the address as its tag and shows the placeholder, if any, else one grey shape. */
    public void into(ImageView view) {
        if (view == null) {
            throw new IllegalArgumentException("You must pass in a non null View");
        }
        // Only the URL is stored as the tag; Glide would load and decode it.
        view.setTag(url);
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        } else {
            view.setImageDrawable(new ColorDrawable(Color.GRAY));
        }
    }
}
