/* Stand-in for the Chromecast player's connection listener. */
package d.c.a.i.a.c.a;

public interface d_2 {

    /** onChromecastConnecting */
    void a();

    /** onChromecastConnected */
    void a(d.c.a.i.a.b context);

    /** onChromecastDisconnected */
    void b();
}
