// Stand-in for a kotlinx-coroutines type that a lambda no job runs checks for.
package ya

interface t_2
