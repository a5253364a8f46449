// Stand-in for Expo's file-system permission kinds.
package permissions

enum class Permission { READ, WRITE }
