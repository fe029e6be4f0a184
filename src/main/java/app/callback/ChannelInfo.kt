/*
 * Plain value holder for one channel's code, names, index and version.
 */
package app.callback

class ChannelInfo(val code: Int, val channel: String, val pkgName: String, val index: Int, val versionName: String)
