// Stand-in for a library data source.
package app.source

class DataSource
