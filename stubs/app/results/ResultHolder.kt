// Stand-in for the ids a tracked request handed out.
package app.results

class ResultHolder {
  @JvmField val ids = ArrayList<Int>()
}
