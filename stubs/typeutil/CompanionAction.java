// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package typeutil;

public final class CompanionAction {
    public static boolean isNullable(Object type) {
        return false;
    }
}
