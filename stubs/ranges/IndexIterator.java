// Kotlin's IntProgressionIterator under the name the merged code uses
package ranges;

public final class IndexIterator extends IndexRangeIterator {
    public boolean hasMore;

    public IndexIterator(int first, int last) {
        super(first, last);
        this.hasMore = hasNext;
    }

    @Override
    public int nextInt() {
        int value = super.nextInt();
        hasMore = hasNext;
        return value;
    }
}
