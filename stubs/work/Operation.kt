// Stand-in for expo-file-system's download task as its registry holds it.
package work

interface Operation {
  fun cancel()
}
