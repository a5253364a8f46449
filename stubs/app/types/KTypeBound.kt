// Stand-in for a kotlin-reflect type bound.
package app.types

class KTypeBound
