package timing

/** A span of time in epoch milliseconds; both ends belong to it. */
class TimeSpan(@JvmField val start: Long, @JvmField val end: Long)
