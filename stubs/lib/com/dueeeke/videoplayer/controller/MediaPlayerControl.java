// Stand-in for the dueeeke player's control interface: what a controller view may ask of the player.
package com.dueeeke.videoplayer.controller;

public interface MediaPlayerControl {
    void start();

    void pause();

    boolean isPlaying();
}
