/* Stand-in for Glide's entry point: one instance per application, built by the builder d_2; loads nothing. */
package d.a.a;

import android.app.Activity;
import android.content.Context;

public class Glide {
    private static Glide instance;

    private final Context context;
    private final d.a.a.o.l retriever;

    protected Glide(Context context, d.a.a.o.l retriever) {
        this.context = context;
        this.retriever = retriever;
    }

    /** The single instance, built through the builder on first use (again for a new application). */
    static synchronized Glide get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new d_2().a(app);
        }
        return instance;
    }

    /** with(Context) */
    public static k a(Context context) {
        if (context == null) {
            throw new NullPointerException("You cannot start a load on a null Context");
        }
        return get(context).retriever.a(context);
    }

    /** with(Activity) */
    public static k a(Activity activity) {
        return a((Context) activity);
    }

    /** with(Fragment): the fragment must be attached. */
    public static k a(androidx.fragment.app.b fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new NullPointerException("You cannot start a load on a fragment that is not attached");
        }
        return a((Context) activity);
    }
}
