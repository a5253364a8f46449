// expo-media-library helpers the merged MediaHelpers names; no job runs them.
package V8

interface c_2
