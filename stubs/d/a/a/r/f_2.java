/* Stand-in for Glide's request options: nothing is drawn, so the options hold nothing. */
package d.a.a.r;

public class f_2 {

    /** lock() */
    public f_2 J() {
        return this;
    }

    /** circleCropTransform() */
    public static f_2 N() {
        return new f_2().J();
    }
}
