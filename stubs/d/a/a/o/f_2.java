/* Stand-in for Glide's default connectivity monitor factory: there is no network watching here. */
package d.a.a.o;

public class f_2 implements d_2 {
}
