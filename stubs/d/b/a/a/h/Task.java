/* Stand-in for a Play services Task under its long name; every task made is one of these. */
package d.b.a.a.h;

public class Task<T> extends h_2<T> {
    public Task(T result, Exception exception) {
        super(result, exception);
    }
}
