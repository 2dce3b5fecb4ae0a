/* Stand-in for Glide's transition options: a type the builder's map names. */
package d.a.a;

public class l<CHILD, TRANSCODE> {
}
