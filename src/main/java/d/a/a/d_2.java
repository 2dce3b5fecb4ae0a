package d.a.a;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class d_2 {
    private com.bumptech.glide.load.o.a0.b d;
    private com.bumptech.glide.load.o.a0.e_2 c;
    private com.bumptech.glide.load.o.c0.a n;
    private d.a.a.o.l.b m;
    private final Map<Class<?>, l<?, ?>> a_4 = new c.e.a<>();
    private List<d.a.a.r.e_2<Object>> p;
    private com.bumptech.glide.load.o.c0.a g;
    private com.bumptech.glide.load.o.b0.a.a_2 h;
    private com.bumptech.glide.load.o.k b;
    private boolean o;
    private boolean q;
    private int k = Log.INFO;
    private com.bumptech.glide.load.o.b0.h_2 e;
    private com.bumptech.glide.load.o.b0.i_2 i;
    private d.a.a.o.d_2 j;
    private d.a.a.r.f_2 l = new d.a.a.r.f_2();
    private com.bumptech.glide.load.o.c0.a f;

    void a(d.a.a.o.l.b factory) {
        this.m = factory;
    }

    /**
     * Fills each dependency that is still null with a default and stores it. Values set earlier
     * are kept, and later calls reuse these defaults.
     */
    c_2 a(Context context) {
        if (this.f == null) {
            this.f = com.bumptech.glide.load.o.c0.a.d();
        }

        if (this.g == null) {
            this.g = com.bumptech.glide.load.o.c0.a.c();
        }

        if (this.n == null) {
            this.n = com.bumptech.glide.load.o.c0.a.b();
        }

        // i must exist before c, d and e, which read their sizes from it.
        if (this.i == null) {
            this.i = new com.bumptech.glide.load.o.b0.i_2.a(context).a();
        }

        if (this.j == null) {
            this.j = new d.a.a.o.f_2();
        }

        if (this.c == null) {
            int size = i.b();
            // A positive size gets the sized k; zero or less falls back to f_2.
            if (size > 0) {
                c = new com.bumptech.glide.load.o.a0.k(size);

            } else {
                this.c = new com.bumptech.glide.load.o.a0.f_2();
            }
        }

        if (this.d == null) {
            this.d = new com.bumptech.glide.load.o.a0.j(this.i.a());
        }

        if (this.e == null) {
            this.e = new com.bumptech.glide.load.o.b0.g_2(this.i.c());
        }

        if (this.h == null) {
            this.h = new com.bumptech.glide.load.o.b0.f_2(context);
        }


        // Runs after e and h are set, because both are passed in here.
        if (this.b == null) {
            this.b = new com.bumptech.glide.load.o.k(this.e, this.h, this.g, this.f, com.bumptech.glide.load.o.c0.a.e(), com.bumptech.glide.load.o.c0.a.b(), this.o);

        }

        // Null becomes an empty list and anything else a read-only view, so c_2 never gets null.
        this.p =
                this.p == null
                        ? Collections.<d.a.a.r.e_2<Object>>emptyList()
                        : Collections.unmodifiableList(this.p);


        d.a.a.o.l requestManagerRetriever = new d.a.a.o.l(this.m);

        this.l.J();

        return new c_2(context, b, e, this.c, this.d, requestManagerRetriever, this.j, this.k, this.l, this.a_4, this.p, this.q);

    }
}
