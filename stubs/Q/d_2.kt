// Stand-in for a library value no job reads.
package Q

class d_2(@JvmField val kind: Int)
