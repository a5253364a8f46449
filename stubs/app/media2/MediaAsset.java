// expo-media-library's media asset, the interface of the merged Audio/Image/VideoAsset wrappers; no job runs them.
package app.media2;

public interface MediaAsset {}
