// expo-media-library helpers the merged MediaHelpers names; no job runs them.
package s8

class b_2(@JvmField val row: h_2)
