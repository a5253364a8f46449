// Stand-in for a library activity built on base.BaseActivity.
package ui

open class HostActivity : base.BaseActivity()
