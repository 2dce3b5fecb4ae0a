/* Stand-in for Glide's disk cache factory in the app's cache directory: nothing is written. */
package com.bumptech.glide.load.o.b0;

import android.content.Context;

public class f_2 implements a.a_2 {

    public f_2(Context context) {
    }
}
