/* Stand-in for the YouTube player's listener: override what is needed. */
package d.c.a.j.a.g;

import d.c.a.j.a.d_2;
import d.c.a.j.a.e_2;

public abstract class a {

    /** onReady */
    public void b(e_2 player) {
    }

    /** onStateChange */
    public void a(e_2 player, d_2 state) {
    }

    /** onApiChange */
    public void a(e_2 player) {
    }
}
