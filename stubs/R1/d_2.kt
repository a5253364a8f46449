// Stand-in for a library value no job reads.
package R1

class d_2
