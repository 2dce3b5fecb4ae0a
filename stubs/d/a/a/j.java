/* Stand-in for Glide's request builder: a renderer is not rebuilt here; into() keeps the address on the view and shows the placeholder, or the image as one solid shape. */
package d.a.a;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.m;

public class j {
    private final String url;
    private int placeholder;

    j(String url) {
        this.url = url;
    }

    /** placeholder(int) */
    public j a(int drawableId) {
        this.placeholder = drawableId;
        return this;
    }

    /** transform(Transformation[]): nothing is drawn, so it changes nothing. */
    public j a(m[] transformations) {
        return this;
    }

    /** transform(Transformation...): nothing is drawn, so it changes nothing. */
    public j b(m... transformations) {
        return this;
    }

    /** A display option (cropping); nothing is drawn, so it changes nothing. */
    public j b() {
        return this;
    }

    /** A display option; nothing is drawn, so it changes nothing. */
    public j c() {
        return this;
    }

    /** apply(RequestOptions) */
    public j a(d.a.a.r.f_2 options) {
        return this;
    }

    /** into(ImageView): the view keeps the address as its tag and shows the placeholder, if any, else one grey shape. */
    public void a(ImageView view) {
        if (view == null) {
            throw new IllegalArgumentException("You must pass in a non null View");
        }
        view.setTag(url);
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        } else {
            view.setImageDrawable(new ColorDrawable(Color.GRAY));
        }
    }
}
