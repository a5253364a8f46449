// expo-media-library helpers the merged MediaHelpers names; no job runs them.
package s8

class c_2(@JvmField val row: i)
