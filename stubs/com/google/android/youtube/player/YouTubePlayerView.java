// Stand-in for the YouTube player API's view: only its type is used.
package com.google.android.youtube.player;

/**
 * Not a View here, unlike the real one, which is a ViewGroup.
 */
public class YouTubePlayerView {
}
