/* Stand-in for Glide's request manager: hands out request builders. */
package d.a.a;

public class k {

    /** load(String) */
    public j a(String url) {
        return new j(url);
    }
}
