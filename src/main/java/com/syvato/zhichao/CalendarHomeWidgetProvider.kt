/*
 * Declares a calendar home-screen widget provider that inherits everything from
 * HomeWidgetProvider.
 */
package com.syvato.zhichao

import app.alarm.HomeWidgetProvider

class CalendarHomeWidgetProvider : HomeWidgetProvider()
