/* Stand-in for a Task's on-complete listener. */
package d.b.a.a.h;

public interface c_2<T> {
    void a(h_2<T> task);
}
