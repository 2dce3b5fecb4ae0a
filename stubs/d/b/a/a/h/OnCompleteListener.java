/* Stand-in for a Task's on-complete listener under its long name. */
package d.b.a.a.h;

public interface OnCompleteListener<T> extends c_2<T> {
    void onComplete(Task<T> task);

    @Override
    default void a(h_2<T> task) {
        onComplete((Task<T>) task);
    }
}
