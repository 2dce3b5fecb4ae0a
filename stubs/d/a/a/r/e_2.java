/* Stand-in for Glide's request listener: a type the builder names. */
package d.a.a.r;

public interface e_2<T> {
}
