/*
 * Declares a headless task service on HeadlessTaskBase whose only addition is a zero constant.
 */
package expo.modules.floatingoverlay

import headless.HeadlessTaskBase

class ScreenshotAssistantHeadlessService: HeadlessTaskBase() {
    companion object {
        const val defaultValue = 0
    }
}
