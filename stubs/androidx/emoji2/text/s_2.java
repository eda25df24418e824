/* Stand-in for kotlinx.coroutines' internal Symbol (shrunk into emoji2 as s_2), a marker object. */
package androidx.emoji2.text;

public class s_2 {
}
