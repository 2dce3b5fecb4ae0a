package com.google.firebase.m;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements h_2 {
    private final String a;
    private final d_2 b_3;

    /**
     * The set is joined once here, so later changes to it are not reflected in a().
     */
    c_2(Set<f_2> set, d_2 source) {
        a = a(set);
        this.b_3 = source;
    }

    static h_2 access$4900(com.google.firebase.components.e_2 container) {
        return new c_2(container.b(f_2.class), d_2.b());
    }

    // Joins the entries as "first/second", separated by spaces.
    private static String a(Set<f_2> set) {
        StringBuilder builder = new StringBuilder();
        Iterator<f_2> iterator = set.iterator();
        while (iterator.hasNext()) {
            f_2 entry = iterator.next();
            builder.append(entry.a());
            builder.append('/');
            builder.append(entry.b());
            // No separator follows the last entry, and an empty set yields an empty string.
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    public static com.google.firebase.components.d_2<h_2> b() {
        com.google.firebase.components.d_2.b builder = com.google.firebase.components.d_2.a(h_2.class);
        // The factory below reads the f_2 set from the container, so it is declared as a
        // dependency here.
        builder.a(n.c(f_2.class));
        // Creation is delegated to the shared factory, which calls access$4900.
        builder.a(b.a());
        return builder.b();
    }

    @Override
    public String a() {
        // Skips the joining space when the source has no entries, so there is no trailing blank.
        if (b_3.a().isEmpty()) {
            return a;
        }
        // Example: own part "x/1" and source entries "y/2" give "x/1 y/2".
        return a + " " + a(b_3.a());
    }
}
