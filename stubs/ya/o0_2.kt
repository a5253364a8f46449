// Stand-in for a kotlinx-coroutines context element that the tree's merged fold functions count.
package ya

interface o0_2
