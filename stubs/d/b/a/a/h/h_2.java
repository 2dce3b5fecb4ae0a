/* Stand-in for a Play services Task: an already finished result or failure whose listeners run later on the main thread. */
package d.b.a.a.h;

import android.os.Handler;
import android.os.Looper;

public class h_2<T> {
    private final T result;
    private final Exception exception;

    h_2(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean e() {
        return exception == null;
    }

    public T b() {
        return result;
    }

    public Exception a() {
        return exception;
    }

    @SuppressWarnings("unchecked")
    public h_2<T> a(c_2<? super T> listener) {
        post(() -> ((c_2<T>) listener).a(this));
        return this;
    }

    public h_2<T> a(e_2<? super T> listener) {
        if (e()) {
            post(() -> listener.a(result));
        }
        return this;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
