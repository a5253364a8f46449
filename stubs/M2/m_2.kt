// Stand-in for React Native's PermissionListener.
package M2

interface m_2 {
  fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
}
