// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package jvmproto;

public final class ProtoFlags {
    public static boolean isMoved(Object proto) {
        return false;
    }
}
