/* Stand-in for Glide's instance as the builder d_2 constructs it: keeps what the stand-in uses. */
package d.a.a;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class c_2 extends Glide {

    /** The pools, caches, engine and connectivity are kept by nobody: nothing is rendered here. */
    c_2(Context context, com.bumptech.glide.load.o.k engine, com.bumptech.glide.load.o.b0.h_2 memoryCache,
            com.bumptech.glide.load.o.a0.e_2 bitmapPool, com.bumptech.glide.load.o.a0.b arrayPool,
            d.a.a.o.l retriever, d.a.a.o.d_2 connectivityFactory, int logLevel, d.a.a.r.f_2 options,
            Map<Class<?>, l<?, ?>> transitionOptions, List<d.a.a.r.e_2<Object>> listeners, boolean flag) {
        super(context, retriever);
    }
}
