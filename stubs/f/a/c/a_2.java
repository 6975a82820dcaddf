/*
 * Stand-in for the obfuscated Application base class f.a.c.a_2 of the original host SDK, which
 * cannot be had: a plain android.app.Application, so com.elsanex.lawtree.Application runs.
 */
package f.a.c;

public class a_2 extends android.app.Application {
}
