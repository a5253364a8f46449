// Stand-in for React Native's modal close-request listener.
package app.modalevents

class CloseRequestCallback(val eventDispatcher: Any?, val uiContext: Any?, val host: Any?)
