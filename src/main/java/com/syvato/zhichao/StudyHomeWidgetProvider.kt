package com.syvato.zhichao

import app.alarm.HomeWidgetProvider

/**
 * Adds nothing to HomeWidgetProvider; its own class name gives this widget a separate provider
 * component.
 */
class StudyHomeWidgetProvider : HomeWidgetProvider()
