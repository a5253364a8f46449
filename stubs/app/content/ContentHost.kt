// Stand-ins for a library content host and its state.
package app.content

class ContentHost

class ContentHostState(val host: ContentHost)
