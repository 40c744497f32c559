/*
 * Holds the playback state enum, whose only value is Paused.
 */
package com.mivorio.dev707482.app757913;

final class AudioPlaybackStates {

    enum State {
        Paused
    }
}
