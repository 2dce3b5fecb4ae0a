/* Stand-in for a Task's on-success listener. */
package d.b.a.a.h;

public interface e_2<T> {
    void a(T result);
}
