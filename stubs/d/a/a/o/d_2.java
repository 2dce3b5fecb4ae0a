/* Stand-in for Glide's connectivity monitor factory: a type the builder names. */
package d.a.a.o;

public interface d_2 {
}
