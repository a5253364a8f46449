// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package callers;

public final class WidgetSize implements Caller {
    public static final WidgetSize INSTANCE = new WidgetSize();
}
