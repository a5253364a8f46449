// Stand-ins for a lifecycle-observed library component and its observer.
package app.lifecycle

import androidx.lifecycle.u_2

interface ObservedComponent : u_2

class ComponentObserver(val kind: Int, val component: Any)
