// Stand-ins for library values no job reads.
package W1

class e_2

class d_2
