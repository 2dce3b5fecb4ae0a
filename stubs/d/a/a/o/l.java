/* Stand-in for Glide's request manager retriever: makes request managers, through a factory if one was given. */
package d.a.a.o;

import android.content.Context;

import d.a.a.k;

public class l {
    private final b factory;

    public l(b factory) {
        this.factory = factory;
    }

    /** get(Context) */
    public k a(Context context) {
        return factory != null ? factory.a(context) : new k();
    }

    /** Factory for request managers. */
    public interface b {
        k a(Context context);
    }
}
