// expo-media-library helpers the merged MediaHelpers names; no job runs them.
package s8

class a_2(@JvmField val row: e_2)
