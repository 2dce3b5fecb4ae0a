/* Stands in for the Kotlin runtime's version constant: hands on to the kotlin-stdlib on the class path. */
package f;

public final class f_2 {
    public static final Object g = kotlin.KotlinVersion.CURRENT;

    private f_2() {}
}
